/*
 * Reads the device position through the fused location provider, either as one high-accuracy fix
 * or by collecting fixes over a timed window and keeping the most accurate. Both paths first
 * require fine or coarse permission and return null without it. The windowed path turns callbacks
 * into a suspending call: a main-looper handler runs a once-a-second progress ticker and a
 * timeout, the location callback appends fixes that differ from the last kept one, and a single
 * finish routine stops everything and resumes the coroutine. Cancellation sets the same done flag
 * and removes the same callbacks.
 */
package com.valrevel.app.core.location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.core.content.ContextCompat
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.CancellationTokenSource
import com.valrevel.app.core.logging.AppLogger
import java.time.Instant
import kotlin.coroutines.resume
import kotlin.math.abs
import kotlinx.coroutines.suspendCancellableCoroutine

class LocationSampler(private val context: Context) {
    private val fused = LocationServices.getFusedLocationProviderClient(context.applicationContext)

    fun hasPermission(): Boolean {
        val fine = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
        val coarse = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
        // Either grant is enough, so with only coarse permission the fixes may be coarse.
        return fine || coarse
    }

    /**
     * Null covers three cases: no permission, no fix available, and provider failure, which is
     * logged.
     */
    suspend fun sampleOnce(): GpsSample? {
        if (!hasPermission()) {
            AppLogger.location.w("Location permission missing")
            return null
        }
        return suspendCancellableCoroutine { cont ->
            val cancel = CancellationTokenSource()
            // Cancelling the coroutine also cancels the pending provider request through the
            // token.
            cont.invokeOnCancellation { cancel.cancel() }
            val task = fused.getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, cancel.token)
            task.addOnSuccessListener { loc: Location? ->
                if (loc == null) {
                    cont.resume(null)
                    return@addOnSuccessListener
                }
                // The timestamp is taken when the listener runs, not from the fix itself.
                val ts = Instant.now().toString()
                cont.resume(
                    GpsSample(
                        lat = loc.latitude,
                        lng = loc.longitude,
                        accuracy = loc.accuracy,
                        ts = ts
                    )
                )
            }.addOnFailureListener { err ->
                AppLogger.location.e("Location sample failed", err)
                cont.resume(null)
            }
        }
    }

    suspend fun sampleBest(
        durationSeconds: Int = 10,
        onProgress: (remainingSeconds: Int, bestAccuracy: Float?, count: Int) -> Unit = { _, _, _ -> },
    ): GpsSamplingResult? {
        if (!hasPermission()) {
            AppLogger.location.w("Location permission missing")
            return null
        }
        // Values below 1 become 1, so a durationSeconds of 0 still gives a 1000 ms window.
        val duration = durationSeconds.coerceAtLeast(1)
        val durationMs = (duration * 1000L)
        val samples = mutableListOf<GpsSample>()
        // Elapsed realtime is used so that wall-clock changes do not shift the remaining time.
        val startMs = SystemClock.elapsedRealtime()
        return suspendCancellableCoroutine { cont ->
            val request = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 1000L)
                .setMinUpdateIntervalMillis(500L)
                .setWaitForAccurateLocation(true)
                .build()

            // Set by finish or by cancellation; after that, ticks and further finish calls return
            // early, so finish resumes the coroutine at most once.
            var done = false
            val handler = Handler(Looper.getMainLooper())
            // Declared lateinit because finish refers to both runnables, and timeout can only be
            // built once the callback exists.
            lateinit var ticker: Runnable
            lateinit var timeout: Runnable
            ticker = object : Runnable {
                override fun run() {
                    if (done) return
                    // Integer division floors, e.g. 2700 ms elapsed with a duration of 10 gives
                    // elapsed 2 and remaining 8.
                    val elapsed = ((SystemClock.elapsedRealtime() - startMs) / 1000L).toInt()
                    val remaining = (duration - elapsed).coerceAtLeast(0)
                    val bestSoFar = samples.mapNotNull { it.accuracy }.minOrNull()
                    onProgress(remaining, bestSoFar, samples.size)
                    // Reposts itself every second until finish or cancellation removes it.
                    handler.postDelayed(this, 1000L)
                }
            }

            val callback = object : LocationCallback() {
                override fun onLocationResult(result: LocationResult) {
                    for (loc in result.locations) {
                        val sample = GpsSample(
                            lat = loc.latitude,
                            lng = loc.longitude,
                            accuracy = loc.accuracy,
                            ts = Instant.now().toString()
                        )
                        // Only the last kept sample is compared, so a sequence A, B, A keeps all
                        // three; a null accuracy counts as 0 in the test.
                        val prev = samples.lastOrNull()
                        // Skip fixes that repeat the previous one in position and accuracy
                        if (
                            prev == null ||
                            abs(prev.lat - sample.lat) >= 1e-6 ||
                            abs(prev.lng - sample.lng) >= 1e-6 ||
                            abs((prev.accuracy ?: 0f) - (sample.accuracy ?: 0f)) >= 0.5f
                        ) {
                            samples += sample
                        }
                    }
                    // Progress is also reported after every batch, not only on ticker beats.
                    val elapsed = ((SystemClock.elapsedRealtime() - startMs) / 1000L).toInt()
                    val remaining = (duration - elapsed).coerceAtLeast(0)
                    val bestSoFar = samples.mapNotNull { it.accuracy }.minOrNull()
                    onProgress(remaining, bestSoFar, samples.size)
                }

                fun finish() {
                    if (done) return
                    done = true
                    handler.removeCallbacks(ticker)
                    handler.removeCallbacks(timeout)
                    // Stops updates for this callback, so no further batches arrive after
                    // finishing.
                    fused.removeLocationUpdates(this)
                    // Most accurate sample with a positive accuracy, else the first one
                    val best: GpsSample? = samples
                        .filter { (it.accuracy ?: Float.MAX_VALUE) > 0f }
                        .minByOrNull { it.accuracy ?: Float.MAX_VALUE }
                        ?: samples.firstOrNull()
                    // Skips resuming when cancellation has already ended the coroutine.
                    if (cont.isActive) {
                        // Resumes with null when no sample was kept, e.g. no fix arrived before
                        // the timeout.
                        cont.resume(best?.let {
                            GpsSamplingResult(it, samples.toList())
                        })
                    }
                }
            }

            timeout = Runnable { callback.finish() }

            // Reports the full duration with no accuracy and zero samples before the first tick.
            onProgress(duration, null, 0)
            handler.postDelayed(ticker, 1000L)
            fused.requestLocationUpdates(request, callback, Looper.getMainLooper())
                .addOnFailureListener { err ->
                    AppLogger.location.e("Location sampling failed", err)
                    // A failed request ends sampling early with whatever samples were kept.
                    callback.finish()
                }
            // The timeout counts from here, slightly after startMs, so it may fire just after the
            // ticker shows 0 remaining.
            handler.postDelayed(timeout, durationMs)

            // Only cleans up; the coroutine is not resumed here, because cancellation already
            // completes it.
            cont.invokeOnCancellation {
                done = true
                handler.removeCallbacks(ticker)
                handler.removeCallbacks(timeout)
                fused.removeLocationUpdates(callback)
            }
        }
    }
}
