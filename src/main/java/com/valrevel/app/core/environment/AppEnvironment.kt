/*
 * Bundles one environment's settings: kind, server URL, API and app versions, timeouts, token
 * store name and feature flags. The companion object holds three fixed presets. `current` returns
 * production, optionally pointed at another server by a system property that is read on each
 * access.
 */
package com.valrevel.app.core.environment

/**
 * Immutable settings record; uploadTimeoutSeconds defaults to 180, six times the 30-second request
 * timeout every preset sets.
 */
data class AppEnvironment(
    val kind: AppEnvironmentKind,
    val apiBaseURL: String,
    val apiVersion: APIVersion,
    val appVersion: String,
    val apiCompatVersion: String,
    val requestTimeoutSeconds: Long,
    val uploadTimeoutSeconds: Long = 180L,
    val tokenStoreName: String,
    val featureFlags: FeatureFlags
) {
    companion object {
        /**
         * All three presets share this base URL, so only kind, token store name and analytics flag
         * tell them apart.
         */
        private const val BASE = "https://www.backend.example"

        /**
         * Development is the only preset with analytics turned off.
         */
        val development = AppEnvironment(
            kind = AppEnvironmentKind.DEVELOPMENT,
            apiBaseURL = BASE,
            apiVersion = APIVersion.V1,
            appVersion = "1.0.0",
            apiCompatVersion = "3.1.0",
            requestTimeoutSeconds = 30L,
            tokenStoreName = "xyz.valrevel.app.dev",
            featureFlags = FeatureFlags(enableBiometrics = true, enableAnalytics = false)
        )

        /**
         * Staging differs from production only in kind and token store name.
         */
        val staging = AppEnvironment(
            kind = AppEnvironmentKind.STAGING,
            apiBaseURL = BASE,
            apiVersion = APIVersion.V1,
            appVersion = "1.0.0",
            apiCompatVersion = "3.1.0",
            requestTimeoutSeconds = 30L,
            tokenStoreName = "xyz.valrevel.app.staging",
            featureFlags = FeatureFlags(enableBiometrics = true, enableAnalytics = true)
        )

        /**
         * tokenStoreName has no suffix here, unlike dev and staging.
         */
        val production = AppEnvironment(
            kind = AppEnvironmentKind.PRODUCTION,
            apiBaseURL = BASE,
            apiVersion = APIVersion.V1,
            appVersion = "1.0.0",
            apiCompatVersion = "3.1.0",
            requestTimeoutSeconds = 30L,
            tokenStoreName = "xyz.valrevel.app",
            featureFlags = FeatureFlags(enableBiometrics = true, enableAnalytics = true)
        )

        /**
         * A getter, so it is evaluated on each access; it returns production, pointed at another
         * server when the `valrevel.apiBaseURL` system property is set (the stub server here).
         */
        val current: AppEnvironment
            get() = System.getProperty("valrevel.apiBaseURL")?.let { production.copy(apiBaseURL = it) } ?: production
    }
}
