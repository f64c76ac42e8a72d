package com.valrevel.app.core.location

/** One location fix; [ts] is the ISO-8601 time it arrived. */
data class GpsSample(
    val lat: Double,
    val lng: Double,
    val accuracy: Float?,
    val ts: String,
)

/** The most accurate fix of a sampling window, with every fix kept in it. */
data class GpsSamplingResult(
    val best: GpsSample,
    val samples: List<GpsSample>,
)
