/*
 * Lists the API versions an environment can target; every preset uses V1.
 */
package com.valrevel.app.core.environment

enum class APIVersion {
    V1,
    V2,
    V3
}
