package com.valrevel.app.repositories

import com.valrevel.app.core.network.APIClient
import com.valrevel.app.models.PushTokenRequest
import kotlinx.coroutines.CoroutineScope

// Serializes the push token request to UTF-8 JSON bytes.
class RegisterPushTokenEncode(
    private val client: APIClient,
    private val value: PushTokenRequest,
) : suspend (CoroutineScope) -> ByteArray {
    /**
     * Encoding uses the client's shared Json configuration.
     */
    override suspend fun invoke(scope: CoroutineScope): ByteArray =
        client.json.encodeToString(PushTokenRequest.serializer(), value).toByteArray()
}
