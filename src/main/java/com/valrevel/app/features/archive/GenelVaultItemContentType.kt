package com.valrevel.app.features.archive

// Indeksi, ogenin icerik turune cevirir
class GenelVaultItemContentType(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : Function1<Int, Any?> { override fun invoke(index: Int): Any? = contentType(items[index]) }
