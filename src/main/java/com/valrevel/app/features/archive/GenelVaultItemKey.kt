package com.valrevel.app.features.archive

// Indeksi, ogenin anahtarina cevirir
class GenelVaultItemKey(private val key: (Any?) -> Any, private val items: List<Any?>) : Function1<Int, Any> { override fun invoke(index: Int): Any = key(items[index]) }
