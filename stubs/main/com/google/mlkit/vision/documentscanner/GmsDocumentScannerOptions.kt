// Stand-in for ML Kit's document scanner (com.google.mlkit.vision.documentscanner), which is not
// served at any version: only the members FirmDocumentsView calls.
package com.google.mlkit.vision.documentscanner

class GmsDocumentScannerOptions private constructor() {
    class Builder {
        /**
         * These setters ignore their arguments, unlike ML Kit, which applies them.
         */
        fun setGalleryImportAllowed(allowed: Boolean): Builder = this
        fun setPageLimit(pageLimit: Int): Builder = this
        fun setResultFormats(format: Int, vararg more: Int): Builder = this
        fun setScannerMode(mode: Int): Builder = this
        fun build(): GmsDocumentScannerOptions = GmsDocumentScannerOptions()
    }

    companion object {
        const val RESULT_FORMAT_JPEG = 101
        const val RESULT_FORMAT_PDF = 102
        const val SCANNER_MODE_FULL = 1
    }
}
