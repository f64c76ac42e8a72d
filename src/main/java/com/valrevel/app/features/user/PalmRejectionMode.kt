/*
 * Two choices for palm rejection: stylus input only, or all inputs.
 */
package com.valrevel.app.features.user

enum class PalmRejectionMode {
    STYLUS_ONLY,
    ALL_INPUTS
}
