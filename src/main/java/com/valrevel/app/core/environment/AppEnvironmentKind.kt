/*
 * Names the three deployment stages, one per preset in AppEnvironment.
 */
package com.valrevel.app.core.environment

enum class AppEnvironmentKind {
    DEVELOPMENT,
    STAGING,
    PRODUCTION
}
