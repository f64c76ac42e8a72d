/*
 * Passes session restoration to AuthRepository and returns its nullable AuthSession unchanged.
 */
package com.valrevel.app.usecases

import com.valrevel.app.core.network.APIError
import com.valrevel.app.models.AuthSession
import com.valrevel.app.repositories.AuthRepository

class RestoreSessionUseCase(
    private val repository: AuthRepository,
) {
    @Throws(APIError::class)
    suspend fun execute(): AuthSession? = repository.restoreSession()
}
