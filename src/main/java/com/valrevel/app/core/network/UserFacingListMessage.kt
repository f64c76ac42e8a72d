package com.valrevel.app.core.network

/** User-facing message; falls back to a generic list error for anything that is not an [APIError]. */
fun Throwable.userFacingListMessage(): String =
    if (this is APIError) this.userMessage else "Liste yüklenemedi."
