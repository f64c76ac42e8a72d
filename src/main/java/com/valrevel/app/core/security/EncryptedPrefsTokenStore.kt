/*
 * Implements TokenStore on EncryptedSharedPreferences, so the access token and the remembered
 * username are stored encrypted under a master key kept in the Android Keystore.
 */
package com.valrevel.app.core.security

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

/** Android Keystore üzerinden şifrelenmiş token deposu (iOS Keychain'in muadili). */
class EncryptedPrefsTokenStore(
    context: Context,
    serviceName: String,
) : TokenStore {
    /**
     * Built eagerly in the constructor, so key or file errors from create surface there. The file
     * name includes serviceName, which gives each service its own store. Keys use deterministic
     * AES256_SIV, so lookups by key name still work.
     */
    private val prefs: SharedPreferences = run {
        val masterKey = MasterKey.Builder(context.applicationContext)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()
        EncryptedSharedPreferences.create(
            context.applicationContext,
            "valrevel_tokens_$serviceName",
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
        )
    }

    override fun saveAccessToken(token: String) {
        // apply writes to disk asynchronously, but the new value can be read back right away.
        prefs.edit().putString(KEY_ACCESS, token).apply()
    }

    override fun readAccessToken(): String? = prefs.getString(KEY_ACCESS, null)

    override fun saveRememberedUsername(username: String) {
        prefs.edit().putString(KEY_REMEMBERED, username).apply()
    }

    override fun readRememberedUsername(): String? = prefs.getString(KEY_REMEMBERED, null)

    override fun clearRememberedUsername() {
        prefs.edit().remove(KEY_REMEMBERED).apply()
    }

    /**
     * Removes only the access token. The remembered username stays until clearRememberedUsername
     * is called.
     */
    override fun clear() {
        prefs.edit().remove(KEY_ACCESS).apply()
    }

    companion object {
        private const val KEY_ACCESS = "access_token"
        private const val KEY_REMEMBERED = "remembered_username"
    }
}
