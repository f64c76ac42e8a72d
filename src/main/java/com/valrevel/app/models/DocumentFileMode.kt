/*
 * Two document file modes, each holding its lowercase raw string value.
 */
package com.valrevel.app.models

enum class DocumentFileMode(val raw: String) {
    PREVIEW("preview"),
    DOWNLOAD("download")
}
