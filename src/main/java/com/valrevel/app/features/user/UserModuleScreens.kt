/*
 * Six Compose screens for the user module: a searchable firm list, an AI assistant chat, a profile
 * editor, a leave request form, and two settings pages. Each screen reaches repositories, the
 * current user, environment values and navigation only through the RootCoordinator it is given.
 * Its state lives in remember'd mutableStateOf holders, so it survives recomposition but resets
 * when the screen leaves composition. Fetches on entry run in LaunchedEffect(Unit), and button
 * taps launch on rememberCoroutineScope, whose jobs are cancelled when the screen leaves. Each
 * network call catches its own exceptions and either shows a message or keeps the earlier state.
 */
package com.valrevel.app.features.user

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valrevel.app.app.RootCoordinator
import com.valrevel.app.designsystem.AppColors
import com.valrevel.app.designsystem.AppSpacing
import com.valrevel.app.designsystem.components.AppTextField
import com.valrevel.app.designsystem.components.PrimaryButton
import com.valrevel.app.features.firms.VisitHistoryRequestGate
import com.valrevel.app.models.AiAssistantChatRequestDTO
import com.valrevel.app.models.AiAssistantMessageDTO
import com.valrevel.app.models.AppDestination
import com.valrevel.app.models.FihristFirmDTO
import com.valrevel.app.models.LeaveRequestBody
import com.valrevel.app.models.MobileProfileResponse
import com.valrevel.app.models.ProfileUpdateRequest

import kotlinx.coroutines.launch

/**
 * Holds no state of its own; every screen keeps its state in its own composition.
 */
object UserModuleScreens {
    @Composable
    fun FihristScreen(coordinator: RootCoordinator) {
        // Starts empty, but loading starts true, so the empty list is not drawn before the first
        // fetch ends.
        var items by remember { mutableStateOf<List<FihristFirmDTO>>(emptyList()) }
        // Typing alone never refetches; only the first composition and the Uygula button call
        // load, which reads q inside the coroutine.
        var q by remember { mutableStateOf("") }
        var loading by remember { mutableStateOf(true) }
        var error by remember { mutableStateOf<String?>(null) }
        val scope = rememberCoroutineScope()
        // Remembered so the gate keeps its state across recompositions; a new gate on every
        // recomposition would lose track of which request is newest.
        val requestGate = remember { VisitHistoryRequestGate() }

        // Every call starts a new coroutine, so taps that overlap each run a fetch; only the newest
        // one may set the list, the error or clear the spinner.
        fun load() {
            scope.launch {
                // The id is taken before any state changes, so a later tap gets a newer id and its
                // reset of loading and error wins.
                val requestId = requestGate.next()
                loading = true
                error = null
                try {
                    // A blank query such as "   " is sent as null, so the repository gets no
                    // filter instead of whitespace.
                    val found = coordinator.firmRepository.fetchFihrist(q.takeIf { it.isNotBlank() }).items
                    // A stale result is dropped, and whatever list is already held stays.
                    if (requestGate.isCurrent(requestId)) items = found
                } catch (e: Exception) {
                    // A message-less failure still shows as an error, never as the earlier list.
                    if (requestGate.isCurrent(requestId)) error = e.message ?: "Liste yüklenemedi."
                } finally {
                    // In finally, so the spinner clears after success and failure alike, but only
                    // for the newest request; an older one ending late cannot hide the spinner of
                    // a fetch still running.
                    if (requestGate.isCurrent(requestId)) loading = false
                }
            }
        }

        // The Unit key runs the first load once when the screen enters composition, not on each
        // recomposition.
        LaunchedEffect(Unit) {
            load()
        }

        Column(
            Modifier
                .fillMaxSize()
                .padding(AppSpacing.lg),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            AppTextField(value = q, onValueChange = { q = it }, label = "Ara")
            TextButton(onClick = { load() }) { Text("Uygula", color = AppColors.brand) }
            // Loading wins over error, and error wins over the list, so the list is hidden while
            // any reload runs.
            if (loading) {
                CircularProgressIndicator(color = AppColors.brand)
            } else if (error != null) {
                // error is a delegated property, so no smart cast applies; the !! relies on the
                // null check in the branch above, within the same composition.
                Text(error!!, color = AppColors.danger)
            } else {
                LazyColumn {
                    // Keys must be unique within one list, or LazyColumn throws; a key also ties
                    // each row to its firm across reloads.
                    items(items, key = { it.id }) { f ->
                        Column(Modifier.padding(vertical = AppSpacing.sm)) {
                            Text(f.name, fontWeight = FontWeight.SemiBold)
                            // A missing city or category prints as empty, so city "Ankara" with no
                            // category gives "Ankara · ".
                            Text("${f.city ?: ""} · ${f.category ?: ""}", color = AppColors.muted, fontSize = 12.sp)
                        }
                    }
                }
            }
        }
    }

    @Composable
    fun AiAssistantScreen(coordinator: RootCoordinator) {
        var prompt by remember { mutableStateOf("") }
        // Null until the first reply; each later send passes the id returned by the previous
        // response.
        var conversationId by remember { mutableStateOf<Int?>(null) }
        var messages by remember { mutableStateOf<List<AiAssistantMessageDTO>>(emptyList()) }
        // The dash stays when the config fetch fails, returns null, or has no model.
        var modelLabel by remember { mutableStateOf("—") }
        var sending by remember { mutableStateOf(false) }
        val scope = rememberCoroutineScope()

        LaunchedEffect(Unit) {
            try {
                modelLabel = coordinator.aiAssistantRepository.fetchAssistantConfig()?.model ?: "—"
            } catch (_: Exception) {
                // best-effort display
            }
        }

        Column(
            Modifier
                .fillMaxSize()
                .padding(AppSpacing.lg),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text("Yapay Zeka Asistanı", fontSize = 18.sp, fontWeight = FontWeight.Bold)
            Text(modelLabel, color = AppColors.textSecondary, fontSize = 13.sp)
            Spacer(Modifier.height(8.dp))
            // weight(1f) gives the list the leftover height, which keeps the field and button at
            // the bottom.
            LazyColumn(Modifier.weight(1f)) {
                // Indexed without keys, so rows are identified only by position.
                items(messages.size) { i ->
                    val m = messages[i]
                    Column(Modifier.padding(vertical = 4.dp)) {
                        Text(m.role, fontWeight = FontWeight.SemiBold, fontSize = 12.sp)
                        Text(m.content, fontSize = 13.sp)
                    }
                }
            }
            AppTextField(value = prompt, onValueChange = { prompt = it }, label = "Mesaj")
            Spacer(Modifier.height(8.dp))
            PrimaryButton(
                title = "Gönder",
                onClick = {
                    scope.launch {
                        // A whitespace-only prompt returns here, before sending is set, so no
                        // request and no spinner happen.
                        val p = prompt.trim()
                        if (p.isEmpty()) return@launch
                        // Only shown through the button's loading parameter; this code itself does
                        // not stop a second tap from starting another send.
                        sending = true
                        try {
                            val resp = coordinator.aiAssistantRepository.sendChat(
                                AiAssistantChatRequestDTO(
                                    message = p,
                                    conversationId = conversationId,
                                ),
                            )
                            // Replaced by whatever the response carries, so a null id here starts
                            // the next send without a conversation.
                            conversationId = resp.conversationId
                            // Both turns are added together, and only after a reply, so a list of
                            // 2 messages becomes 4; a failed send adds neither.
                            messages = messages + AiAssistantMessageDTO("user", p) + AiAssistantMessageDTO("assistant", resp.reply)
                            // Cleared only on success, so after a failure the typed text stays for
                            // a retry.
                            prompt = ""
                        } catch (_: Exception) {
                            // the conversation stays as it was
                        } finally {
                            sending = false
                        }
                    }
                },
                loading = sending,
            )
        }
    }

    @Composable
    fun ProfileScreen(coordinator: RootCoordinator) {
        var profile by remember { mutableStateOf<MobileProfileResponse?>(null) }
        // Seeded from the locally known user; the fetched profile overwrites it only when it
        // carries a non-null name.
        var name by remember { mutableStateOf(coordinator.currentUser?.name ?: "") }
        var loading by remember { mutableStateOf(true) }
        var msg by remember { mutableStateOf<String?>(null) }
        val scope = rememberCoroutineScope()

        LaunchedEffect(Unit) {
            loading = true
            try {
                profile = coordinator.notificationRepository.fetchProfile()
                profile?.user?.name?.let { name = it }
            } catch (_: Exception) {
                // keep the locally known user data
            } finally {
                loading = false
            }
        }

        Column(
            Modifier
                .fillMaxSize()
                .padding(AppSpacing.lg),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text("Profil", fontSize = 20.sp, fontWeight = FontWeight.Bold)
            // The form appears only after the fetch ends, so a late profile cannot overwrite a
            // name the user is already editing.
            if (loading) {
                CircularProgressIndicator(color = AppColors.brand)
            } else {
                AppTextField(value = name, onValueChange = { name = it }, label = "Ad Soyad")
                Spacer(Modifier.height(8.dp))
                // Email and role come from coordinator.currentUser, not from the fetched profile,
                // so saving does not change them here.
                Text(coordinator.currentUser?.email ?: "", color = AppColors.textSecondary)
                Text("Rol: ${coordinator.currentUser?.role ?: ""}", color = AppColors.textSecondary)
                profile?.leaveBalance?.let {
                    Spacer(Modifier.height(8.dp))
                    // A missing remaining value shows as a dash; with no leave balance at all, the
                    // line is not shown.
                    Text("İzin kalan: ${it.remaining ?: "—"}", color = AppColors.textSecondary)
                }
                msg?.let { Text(it, color = AppColors.brand) }
                Spacer(Modifier.height(12.dp))
                PrimaryButton(
                    title = "Kaydet",
                    onClick = {
                        scope.launch {
                            try {
                                // The name is only trimmed; an empty field is sent as "".
                                val res = coordinator.notificationRepository.updateProfile(
                                    ProfileUpdateRequest(name = name.trim()),
                                )
                                // Set even when the response message is null, which hides any
                                // earlier message.
                                msg = res.message
                                // The update response replaces the profile, so the leave balance
                                // shown afterwards is what that response carries.
                                profile = res
                            } catch (e: Exception) {
                                // An exception with no message sets msg to null and hides the
                                // message line.
                                msg = e.message
                            }
                        }
                    },
                )
                Spacer(Modifier.height(8.dp))
                TextButton(onClick = { coordinator.logout() }) { Text("Çıkış", color = AppColors.brand) }
            }
        }
    }

    @Composable
    fun LeaveRequestScreen(coordinator: RootCoordinator) {
        var startDate by remember { mutableStateOf("") }
        var endDate by remember { mutableStateOf("") }
        // Free text with "annual" as its default; no other value is offered or checked here.
        var leaveType by remember { mutableStateOf("annual") }
        var reason by remember { mutableStateOf("") }
        var msg by remember { mutableStateOf<String?>(null) }
        val scope = rememberCoroutineScope()

        Column(
            Modifier
                .fillMaxSize()
                .padding(AppSpacing.lg),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text("İzin talebi", fontSize = 20.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(12.dp))
            // Dates are plain text; the format appears only in the label, and the code does no
            // more than trim before sending.
            AppTextField(value = startDate, onValueChange = { startDate = it }, label = "Başlangıç (YYYY-MM-DD)")
            Spacer(Modifier.height(8.dp))
            AppTextField(value = endDate, onValueChange = { endDate = it }, label = "Bitiş (YYYY-MM-DD)")
            Spacer(Modifier.height(8.dp))
            AppTextField(value = leaveType, onValueChange = { leaveType = it }, label = "Tür")
            Spacer(Modifier.height(8.dp))
            OutlinedTextField(
                value = reason,
                onValueChange = { reason = it },
                label = { Text("Açıklama") },
                modifier = Modifier.fillMaxWidth(),
            )
            msg?.let { Text(it, color = AppColors.brand) }
            Spacer(Modifier.height(12.dp))
            PrimaryButton(
                title = "Gönder",
                onClick = {
                    scope.launch {
                        try {
                            coordinator.notificationRepository.requestLeave(
                                LeaveRequestBody(
                                    leaveType = leaveType.trim(),
                                    leaveStartDate = startDate.trim(),
                                    leaveEndDate = endDate.trim(),
                                    reason = reason.trim().takeIf { it.isNotEmpty() },
                                ),
                            )
                            // The fields are not cleared, so another tap sends the same request
                            // again.
                            msg = "İstek iletildi"
                        } catch (e: Exception) {
                            // A message-less failure sets msg to null, hiding any earlier
                            // confirmation.
                            msg = e.message
                        }
                    }
                },
            )
        }
    }

    @Composable
    fun SettingsScreen(coordinator: RootCoordinator) {
        Column(
            Modifier
                .fillMaxSize()
                .padding(AppSpacing.lg),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text("Genel ayarlar", fontSize = 20.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(12.dp))
            // Both values are read from the environment on each composition, not cached by the
            // screen.
            Text("Sürüm: ${coordinator.container.environment.appVersion}")
            Text("API uyum: ${coordinator.container.environment.apiCompatVersion}")
            Spacer(Modifier.height(12.dp))
            // Navigation goes only through openDestination; this screen holds no back stack of its
            // own.
            TextButton(onClick = { coordinator.openDestination(AppDestination.LeaveRequest) }) {
                Text("İzin talep", color = AppColors.brand)
            }
            TextButton(onClick = { coordinator.openDestination(AppDestination.SettingsRemote) }) {
                Text("Uzak erişim", color = AppColors.brand)
            }
            TextButton(onClick = { coordinator.logout() }) { Text("Çıkış", color = AppColors.brand) }
        }
    }

    @Composable
    fun SettingsRemoteScreen(coordinator: RootCoordinator) {
        Column(
            Modifier
                .fillMaxSize()
                .padding(AppSpacing.lg),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text("Uzak erişim", fontSize = 20.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(8.dp))
            // Shows the environment's base URL as it is, with no formatting.
            Text(
                "Sunucu: ${coordinator.container.environment.apiBaseURL}",
                color = AppColors.textSecondary,
            )
            // kind is shown through its string form.
            Text(
                "Ortam: ${coordinator.container.environment.kind}",
                color = AppColors.textSecondary,
            )
        }
    }
}
