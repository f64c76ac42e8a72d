package com.valrevel.app.features.stock

/** Stok özelliği paketi için işaretçi nesne. */
object StockFeaturePackage
