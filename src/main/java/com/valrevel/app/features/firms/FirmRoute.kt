/*
 * Models firm navigation destinations as a closed set: one list destination with no arguments, and
 * seven per-firm destinations that each carry the firm's integer id.
 */
package com.valrevel.app.features.firms

sealed class FirmRoute {
    data object List : FirmRoute()
    data class Detail(val firmId: Int) : FirmRoute()
    data class Edit(val firmId: Int) : FirmRoute()
    data class Location(val firmId: Int) : FirmRoute()
    data class Visits(val firmId: Int) : FirmRoute()
    data class VisitReport(val firmId: Int) : FirmRoute()
    data class Documents(val firmId: Int) : FirmRoute()
    data class Assignments(val firmId: Int) : FirmRoute()
}
