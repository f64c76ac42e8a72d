package com.valrevel.app.features.documents

/**
 * Belgeler özellik paketinin ayak izi.
 */
object DocumentsFeaturePackage
