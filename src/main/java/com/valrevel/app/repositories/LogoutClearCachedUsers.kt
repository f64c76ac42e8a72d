package com.valrevel.app.repositories

import kotlinx.coroutines.CoroutineScope

// Logout step: wipes all cached users from the local store.
internal class LogoutClearCachedUsers(
    private val repository: AuthRepository
) : suspend (CoroutineScope) -> Unit {

    /**
     * Receives the launching coroutine scope but never uses it; only the DAO call runs.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends until the clear finishes, so callers resume after the store is empty.
        repository.dao.deleteAll()
    }
}
