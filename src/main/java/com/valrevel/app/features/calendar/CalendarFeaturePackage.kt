/*
 * Declares an empty singleton object in the calendar feature package.
 */
package com.valrevel.app.features.calendar

object CalendarFeaturePackage
