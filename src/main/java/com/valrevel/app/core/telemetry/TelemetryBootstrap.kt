/*
 * Logs at debug level and returns early when the environment's analytics flag is off; otherwise
 * logs the environment kind and app version at info level.
 */
package com.valrevel.app.core.telemetry

import com.valrevel.app.core.environment.AppEnvironment
import com.valrevel.app.core.logging.AppLogger

object TelemetryBootstrap {

    fun start(environment: AppEnvironment) {
        if (!environment.featureFlags.enableAnalytics) {
            AppLogger.general.d("Telemetry disabled for ${environment.kind}")
            return
        }

        AppLogger.general.i("Telemetry bootstrap for ${environment.kind} / ${environment.appVersion}")
    }
}
