/*
 * Keeps login form state as Compose observable state and submits it through the login use case on
 * the main dispatcher. The username is prefilled from a remembered value. login() checks the
 * fields, then launches a coroutine that sets loading, clears or sets the error message, and calls
 * onSuccess only when the use case returns without throwing.
 */
package com.valrevel.app.features.authentication

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.valrevel.app.core.network.APIError
import com.valrevel.app.models.PortalKind
import com.valrevel.app.usecases.LoginUseCase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class LoginViewModel(
    val portal: PortalKind,
    private val loginUseCase: LoginUseCase,
    rememberedUsername: String? = null,
    private val onSuccess: () -> Unit,
) {
    /**
     * SupervisorJob keeps a failed child from cancelling the scope, so later login attempts can
     * still launch.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    var username by mutableStateOf(rememberedUsername.orEmpty())
    var password by mutableStateOf("")
    /**
     * Starts true only for a non-blank remembered username; null or "  " gives false.
     */
    var rememberMe by mutableStateOf(!rememberedUsername.isNullOrBlank())
    var isPasswordHidden by mutableStateOf(true)
    var isLoading by mutableStateOf(false)
        private set
    var errorMessage by mutableStateOf<String?>(null)

    val canSubmit: Boolean
        get() = username.isNotBlank() && password.isNotBlank()

    fun login() {
        if (username.isBlank() || password.isBlank()) {
            errorMessage = "Kullanıcı adı ve şifre gerekli"
            return
        }

        scope.launch {
            isLoading = true
            errorMessage = null
            try {
                // Only the username is trimmed; the password is sent exactly as typed.
                loginUseCase.execute(username.trim(), password, portal, rememberMe)
                onSuccess()
            } catch (error: APIError) {
                errorMessage = error.userMessage
            } catch (error: Exception) {
                errorMessage = error.message ?: "Giriş başarısız"
            } finally {
                // Runs after success and after every caught failure, so loading never stays true.
                isLoading = false
            }
        }
    }
}
