// Stand-in for Firebase Messaging, which is not in the build: PushNotificationService looks up
// FirebaseMessaging.getInstance().getToken() by reflection. Only the tests and the start have it;
// it yields a fixed device token through a completed Play services Task.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseMessaging private constructor() {
    fun getToken(): Task<String> = Tasks.forResult(TOKEN)

    companion object {
        // One fixed token, unlike Firebase's per-install tokens.
        const val TOKEN = "stub-fcm-token"
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
