/*
 * Owns the dependency container, built in onCreate, and lazily creates one shared root
 * coordinator, which must not be requested before onCreate has run.
 */
package com.valrevel.app

import android.app.Application
import com.valrevel.app.app.Dependency.AppContainer
import com.valrevel.app.app.RootCoordinator

class ValreVelApplication : Application() {

    lateinit var container: AppContainer
        private set

    @Volatile
    private var rootCoordinator: RootCoordinator? = null

    override fun onCreate() {
        super.onCreate()
        container = AppContainer(this)
    }

    fun rootCoordinator(): RootCoordinator {
        rootCoordinator?.let { return it }
        synchronized(this) {
            // Rechecked under the lock so concurrent callers never create and bootstrap two
            // coordinators.
            rootCoordinator?.let { return it }
            return RootCoordinator(container).also {
                rootCoordinator = it
                it.bootstrap()
            }
        }
    }
}
