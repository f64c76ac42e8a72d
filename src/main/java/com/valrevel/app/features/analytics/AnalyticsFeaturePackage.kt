/*
 * Empty marker object that names the analytics feature package.
 */
package com.valrevel.app.features.analytics

object AnalyticsFeaturePackage
