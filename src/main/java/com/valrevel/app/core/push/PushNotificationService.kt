/*
 * Keeps the push token and the toast state for the app. A reflective Firebase Messaging lookup
 * stores the fetched token, and uploadTokenIfPossible later sends it through the repository.
 * configure must run before any upload, because a missing token or repository makes the upload
 * return silently. Incoming notifications are published on two state flows, a structured toast
 * record and a short text line. clearToast, or setting toastMessageValue to null, resets both
 * flows.
 */
package com.valrevel.app.core.push

import com.valrevel.app.core.logging.AppLogger
import com.valrevel.app.repositories.NotificationRepository
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Firebase Cloud Messaging köprüsü — bekleyen push token'ını backend'e kaydeder. */
class PushNotificationService {
    /**
     * Stays null until configure runs, and while it is null uploadTokenIfPossible does nothing.
     */
    private var repository: NotificationRepository? = null
    /**
     * Holds the last token passed to updateDeviceToken. A newer token overwrites it, and nothing
     * here clears it.
     */
    private var pendingToken: String? = null
    private var onRemotePush: (() -> Unit)? = null

    private val _toastMessage = MutableStateFlow<String?>(null)
    val toastMessage: StateFlow<String?> = _toastMessage.asStateFlow()

    /** Yeni gelen bildirim anonsu. */
    private val _incomingToast = MutableStateFlow<IncomingNotificationToast?>(null)
    val incomingToast: StateFlow<IncomingNotificationToast?> = _incomingToast.asStateFlow()

    var toastMessageValue: String?
        get() = _toastMessage.value
        set(value) {
            _toastMessage.value = value
            // Clearing the text also drops the toast record, but setting non-null text leaves the
            // record as it is.
            if (value == null) _incomingToast.value = null
        }

    fun configure(repository: NotificationRepository, onRemotePush: (() -> Unit)? = null) {
        this.repository = repository
        this.onRemotePush = onRemotePush
    }

    fun requestPermissionAndRegister() {
        AppLogger.push.d("Push permission/register requested")
        tryFetchFirebaseToken()
    }

    fun updateDeviceToken(token: String) {
        pendingToken = token
    }

    /**
     * Gelen bildirimi toast olarak duyurur.
     */
    fun announceIncoming(id: Int, title: String, body: String, type: String? = null) {
        // A blank title gets a default label and the body is cut to 140 characters for the record.
        // The text line below joins the given title and body, then cuts the result to 120
        // characters.
        val t = title.ifBlank { "Yeni bildirim" }
        val b = body.take(140)
        _incomingToast.value = IncomingNotificationToast(id = id, title = t, body = b, type = type)
        _toastMessage.value = "$title — $body".take(120)
        AppLogger.push.i("Announce notification $id: $title")
    }

    fun clearToast() {
        _incomingToast.value = null
        _toastMessage.value = null
    }

    /** FCM veya polling ile yeni içerik haberi. */
    fun onMessageReceived() {
        onRemotePush?.invoke()
    }

    suspend fun uploadTokenIfPossible(deviceName: String = "Android", appVersion: String = "1.0.0") {
        // Upload failures are only logged, so the caller cannot tell a skipped or failed upload
        // from a successful one.
        val token = pendingToken ?: return
        val repo = repository ?: return
        try {
            repo.registerPushToken(token, deviceName, appVersion)
            AppLogger.push.i("Push token uploaded")
        } catch (e: Exception) {
            AppLogger.push.e("Push token upload failed", e)
        }
    }

    private fun tryFetchFirebaseToken() {
        try {
            val messagingClass = Class.forName("com.google.firebase.messaging.FirebaseMessaging")
            val instance = messagingClass.getMethod("getInstance").invoke(null)
            val task = messagingClass.getMethod("getToken").invoke(instance)
            // The listener hands the token to updateDeviceToken; the upload follows the refresh.
            val listenerClass = Class.forName("com.google.android.gms.tasks.OnSuccessListener")
            // The proxy answers hashCode and equals itself so the task can keep it like an
            // ordinary listener. Only a String argument to onSuccess reaches updateDeviceToken.
            val listener = Proxy.newProxyInstance(listenerClass.classLoader, arrayOf(listenerClass)) { proxy, method, args ->
                when (method.name) {
                    "onSuccess" -> (args?.firstOrNull() as? String)?.let(::updateDeviceToken)
                    "hashCode" -> System.identityHashCode(proxy)
                    "equals" -> proxy === args?.firstOrNull()
                    else -> null
                }
            }
            Class.forName("com.google.android.gms.tasks.Task")
                .getMethod("addOnSuccessListener", listenerClass)
                .invoke(task, listener)
            AppLogger.push.d("Firebase Messaging present; token fetch is optional without google-services")
        } catch (_: Throwable) {
            AppLogger.push.d("Firebase not configured — push token stub active")
        }
    }
}
