// Stand-in for the phone's network state: Robolectric's ConnectivityManager reports no internet
// capability by default, so the start and the tests give the active network one, and can take it away.
package com.valrevel.stub.device

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

object Network {
    fun setOnline(online: Boolean) {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        if (online) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        val network = cm.activeNetwork!!
        shadowOf(cm).setNetworkCapabilities(network, caps)
        shadowOf(cm).networkCallbacks.forEach { callback ->
            if (online) callback.onAvailable(network) else callback.onLost(network)
        }
    }
}
