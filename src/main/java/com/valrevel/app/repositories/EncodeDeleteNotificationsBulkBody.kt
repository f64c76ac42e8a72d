/*
 * Encodes a DeleteNotificationsBulkBody as JSON text through the client's Json settings, then
 * returns its UTF-8 bytes.
 */
package com.valrevel.app.repositories

import com.valrevel.app.core.network.APIClient

internal fun encodeDeleteNotificationsBulkBody(
  client: APIClient,
  value: DeleteNotificationsBulkBody,
): ByteArray =
  client.json
    .encodeToString(DeleteNotificationsBulkBody.serializer(), value)
    .toByteArray(Charsets.UTF_8)
