// Stand-in for Google Play services' fused location provider: under Robolectric no Play services
// answer LocationServices' client, so [ShadowLocationServices] hands LocationSampler a client that
// answers from the position the start or a test sets with Location.set(lat, lng, accuracy). Register
// the shadow with @Config(shadows = [ShadowLocationServices::class]). [Location.grantPermission] is
// the user allowing location on the system dialog.
package com.valrevel.stub.device

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Tasks
import java.lang.reflect.Proxy
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowActivity

object Location {
    private var fix: android.location.Location? = null
    private val updates = mutableMapOf<LocationCallback, Pair<Handler, Runnable>>()
    private var answered: ShadowActivity.PermissionsRequest? = null

    /** The device's position from now on; running update requests get it on their next interval. */
    fun set(lat: Double, lng: Double, accuracy: Float) {
        fix = android.location.Location("fused").apply {
            latitude = lat
            longitude = lng
            this.accuracy = accuracy
        }
    }

    /** The user allows location: granted to the app, and the pending permission dialog answered if there is one. */
    fun grantPermission(activity: Activity) {
        val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*permissions)
        val request = shadowOf(activity).lastRequestedPermission ?: return
        if (request === answered) return
        answered = request
        val results = IntArray(request.requestedPermissions.size) { android.content.pm.PackageManager.PERMISSION_GRANTED }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results)
    }

    private fun stop(callback: LocationCallback) {
        updates.remove(callback)?.let { (handler, tick) -> handler.removeCallbacks(tick) }
    }

    private fun current() = fix?.let { android.location.Location(it).apply { time = System.currentTimeMillis() } }

    /**
     * Only getCurrentLocation, requestLocationUpdates with a callback and removeLocationUpdates
     * are answered; getLastLocation and every other call throw, where the real client answers
     * them.
     */
    internal val client: FusedLocationProviderClient = Proxy.newProxyInstance(
        FusedLocationProviderClient::class.java.classLoader,
        arrayOf(FusedLocationProviderClient::class.java),
    ) { proxy, method, args ->
        when {
            method.name == "getCurrentLocation" -> Tasks.forResult(current())
            method.name == "requestLocationUpdates" && args[1] is LocationCallback -> {
                val callback = args[1] as LocationCallback
                val handler = Handler(args[2] as Looper)
                // Only the interval is read and the request's priority is ignored; the first fix
                // arrives after one full interval.
                val interval = (args[0] as LocationRequest).intervalMillis
                val tick = object : Runnable {
                    override fun run() {
                        current()?.let { callback.onLocationResult(LocationResult.create(listOf(it))) }
                        handler.postDelayed(this, interval)
                    }
                }
                stop(callback)
                updates[callback] = handler to tick
                handler.postDelayed(tick, interval)
                Tasks.forResult<Void>(null)
            }
            method.name == "removeLocationUpdates" && args[0] is LocationCallback -> {
                stop(args[0] as LocationCallback)
                Tasks.forResult<Void>(null)
            }
            method.name == "hashCode" -> System.identityHashCode(proxy)
            method.name == "equals" -> proxy === args[0]
            method.name == "toString" -> "FusedLocationProviderClient (stand-in)"
            else -> throw UnsupportedOperationException("${method.name} is not answered by the location stand-in")
        }
    } as FusedLocationProviderClient
}

@Implements(LocationServices::class)
class ShadowLocationServices {
    companion object {
        @JvmStatic
        @Implementation
        fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient = Location.client
    }
}
