/*
 * Holds an environment's on/off switches; every preset turns biometrics on.
 */
package com.valrevel.app.core.environment

data class FeatureFlags(
    val enableBiometrics: Boolean,
    val enableAnalytics: Boolean
)
