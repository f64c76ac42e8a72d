package com.valrevel.app.core.network

/**
 * Error type of the network layer. Each case carries a user-facing message;
 * cases with a [detail] use it as the message when it is not blank.
 */
sealed class APIError(override val message: String) : Exception(message) {

    /** Server returned a body that could not be decoded. */
    data class Decoding(val detail: String) : APIError("Sunucu yanıtı okunamadı.")

    /** No network connection. */
    data object Offline : APIError("İnternet bağlantısı yok.")

    /** Request timed out. */
    data object Timeout : APIError("İstek zaman aşımına uğradı.")

    /** Session is invalid. */
    data class Unauthorized(val detail: String? = null) : APIError(detail.orDefault("Oturum geçersiz. Tekrar giriş yapın."))

    /** Operation is not permitted. */
    data class Forbidden(val detail: String? = null) : APIError(detail.orDefault("Bu işlem için yetkiniz yok."))

    /** Record not found. */
    data class NotFound(val detail: String? = null) : APIError(detail.orDefault("Kayıt bulunamadı."))

    /** Submitted data was rejected. */
    data class Validation(val detail: String? = null) : APIError(detail.orDefault("Gönderilen bilgiler geçersiz."))

    /** Too many requests; user should wait. */
    data class RateLimited(val detail: String? = null) : APIError(
        detail.orDefault("Çok fazla istek gönderildi. Lütfen yaklaşık 1 dakika bekleyip tekrar deneyin."),
    )

    /** Server-side problem. Includes the raw status. */
    data class Server(val statusCode: Int, val detail: String? = null) : APIError(
        detail.orDefault("Sunucu hatası oluştu."),
    )

    /** Client-side request error. Includes the raw status. */
    data class Client(val statusCode: Int, val detail: String? = null) : APIError(
        detail.orDefault("İstek işlenemedi."),
    )

    /** Anything else that doesn't fit. */
    data class Unknown(val detail: String? = null) : APIError(
        detail.orDefault("Beklenmeyen bir hata oluştu."),
    )

    /** Request was cancelled. */
    data object Cancelled : APIError("İstek iptal edildi.")

    /** Message to show to the user; same as [message]. */
    val userMessage: String get() = message
}

/**
 * Blank or whitespace-only details fall back too, so "  " never becomes the shown message.
 */
private fun String?.orDefault(fallback: String): String =
    this?.trim()?.takeIf { it.isNotEmpty() } ?: fallback
