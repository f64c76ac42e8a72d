/*
 * Keeps the current user in a StateFlow so observers see each set and clear; null means no active
 * session, and currentUser reads the latest value synchronously.
 */
package com.valrevel.app.core.session

import com.valrevel.app.models.AuthUser

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Bellekte tutulan aktif oturum.
 */
class SessionStore {
    private val _currentUser = MutableStateFlow<AuthUser?>(null)
    val currentUserFlow: StateFlow<AuthUser?> = _currentUser.asStateFlow()

    val currentUser: AuthUser?
        get() = _currentUser.value

    fun set(user: AuthUser) {
        _currentUser.value = user
    }

    fun clear() {
        _currentUser.value = null
    }
}
