/*
 * Lists the legal and contact links. Each entry pairs a display title with the URI to open, and
 * the email entry uses a mailto URI.
 */
package com.valrevel.app.features.authentication

enum class LegalLink(val title: String, val url: String) {
    WEBSITE("www.company.example", "https://company.example"),
    EMAIL("info@company.example", "mailto:info@company.example"),
    KVKK("KVKK", "https://www.company.example/kvkk"),
    POLICY("Politika", "https://www.company.example/politika"),
    COPYRIGHT("Telif", "https://www.company.example/telif")
}
