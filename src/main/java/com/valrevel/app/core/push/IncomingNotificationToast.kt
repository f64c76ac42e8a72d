package com.valrevel.app.core.push

/** Ekranda kayan toast / sistem bildirimi için geçici duyuru kaydı. */
data class IncomingNotificationToast(
    val id: Int,
    val title: String,
    val body: String,
    val type: String? = null,
    val timestampMs: Long = System.currentTimeMillis(),
)
