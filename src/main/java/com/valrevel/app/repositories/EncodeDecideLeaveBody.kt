/*
 * Serializes a DecideLeaveBody to JSON with the client's Json instance and returns the text as
 * UTF-8 bytes.
 */
package com.valrevel.app.repositories

import com.valrevel.app.core.network.APIClient

internal fun encodeDecideLeaveBody(client: APIClient, value: DecideLeaveBody): ByteArray =
  client.json
    .encodeToString(DecideLeaveBody.serializer(), value)
    .toByteArray(Charsets.UTF_8)
