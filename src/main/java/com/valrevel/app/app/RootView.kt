/*
 * Chooses the top-level screen from the coordinator's current route and stacks a connectivity
 * banner above it. Login and portal-choice routes get a view model from the coordinator, kept
 * across recompositions. Any error message the coordinator holds appears in a dialog over
 * whichever screen is showing, and closing it clears that message.
 */
package com.valrevel.app.app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.valrevel.app.designsystem.AppColors
import com.valrevel.app.features.authentication.LoginView
import com.valrevel.app.features.shell.AppShellView
import com.valrevel.app.features.shell.ConnectivityBanner

@Composable
fun RootView(coordinator: RootCoordinator) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ConnectivityBanner(coordinator.networkMonitor)
        // weight(1f) gives this box only the height left after the banner, so route screens never
        // cover it.
        Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
            // Binding the route to a val lets the Login branch smart-cast and read portal.
            when (val route = coordinator.route) {
                AppRoute.Splash -> SplashView()
                is AppRoute.Login -> {
                    // Keyed on portal, so the view model is rebuilt only when the portal changes.
                    val vm = remember(route.portal) { coordinator.makeLoginViewModel(route.portal) }
                    LoginView(vm)
                }
                AppRoute.PortalChoice -> {
                    // Portal choice reuses the login screen, fixed to the USER portal.
                    val vm = remember { coordinator.makeLoginViewModel(com.valrevel.app.models.PortalKind.USER) }
                    LoginView(vm)
                }
                AppRoute.Home -> HomeShellView(coordinator)
            }
        }
    }
    // Both dismiss paths set presentedError to null, which removes the dialog.
    coordinator.presentedError?.let { msg ->
        AlertDialog(
            onDismissRequest = { coordinator.presentedError = null },
            confirmButton = {
                TextButton(onClick = { coordinator.presentedError = null }) { Text("Tamam", color = AppColors.brand) }
            },
            title = { Text("Hata") },
            text = { Text(msg) },
        )
    }
}

/** Home shell filling the whole screen. */
@Composable fun HomeShellView(coordinator: RootCoordinator) {
    AppShellView(coordinator, Modifier.fillMaxSize())
}
