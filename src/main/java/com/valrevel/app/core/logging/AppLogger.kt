package com.valrevel.app.core.logging

import android.util.Log

/**
 * Kategori etiketli Android log sarmalayıcısı.
 */
object AppLogger {
    /**
     * All tags share the ValreVel prefix, so one logcat filter catches every category.
     */
    val auth = Logger("ValreVel.Auth")
    val network = Logger("ValreVel.Network")
    val persistence = Logger("ValreVel.Persistence")
    val push = Logger("ValreVel.Push")
    val location = Logger("ValreVel.Location")
    val general = Logger("ValreVel")

    class Logger(private val tag: String) {
        fun d(message: String) = Log.d(tag, message)
        fun i(message: String) = Log.i(tag, message)
        fun w(message: String) = Log.w(tag, message)
        // A null throwable logs only the message.
        fun e(message: String, throwable: Throwable? = null) = Log.e(tag, message, throwable)
    }
}
