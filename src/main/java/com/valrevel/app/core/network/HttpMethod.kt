/*
 * Enum of the five HTTP verbs: GET, POST, PUT, PATCH and DELETE.
 */
package com.valrevel.app.core.network

enum class HttpMethod {
    GET,
    POST,
    PUT,
    PATCH,
    DELETE,
}
