/*
 * Publishes whether the device has an internet-capable network as a StateFlow, seeded from the
 * active network at construction and updated by a ConnectivityManager callback that is registered
 * in start() and unregistered in stop(). Every update goes through publish(), which drops values
 * that ConnectivityTracker.apply rejects and otherwise copies the tracker's count of
 * offline-to-online edges into restoredSerial.
 */
package com.valrevel.app.core.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Cevrimdisi/cevrimici durumunu izler. ConnectivityManager callback ile
 * gercek zamanli, basitce bir StateFlow olarak yayinlanir.
 */
class NetworkMonitor(context: Context) {

    /**
     * Declared before _isOnline because its initializer calls checkOnline(), which reads this
     * manager.
     */
    private val connectivityManager =
        context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Must stay above tracker, which is seeded from this value; property initializers run in
     * declaration order.
     */
    private val _isOnline = MutableStateFlow(checkOnline())
    val isOnline: StateFlow<Boolean> = _isOnline.asStateFlow()

    /** Offline → online edges, counted by [ConnectivityTracker]; the banner keys on it. */
    private val tracker = ConnectivityTracker(_isOnline.value)
    private val _restoredSerial = MutableStateFlow(0)
    val restoredSerial: StateFlow<Int> = _restoredSerial.asStateFlow()

    /**
     * Writes isOnline before restoredSerial, so both flows reflect the same accepted change.
     */
    private fun publish(next: Boolean) {
        if (!tracker.apply(next)) return
        _isOnline.value = next
        _restoredSerial.value = tracker.restoredSerial
    }

    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            publish(true)
        }

        // Losing one network need not mean offline if another stays active, so the active network
        // is rechecked instead of publishing false.
        override fun onLost(network: Network) {
            publish(checkOnline())
        }

        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
            publish(networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET))
        }
    }

    fun start() {
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        tracker.start { connectivityManager.registerNetworkCallback(request, callback) }
        // Rechecks after registering, because connectivity may have changed between construction
        // and start().
        publish(checkOnline())
    }

    fun stop() {
        tracker.stop { connectivityManager.unregisterNetworkCallback(callback) }
    }

    private fun checkOnline(): Boolean {
        // A missing active network or missing capabilities both count as offline.
        val network = connectivityManager.activeNetwork ?: return false
        val caps = connectivityManager.getNetworkCapabilities(network) ?: return false
        return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
