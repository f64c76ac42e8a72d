/*
 * Empty marker object that names the activity feature package.
 */
package com.valrevel.app.features.activity

object ActivityFeaturePackage
