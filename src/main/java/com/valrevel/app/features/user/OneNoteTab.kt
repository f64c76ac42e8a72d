/*
 * Four tabs, each carrying its uppercase Turkish label text.
 */
package com.valrevel.app.features.user

internal enum class OneNoteTab(val label: String) { HOME("GİRİŞ"), DRAW("ÇİZİM"), INSERT("EKLE"), PAGE("SAYFA") }
