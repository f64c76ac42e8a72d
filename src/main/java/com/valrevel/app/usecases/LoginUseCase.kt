package com.valrevel.app.usecases

import com.valrevel.app.models.AuthSession
import com.valrevel.app.models.PortalKind
import com.valrevel.app.repositories.AuthRepository

/**
 * The login is unified: the server decides the role and RootCoordinator picks the home from it,
 * so the portal is only handed on.
 */
class LoginUseCase(
    private val repository: AuthRepository,
) {
    /**
     * Passes every argument to the repository unchanged; any failure from the login call reaches
     * the caller.
     */
    suspend fun execute(
        username: String,
        password: String,
        portal: PortalKind,
        rememberMe: Boolean,
    ): AuthSession = repository.login(username, password, portal, rememberMe)
}
