package com.valrevel.app.features.shell

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Home
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valrevel.app.app.RootCoordinator
import com.valrevel.app.core.session.PermissionPhase
import com.valrevel.app.designsystem.AppColors
import com.valrevel.app.designsystem.AppSpacing
import com.valrevel.app.designsystem.components.StatusBlock
import com.valrevel.app.designsystem.components.StatusTone
import com.valrevel.app.features.user.UserModuleScreens
import com.valrevel.app.features.company.AnalysisView
import com.valrevel.app.features.company.FirmamView
import com.valrevel.app.features.company.PrescriptionsView
import com.valrevel.app.features.company.StockView
import com.valrevel.app.features.user.UserDashboardView
import com.valrevel.app.features.firms.FirmsListView
import com.valrevel.app.features.firms.VisitHistoryHubView
import com.valrevel.app.models.AppDestination
import com.valrevel.app.features.notifications.NotificationGateOverlay
import com.valrevel.app.features.notifications.NotificationsListView
import com.valrevel.app.models.AppUserRole
import kotlinx.coroutines.delay

/** Signed-in frame: top bar, the page, and the dock of the dock roots. */
@Composable
fun AppShellView(coordinator: RootCoordinator, modifier: Modifier = Modifier) {
    // The top of the navigation path, else the selected root. It can be null, in which case no
    // page is drawn.
    val page = coordinator.navigationPath.lastOrNull() ?: coordinator.selectedDestination
    // A missing role is parsed from an empty string. Company-portal roles get Firmam as home; all
    // others get UserDashboard.
    val home = if (AppUserRole.fromRaw(coordinator.currentUser?.role ?: "").isCompanyPortal) {
        AppDestination.Firmam
    } else {
        AppDestination.UserDashboard
    }
    // A root other than home shows back even with an empty navigation path.
    val canGoBack = coordinator.canNavigateBack || (page != null && page != home)
    // When disabled, system back is left to other handlers and the default behaviour.
    BackHandler(enabled = canGoBack) { coordinator.navigateBack() }

    Box(modifier = modifier.background(AppColors.canvas)) {
        Column(Modifier.fillMaxSize()) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(AppColors.surface)
                    .statusBarsPadding()
                    .padding(horizontal = AppSpacing.xs),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                if (canGoBack) {
                    IconButton(onClick = { coordinator.navigateBack() }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Geri", tint = AppColors.text)
                    }
                }
                Text(
                    text = coordinator.currentPageTitle,
                    modifier = Modifier.weight(1f).padding(horizontal = AppSpacing.sm),
                    color = AppColors.text,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                IconButton(onClick = { coordinator.openDestination(AppDestination.Notifications) }) {
                    val unread = coordinator.notificationGateStore.unreadCount
                    // The badge is hidden at zero unread.
                    BadgedBox(badge = { if (unread > 0) Badge { Text("$unread") } }) {
                        Icon(Icons.Filled.Notifications, contentDescription = "Bildirimler", tint = AppColors.brand)
                    }
                }
                IconButton(onClick = { coordinator.goHome() }) {
                    Icon(Icons.Filled.Home, contentDescription = "Ana sayfa", tint = AppColors.brand)
                }
            }
            HorizontalDivider(color = AppColors.hairline)
            Box(Modifier.weight(1f).fillMaxWidth()) {
                // Until permissions have loaded, the page is not drawn; the top bar and dock stay.
                when (coordinator.permissionPhase) {
                    PermissionPhase.LOADING -> StatusBlock(
                        tone = StatusTone.Loading,
                        message = "İzinler yükleniyor…",
                        modifier = Modifier.padding(AppSpacing.screen),
                    )
                    PermissionPhase.FAILED -> StatusBlock(
                        tone = StatusTone.Error,
                        message = coordinator.permissionError ?: "İzinler yüklenemedi.",
                        modifier = Modifier.padding(AppSpacing.screen),
                        onAction = { coordinator.retryPermissions() },
                    )
                    else -> page?.let { DestinationContent(coordinator, it) }
                }
            }
            HorizontalDivider(color = AppColors.hairline)
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(AppColors.dockFill)
                    .navigationBarsPadding(),
                horizontalArrangement = Arrangement.SpaceEvenly,
            ) {
                // Dock order is fixed. The first slot is the role's home, labelled "Ana Sayfa"
                // instead of its title.
                listOf(
                    home,
                    AppDestination.MenuHub,
                    AppDestination.QuickActions,
                    AppDestination.AiAssistant,
                    AppDestination.Profile,
                ).forEach { root ->
                    val selected = coordinator.navigationPath.isEmpty() && coordinator.selectedDestination == root
                    // A dock item is highlighted only while the navigation path is empty.
                    Text(
                        text = if (root == home) "Ana Sayfa" else root.title,
                        modifier = Modifier
                            .clickable { coordinator.openDestination(root) }
                            .padding(vertical = 12.dp, horizontal = 4.dp),
                        color = if (selected) AppColors.brand else AppColors.textSecondary,
                        fontSize = 12.sp,
                        fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
                    )
                }
            }
        }
        // Drawn after the column so it sits above the page, 56 dp below the status bar.
        IncomingToast(coordinator, Modifier.align(Alignment.TopCenter).statusBarsPadding().padding(top = 56.dp))
        // Drawn last, so the gate overlay covers the toast as well as the page.
        if (coordinator.notificationGateStore.shouldBlock) NotificationGateOverlay(coordinator.notificationGateStore)
    }
}

/** The new-notification toast; it closes itself after a few seconds, or on a tap that opens the inbox. */
@Composable
private fun IncomingToast(coordinator: RootCoordinator, modifier: Modifier) {
    // With no toast, nothing is drawn and no timer starts.
    val toast = coordinator.pushService.incomingToast.collectAsState().value ?: return
    // Clears the toast in both the push service and the gate store together.
    val close = {
        coordinator.pushService.clearToast()
        coordinator.notificationGateStore.clearToast()
    }
    // Keyed on the toast, so a new toast restarts the 5-second timer. Leaving composition cancels
    // it.
    LaunchedEffect(toast) {
        delay(5_000)
        close()
    }
    Column(
        modifier = modifier
            .padding(horizontal = AppSpacing.screen)
            .fillMaxWidth()
            .background(AppColors.brandDeep, RoundedCornerShape(12.dp))
            .clickable {
                close()
                // Only positive ids open the inbox; a toast with id 0 just closes.
                if (toast.id > 0) coordinator.openDestination(AppDestination.Notifications)
            }
            .padding(AppSpacing.md),
    ) {
        Text(toast.title, color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold)
        if (toast.body.isNotBlank()) Text(toast.body, color = Color.White, fontSize = 13.sp)
    }
}

/** Routes a destination to its screen; a destination without one gets the module list. */
@Composable
private fun DestinationContent(coordinator: RootCoordinator, destination: AppDestination) {
    // Anything not listed falls through to the generic module list.
    when (destination) {
        AppDestination.MenuHub -> MenuHubView(coordinator)
        is AppDestination.MenuSection -> MenuSectionView(coordinator, destination.sectionId)
        AppDestination.Notifications -> NotificationsListView(coordinator)
        AppDestination.Firmam -> FirmamView(coordinator)
        AppDestination.UserDashboard -> UserDashboardView(coordinator)
        AppDestination.Analytics -> AnalysisView(coordinator)
        AppDestination.Prescriptions -> PrescriptionsView(coordinator)
        AppDestination.Stock -> StockView(coordinator)
        // FirmList and MyFirms share one screen.
        AppDestination.FirmList, AppDestination.MyFirms -> FirmsListView(coordinator)
        AppDestination.VisitHistoryHub -> VisitHistoryHubView(coordinator)
        AppDestination.Fihrist -> UserModuleScreens.FihristScreen(coordinator)
        AppDestination.AiAssistant -> UserModuleScreens.AiAssistantScreen(coordinator)
        AppDestination.Profile -> UserModuleScreens.ProfileScreen(coordinator)
        AppDestination.LeaveRequest -> UserModuleScreens.LeaveRequestScreen(coordinator)
        AppDestination.Settings, AppDestination.SettingsGeneral -> UserModuleScreens.SettingsScreen(coordinator)
        AppDestination.SettingsRemote -> UserModuleScreens.SettingsRemoteScreen(coordinator)
        else -> key(destination) {
            // Wrapped in key(destination), so each fallback destination gets its own remembered
            // state. Moving between two module lists does not reuse the previous one's state.
            ModuleListScreen(
                title = destination.title,
                destinationKey = when (destination) {
                    // These two use fixed keys instead of routeKey. "archive" is the value that
                    // makes rows show the restore button.
                    AppDestination.OperationHistory -> "operations"
                    AppDestination.Arsiv -> "archive"
                    else -> destination.routeKey
                },
                repository = coordinator.dashboardRepository,
                firmRepository = coordinator.firmRepository,
                canOpen = { coordinator.permissionStore.allowsDestination(destination) },
            )
        }
    }
}

@Composable
private fun MenuHubView(coordinator: RootCoordinator) {
    LazyColumn(Modifier.fillMaxSize()) {
        // Keyed by section id, so ids must be unique within menuSections.
        items(coordinator.menuSections, key = { it.id }) { section ->
            MenuRow(title = section.title, icon = section.icon) { coordinator.openMenuSection(section.id) }
        }
    }
}

@Composable
private fun MenuSectionView(coordinator: RootCoordinator, sectionId: String) {
    val section = coordinator.menuSections.firstOrNull { it.id == sectionId }
    // A section id not in menuSections shows the forbidden message instead of an empty list.
    if (section == null) {
        StatusBlock(tone = StatusTone.Forbidden, message = "Bu bölüm için yetkiniz yok.", modifier = Modifier.padding(AppSpacing.screen))
        return
    }
    LazyColumn(Modifier.fillMaxSize()) {
        items(section.items, key = { it.id }) { item ->
            MenuRow(title = item.title, icon = item.icon) { coordinator.openDestination(item.destination) }
        }
    }
}

@Composable
private fun MenuRow(title: String, icon: androidx.compose.ui.graphics.vector.ImageVector, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = AppSpacing.screen, vertical = AppSpacing.md),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Decorative; the title beside it carries the meaning for accessibility.
        Icon(icon, contentDescription = null, tint = AppColors.brand)
        Text(title, modifier = Modifier.padding(start = AppSpacing.md), color = AppColors.text, fontSize = 15.sp)
    }
    HorizontalDivider(color = AppColors.hairline)
}
