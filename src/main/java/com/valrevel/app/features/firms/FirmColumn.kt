package com.valrevel.app.features.firms

import androidx.compose.ui.unit.Dp

// Liste tablosu kolonları: başlık, tablo genişliği ve (filtre anahtarı).
internal data class FirmColumn(val title: String, val width: Dp, val filterKey: String? = null)
