package com.valrevel.app.features.directory

/**
 * Rehber özellik paketinin ayak izi.
 */
object DirectoryFeaturePackage
