/*
 * Hosts the Compose UI inside the app theme and ties the network monitor to visibility, starting
 * it in onStart and stopping it in onStop before the superclass call.
 */
package com.valrevel.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import com.valrevel.app.app.RootView
import com.valrevel.app.designsystem.theme.ValreVelTheme

class MainActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // Taken from the application's cached instance, so a recreated activity reuses the same
        // coordinator.
        val coordinator = (application as ValreVelApplication).rootCoordinator()
        setContent {
            ValreVelTheme {
                RootView(coordinator = coordinator)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        (application as ValreVelApplication).container.networkMonitor.start()
    }

    override fun onStop() {
        (application as ValreVelApplication).container.networkMonitor.stop()
        super.onStop()
    }
}
