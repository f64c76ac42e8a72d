/*
 * Turns an ApproveDoctorVisitBody into JSON text with the client's shared Json configuration, then
 * returns its UTF-8 bytes.
 */
package com.valrevel.app.repositories

import com.valrevel.app.core.network.APIClient

internal fun encodeApproveDoctorVisitBody(
  client: APIClient,
  value: ApproveDoctorVisitBody,
): ByteArray =
  client.json
    .encodeToString(ApproveDoctorVisitBody.serializer(), value)
    .toByteArray(Charsets.UTF_8)
