/*
 * Decides whether a visit's GPS fix is accurate enough and close enough to a firm's coordinates,
 * and every gate passes when enabled is false. The geofence check computes great-circle distance
 * and compares it with the base radius widened by a buffer derived from the reported accuracy.
 */
package com.valrevel.app.core.location

import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * GPS accuracy and geofence gates for visits.
 */
data class VisitGpsRules(
    val enabled: Boolean = true,
    val geofenceM: Int = 50,
    val accuracyMaxM: Int = 45,
    val accuracySoftMaxM: Int = 80,
    val sampleSeconds: Int = 10,
    val accuracyBufferFactor: Float = 0.5f,
    val accuracyBufferCapM: Int = 30,
) {
    fun isAccuracyAcceptable(accuracyMeters: Float?): Boolean {
        if (!enabled) return true
        // When enabled, a missing accuracy always fails, even if the position itself is known.
        return accuracyMeters != null && accuracyMeters <= accuracyMaxM
    }

    fun isSoftAccuracyAcceptable(accuracyMeters: Float?): Boolean {
        if (!enabled) return true
        return accuracyMeters != null && accuracyMeters <= accuracySoftMaxM
    }

    fun accuracyBufferMeters(accuracyMeters: Float?): Int {
        if (accuracyMeters == null || accuracyMeters <= 0f) return 0
        // A missing or non-positive accuracy adds no buffer. With the defaults, 40 m accuracy
        // gives round(20) = 20, so the effective geofence is 70 m. With 100 m accuracy, 50 is
        // capped to 30, giving 80 m.
        return min(accuracyBufferCapM, (accuracyMeters * accuracyBufferFactor).roundToInt())
    }

    fun effectiveGeofenceM(accuracyMeters: Float?): Int = geofenceM + accuracyBufferMeters(accuracyMeters)

    fun isWithinGeofence(
        userLat: Double,
        userLng: Double,
        firmLat: Double,
        firmLng: Double,
        accuracyMeters: Float? = null,
    ): Boolean {
        if (!enabled) return true
        val distance = distanceMeters(userLat, userLng, firmLat, firmLng)
        return distance <= effectiveGeofenceM(accuracyMeters)
    }

    /** Haversine — metre cinsinden mesafe. */
    fun distanceMeters(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        val earthRadius = 6_371_000.0
        val dLat = Math.toRadians(lat2 - lat1)
        val dLng = Math.toRadians(lng2 - lng1)
        val a =
            sin(dLat / 2) * sin(dLat / 2) +
            cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) *
            sin(dLng / 2) * sin(dLng / 2)
        // c is the central angle in radians, and multiplying it by the mean Earth radius in metres
        // gives the distance.
        val c = 2 * atan2(sqrt(a), sqrt(1 - a))
        return earthRadius * c
    }

    fun formatDistanceLabel(meters: Double): String {
        val m = meters.roundToInt()
        // 1234.4 m rounds to 1234 and shows as "1.2 km (1234 m)". String.format uses the default
        // locale, so the decimal separator may differ.
        if (m >= 1_000) return String.format("%.1f km (%d m)", m / 1000.0, m)
        return "$m m"
    }
}
