package com.valrevel.app.features.archive

// items() icin varsayilan contentType: her oge icin null
object GenelVaultNullContentType : Function1<Any?, Nothing?> { override fun invoke(item: Any?): Nothing? = null }
