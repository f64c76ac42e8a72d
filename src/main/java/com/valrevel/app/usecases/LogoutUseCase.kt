/*
 * Delegates logout to AuthRepository, adding no logic of its own.
 */
package com.valrevel.app.usecases

import com.valrevel.app.repositories.AuthRepository

class LogoutUseCase(
    private val repository: AuthRepository,
) {
    suspend fun execute() {
        repository.logout()
    }
}
