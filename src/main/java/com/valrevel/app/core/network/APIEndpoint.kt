/*
 * Describes one HTTP request as a value: path, method, query pairs, optional raw body, content
 * type and whether authentication is required. Equality and hashing are overridden so that two
 * endpoints whose bodies hold the same bytes count as equal.
 */
package com.valrevel.app.core.network

data class APIEndpoint(
    val path: String,
    val method: HttpMethod = HttpMethod.GET,
    val queryItems: List<Pair<String, String>> = emptyList(),
    val body: ByteArray? = null,
    val requiresAuth: Boolean = true,
    val contentType: String? = null,
) {
    // [body] is compared and hashed by content, not by reference.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is APIEndpoint) return false
        return path == other.path &&
            method == other.method &&
            queryItems == other.queryItems &&
            requiresAuth == other.requiresAuth &&
            contentType == other.contentType &&
            body.contentEquals(other.body)
    }

    override fun hashCode(): Int {
        var result = path.hashCode()
        result = 31 * result + method.hashCode()
        result = 31 * result + queryItems.hashCode()
        // Hashing the body's content keeps hashCode consistent with equals, which compares bodies
        // with contentEquals; a null body contributes 0.
        result = 31 * result + (body?.contentHashCode() ?: 0)
        result = 31 * result + requiresAuth.hashCode()
        result = 31 * result + (contentType?.hashCode() ?: 0)
        return result
    }
}
