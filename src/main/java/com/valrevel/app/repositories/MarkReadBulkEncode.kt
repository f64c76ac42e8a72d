package com.valrevel.app.repositories

import com.valrevel.app.core.network.APIClient
import kotlinx.coroutines.CoroutineScope

// Serializes the bulk mark-read request body to UTF-8 JSON bytes.
class MarkReadBulkEncode(
    private val client: APIClient,
    private val value: MarkReadBulkBody,
) : suspend (CoroutineScope) -> ByteArray {
    /**
     * toByteArray encodes the JSON string as UTF-8.
     */
    override suspend fun invoke(scope: CoroutineScope): ByteArray =
        client.json.encodeToString(MarkReadBulkBody.serializer(), value).toByteArray()
}
