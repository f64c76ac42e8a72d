/*
 * Gives the firm id that a firm route is tied to: null for the list route, and for every other
 * route the firmId it carries.
 */
package com.valrevel.app.features.firms

internal val FirmRoute.scopedFirmId: Int?
    get() = when (this) {
        FirmRoute.List -> null
        is FirmRoute.Detail -> firmId
        is FirmRoute.Edit -> firmId
        is FirmRoute.Documents -> firmId
        is FirmRoute.Visits -> firmId
        is FirmRoute.VisitReport -> firmId
        is FirmRoute.Location -> firmId
        is FirmRoute.Assignments -> firmId
    }
