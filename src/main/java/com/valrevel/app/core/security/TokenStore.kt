package com.valrevel.app.core.security

/** Erişim token'ı ve son kullanıcı adı — secure store (Keychain/Keystore). */
interface TokenStore {
    fun saveAccessToken(token: String)
    fun readAccessToken(): String?
    fun saveRememberedUsername(username: String)
    fun readRememberedUsername(): String?
    fun clearRememberedUsername()
    /**
     * Clears the access token. The remembered username has its own clear method.
     */
    fun clear()
}
