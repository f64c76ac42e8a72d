/*
 * Sends the app's notification, notification-gate, push-token, profile and leave requests through
 * the injected APIClient and holds no other state. Each method builds an APIEndpoint and, where
 * needed, first turns a body into request data with apiClient.encode. It then calls
 * apiClient.send, which takes its decode type from the method's declared return type or from an
 * explicit type argument. The two delete methods try a specific endpoint first and, only on
 * APIError.NotFound, fall back to another route.
 */
package com.valrevel.app.repositories

import com.valrevel.app.core.network.APIClient
import com.valrevel.app.core.network.APIEndpoint
import com.valrevel.app.core.network.APIError
import com.valrevel.app.core.network.HttpMethod
import com.valrevel.app.models.LeaveRequestBody
import com.valrevel.app.models.MessageDTO
import com.valrevel.app.models.MobileProfileResponse
import com.valrevel.app.models.NotificationActionResponse
import com.valrevel.app.models.NotificationGateResponse
import com.valrevel.app.models.NotificationSendRequest
import com.valrevel.app.models.NotificationSendResponse
import com.valrevel.app.models.NotificationsListResponse
import com.valrevel.app.models.ProfileUpdateRequest
import com.valrevel.app.models.PushTokenRequest
import com.valrevel.app.models.PushTokenResponse
import kotlinx.serialization.Serializable

/**
 * Bildirimler + push token + profile + leave.
 */
class NotificationRepository(
    private val apiClient: APIClient,
) {
    suspend fun fetchNotifications(
        sinceId: Int? = null,
        filter: String? = null,
        tab: String? = null,
        dateFrom: String? = null,
        dateTo: String? = null,
    ): NotificationsListResponse {
        // Adds a query item only when it narrows the list. A sinceId of zero or below is dropped,
        // and so is a filter of "all". Blank dates are dropped and other dates are trimmed. For
        // example, sinceId=0, filter="all", tab="inbox", dateFrom=" 2 " gives only tab=inbox and
        // date_from=2.
        val q = buildList {
            if (sinceId != null && sinceId > 0) add("since_id" to sinceId.toString())
            if (!filter.isNullOrEmpty() && filter != "all") add("filter" to filter)
            if (!tab.isNullOrEmpty()) add("tab" to tab)
            if (!dateFrom.isNullOrBlank()) add("date_from" to dateFrom.trim())
            if (!dateTo.isNullOrBlank()) add("date_to" to dateTo.trim())
        }
        return apiClient.send(
            APIEndpoint(path = "/api/mobile/notifications", method = HttpMethod.GET, queryItems = q),
        )
    }

    suspend fun togglePin(id: Int, notificationIds: List<Int>? = null): NotificationActionResponse {
        // A local @Serializable class fixes the JSON shape of this request body, and each method
        // that sends a body declares its own.
        @Serializable
        data class Body(val notificationIds: List<Int>)

        // With no list given, only the path id is sent, so togglePin(7) posts notificationIds [7]
        // to .../7/pin. A given list is sent as it is, while the path id still selects the URL.
        val ids = notificationIds ?: listOf(id)
        val body = apiClient.encode(Body(notificationIds = ids))
        return apiClient.send(
            APIEndpoint(
                path = "/api/mobile/notifications/$id/pin",
                method = HttpMethod.POST,
                body = body,
            ),
        )
    }

    /**
     * Sends a POST with no body and returns the server's action response.
     */
    suspend fun convertToTodo(id: Int): NotificationActionResponse =
        apiClient.send(
            APIEndpoint(
                path = "/api/mobile/notifications/$id/to-todo",
                method = HttpMethod.POST,
            ),
        )

    suspend fun approveDoctorVisit(
        id: Int,
        decision: String,
        note: String? = null,
    ): NotificationActionResponse {
        @Serializable
        data class Body(val decision: String, val note: String?)

        val body = apiClient.encode(Body(decision = decision, note = note))
        return apiClient.send(
            APIEndpoint(
                path = "/api/mobile/notifications/$id/doctor-visit-approve",
                method = HttpMethod.POST,
                body = body,
            ),
        )
    }

    suspend fun decideLeave(
        id: Int,
        decision: String,
        reason: String? = null,
    ): NotificationActionResponse {
        @Serializable
        data class Body(val decision: String, val reason: String?)

        val body = apiClient.encode(Body(decision = decision, reason = reason))
        return apiClient.send(
            APIEndpoint(
                path = "/api/mobile/notifications/$id/leave-decision",
                method = HttpMethod.POST,
                body = body,
            ),
        )
    }

    /**
     * The reply is decoded as MessageDTO and then dropped. Errors thrown by send are not caught
     * here and reach the caller.
     */
    suspend fun markRead(id: Int) {
        apiClient.send<MessageDTO>(
            APIEndpoint(
                path = "/api/mobile/notifications/$id/read",
                method = HttpMethod.POST,
            ),
        )
    }

    /**
     * ids and all are sent together exactly as given; this method does not check that they agree.
     */
    suspend fun markReadBulk(ids: List<Int>, all: Boolean) {
        @Serializable
        data class Body(val ids: List<Int>, val all: Boolean)

        val body = apiClient.encode(Body(ids = ids, all = all))
        apiClient.send<MessageDTO>(
            APIEndpoint(
                path = "/api/mobile/notifications/read-bulk",
                method = HttpMethod.POST,
                body = body,
            ),
        )
    }

    /** Tek bildirim sil — önce POST .../delete dener, bulunamazsa DELETE ile tekil siler. */
    suspend fun deleteNotification(id: Int) {
        // Only APIError.NotFound leads to the DELETE fallback below. Any other error thrown by
        // send stops the method and reaches the caller.
        try {
            apiClient.send<MessageDTO>(
                APIEndpoint(
                    path = "/api/mobile/notifications/$id/delete",
                    method = HttpMethod.POST,
                ),
            )
            // On success the method returns here, so the DELETE request is never sent as well.
            return
        } catch (_: APIError.NotFound) {
            // Yol bulunamadı → tekil silmeyi dene
        }
        // A NotFound from this second try is swallowed, so deleting a notification that is already
        // gone ends without an error.
        try {
            apiClient.send<MessageDTO>(
                APIEndpoint(path = "/api/mobile/notifications/$id", method = HttpMethod.DELETE),
            )
        } catch (_: APIError.NotFound) {
            // Bildirim bulunamadı — yok sayılır
        }
    }

    /** Toplu sil — önce delete-bulk uç noktası, bulunamazsa her id için [deleteNotification]. */
    suspend fun deleteNotificationsBulk(ids: List<Int>?, all: Boolean) {
        // ids may be null, for example when all is true and no list is sent.
        @Serializable
        data class Body(val ids: List<Int>?, val all: Boolean)

        val body = apiClient.encode(Body(ids = ids, all = all))
        try {
            apiClient.send<MessageDTO>(
                APIEndpoint(
                    path = "/api/mobile/notifications/delete-bulk",
                    method = HttpMethod.POST,
                    body = body,
                ),
            )
            return
        } catch (_: APIError.NotFound) {
            // Toplu uç nokta bulunamadı — tek tek sil
        }
        // Fallback that deletes the given ids one by one. When ids is null, nothing is deleted
        // here even if all was true. An error other than NotFound stops the loop, and the deletes
        // already done stay done.
        ids?.forEach { deleteNotification(it) }
    }

    /**
     * The gate calls below return the gate state as NotificationGateResponse.
     */
    suspend fun fetchGateStatus(): NotificationGateResponse =
        apiClient.send(APIEndpoint(path = "/api/mobile/notification-gate/status", method = HttpMethod.GET))

    suspend fun acknowledgeGate(id: Int): NotificationGateResponse =
        apiClient.send(
            APIEndpoint(
                path = "/api/mobile/notification-gate/$id/acknowledge",
                method = HttpMethod.POST,
            ),
        )

    /**
     * The decision string is passed through without checks.
     */
    suspend fun respondGate(id: Int, decision: String): NotificationGateResponse {
        @Serializable
        data class Body(val decision: String)

        val body = apiClient.encode(Body(decision = decision))
        return apiClient.send(
            APIEndpoint(
                path = "/api/mobile/notification-gate/$id/respond",
                method = HttpMethod.POST,
                body = body,
            ),
        )
    }

    /**
     * The whole request object is encoded as the body, with no changes here.
     */
    suspend fun sendNotification(request: NotificationSendRequest): NotificationSendResponse {
        val body = apiClient.encode(request)
        return apiClient.send(
            APIEndpoint(path = "/api/mobile/notifications/send", method = HttpMethod.POST, body = body),
        )
    }

    /**
     * The platform field is always "android"; the other fields come from the caller.
     */
    suspend fun registerPushToken(token: String, deviceName: String, appVersion: String): PushTokenResponse {
        val body = apiClient.encode(
            PushTokenRequest(
                token = token,
                platform = "android",
                deviceName = deviceName,
                appVersion = appVersion,
            ),
        )
        return apiClient.send(
            APIEndpoint(path = "/api/mobile/push-token", method = HttpMethod.POST, body = body),
        )
    }

    suspend fun fetchProfile(): MobileProfileResponse =
        apiClient.send(APIEndpoint(path = "/api/mobile/profile", method = HttpMethod.GET))

    /**
     * Sent as PATCH, and the server's updated profile is decoded as MobileProfileResponse.
     */
    suspend fun updateProfile(request: ProfileUpdateRequest): MobileProfileResponse {
        val body = apiClient.encode(request)
        return apiClient.send(
            APIEndpoint(path = "/api/mobile/profile", method = HttpMethod.PATCH, body = body),
        )
    }

    /**
     * Also decodes a MobileProfileResponse, so the caller gets the profile back after a leave
     * request.
     */
    suspend fun requestLeave(request: LeaveRequestBody): MobileProfileResponse {
        val body = apiClient.encode(request)
        return apiClient.send(
            APIEndpoint(path = "/api/mobile/profile/leave", method = HttpMethod.POST, body = body),
        )
    }
}
