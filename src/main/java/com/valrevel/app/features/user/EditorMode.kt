/*
 * Enumerates the three editor modes, visible only inside this module.
 */
package com.valrevel.app.features.user

internal enum class EditorMode { CANVAS, TEXT, SPLIT }
