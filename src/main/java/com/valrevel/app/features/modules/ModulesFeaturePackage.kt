/*
 * Declares an empty object with no members, state or behavior.
 */
package com.valrevel.app.features.modules

object ModulesFeaturePackage { }
