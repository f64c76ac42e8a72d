package com.valrevel.app.repositories

import com.valrevel.app.core.network.APIClient
import kotlinx.coroutines.CoroutineScope

// Serializes the bulk-delete request body to UTF-8 JSON bytes.
class DeleteNotificationsBulkEncode(
    private val client: APIClient,
    private val value: DeleteNotificationsBulkBody,
) : suspend (CoroutineScope) -> ByteArray {
    /**
     * The scope is never used.
     */
    override suspend fun invoke(scope: CoroutineScope): ByteArray =
        client.json.encodeToString(DeleteNotificationsBulkBody.serializer(), value).toByteArray()
}
