/*
 * Wraps the AndroidX biometric prompt. canAuthenticate reports whether weak-class biometrics are
 * usable, and authenticate shows a prompt and suspends until it ends.
 */
package com.valrevel.app.core.security

import android.content.Context
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class BiometricAuthenticator(private val context: Context) {
    fun canAuthenticate(): Boolean {
        val manager = BiometricManager.from(context)
        return manager.canAuthenticate(
            BiometricManager.Authenticators.BIOMETRIC_WEAK,
        ) == BiometricManager.BIOMETRIC_SUCCESS
    }

    suspend fun authenticate(activity: FragmentActivity, reason: String): Boolean =
        suspendCoroutine { cont ->
            val executor = ContextCompat.getMainExecutor(activity)
            // Callbacks run on the main executor. Success resumes with true, while any error,
            // including a tap on the negative button, is thrown as IllegalStateException, so the
            // call never returns false.
            val prompt = BiometricPrompt(activity, executor, object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    cont.resume(true)
                }
                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    cont.resumeWithException(IllegalStateException(errString.toString()))
                }
                // A rejected biometric does not resume the coroutine, so the prompt stays open for
                // another try.
                override fun onAuthenticationFailed() { /* retry */ }
            })
            val info = BiometricPrompt.PromptInfo.Builder()
                .setTitle("ValreVel")
                .setSubtitle(reason)
                .setNegativeButtonText("İptal")
                .build()
            prompt.authenticate(info)
        }
}
