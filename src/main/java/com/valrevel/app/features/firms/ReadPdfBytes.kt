/*
 * Loads a content URI fully into memory, closing the stream afterwards; returns null when the
 * resolver gives no stream.
 */
package com.valrevel.app.features.firms

import android.content.Context
import android.net.Uri
import kotlin.io.use

internal fun readPdfBytes(context: Context, pdfUri: Uri): ByteArray? {
    return context.contentResolver.openInputStream(pdfUri)?.use { input -> input.readBytes() }
}
