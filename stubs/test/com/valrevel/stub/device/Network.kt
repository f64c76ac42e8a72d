// Stand-in for the phone's network state: Robolectric's ConnectivityManager reports no internet
// capability by default, so the active network is given one from the start (before the app first
// reads it, as a phone online at launch), and the start and the tests can take it away.
package com.valrevel.stub.device

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowConnectivityManager
import org.robolectric.shadows.ShadowNetworkCapabilities

object Network {
    fun setOnline(online: Boolean) {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val network = cm.activeNetwork!!
        shadowOf(cm).setNetworkCapabilities(network, capabilities(online))
        // Every registered callback hears of the change, whatever NetworkRequest it was registered
        // with.
        shadowOf(cm).networkCallbacks.forEach { callback ->
            if (online) callback.onAvailable(network) else callback.onLost(network)
        }
    }

    internal fun capabilities(online: Boolean): NetworkCapabilities {
        val caps = ShadowNetworkCapabilities.newInstance()
        if (online) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        return caps
    }
}

/** Registered for the start and the tests in robolectric.properties. */
@Implements(ConnectivityManager::class)
class ShadowOnlineConnectivityManager : ShadowConnectivityManager() {
    init {
        setNetworkCapabilities(activeNetwork, Network.capabilities(true))
    }
}
