package com.valrevel.app.features.tools

/** Araçlar özelliği paketi için işaretçi nesne. */
object ToolsFeaturePackage
