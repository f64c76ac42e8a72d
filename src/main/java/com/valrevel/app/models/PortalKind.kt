/*
 * Describes the two login portals, giving each its Turkish display texts, the roles it lets in,
 * and the message shown when a role does not match.
 */
package com.valrevel.app.models

/**
 * Hangi kapıdan giriş denendiğini tutar.
 */
enum class PortalKind(val rawValue: String) {
    COMPANY("company"),
    USER("user");

    val title: String
        get() = when (this) {
            COMPANY -> "Firma Girişi"
            USER -> "Kullanıcı Girişi"
        }

    val subtitle: String
        get() = when (this) {
            COMPANY -> "OSGB firma paneli hesabı"
            USER -> "Alt kullanıcı / uzman hesabı"
        }

    val allowedRoles: Set<AppUserRole>
        get() = when (this) {
            COMPANY -> setOf(AppUserRole.COMPANY_ADMIN, AppUserRole.SUPER_ADMIN)
            USER -> setOf(
                AppUserRole.COMPANY_USER, AppUserRole.MANAGER,
                AppUserRole.DOCTOR, AppUserRole.FIRM_ACCOUNT
            )
        }

    /**
     * USER takes any role whose isCompanyPortal is false and COMPANY any whose flag is true; only
     * otherwise is allowedRoles checked, so a role listed there still passes despite its flag.
     */
    fun accepts(role: AppUserRole): Boolean {
        if (this == USER && !role.isCompanyPortal) return true
        if (this == COMPANY && role.isCompanyPortal) return true
        return role in allowedRoles
    }

    val mismatchMessage: String
        get() = when (this) {
            COMPANY -> "Bu hesap firma paneli hesabı değil. Kullanıcı Girişi ile deneyin."
            USER -> "Bu hesap alt kullanıcı hesabı değil. Firma Girişi ile deneyin."
        }
}
