/*
 * Maps role strings from the API onto a fixed set of roles, then derives portal membership and
 * home title from the chosen role.
 */
package com.valrevel.app.models

/**
 * User roles with their raw API values.
 */
enum class AppUserRole(val rawValue: String) {
    COMPANY_ADMIN("company_admin"),
    MANAGER("manager"),
    COMPANY_USER("company_user"),
    DOCTOR("doctor"),
    FIRM_ACCOUNT("firm_account"),
    SUPER_ADMIN("super_admin"),
    UNKNOWN("unknown");

    val isCompanyPortal: Boolean
        get() = this == COMPANY_ADMIN || this == SUPER_ADMIN

    /**
     * Company-portal roles get the title Firmam; every other role, including UNKNOWN, gets
     * Dashboard.
     */
    val homeTitle: String
        get() = if (isCompanyPortal) "Firmam" else "Dashboard"

    companion object {
        fun fromRaw(raw: String): AppUserRole {
            // Input is trimmed and lowercased first, so " Doktor " maps to DOCTOR; alias sets are
            // checked before rawValue, so super_admin becomes COMPANY_ADMIN, and unmatched strings
            // become UNKNOWN.
            val k = raw.trim().lowercase()
            return when (k) {
                in setOf("company_admin", "company_admin_user", "super_admin", "admin", "osgb_admin", "osgb") -> COMPANY_ADMIN
                in setOf("manager", "yonetici") -> MANAGER
                in setOf("company_user", "subuser", "user", "kullanici", "alt_kullanici", "igu", "dsp", "personel") -> COMPANY_USER
                in setOf("doctor", "doktor", "ih", "hekim") -> DOCTOR
                in setOf("firm_account", "firm_user", "firma") -> FIRM_ACCOUNT
                else -> entries.firstOrNull { it.rawValue == k } ?: UNKNOWN
            }
        }
    }
}
