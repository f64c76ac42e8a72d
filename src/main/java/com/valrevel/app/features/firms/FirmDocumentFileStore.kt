/*
 * Stores firm document files on disk. target names each file as the document id plus a cleaned
 * file name. partFor gives a sibling ".part" file to write into first, and commit then swaps that
 * part into place.
 */
package com.valrevel.app.features.firms

import java.io.File

internal object FirmDocumentFileStore {
    fun target(directory: File, documentId: Int, fileName: String): File =
        File(directory.apply { mkdirs() }, "$documentId-${sanitize(fileName)}")

    fun partFor(target: File): File = File(target.parentFile, "${target.name}.part")

    /**
     * Moves any existing target aside to ".bak" before renaming the part over it. If the rename or
     * the length check fails, the backup is restored and the part is deleted.
     */
    fun commit(part: File, target: File): File {
        check(part.absoluteFile != target.absoluteFile) { "Dosya kaydedilemedi." }
        val expectedLength = part.length()
        if (!part.isFile || expectedLength <= 0L) {
            part.delete()
            error("Dosya kaydedilemedi.")
        }
        val backup = if (target.exists()) File(target.parentFile, "${target.name}.bak") else null
        if (backup != null) {
            backup.delete()
            if (!target.renameTo(backup)) {
                part.delete()
                error("Dosya kaydedilemedi.")
            }
        }
        return if (part.renameTo(target) && target.isFile && target.length() == expectedLength) {
            backup?.delete()
            target
        } else {
            if (target.exists() && target.length() != expectedLength) target.delete()
            backup?.renameTo(target)
            part.delete()
            error("Dosya kaydedilemedi.")
        }
    }

    /**
     * For example, "../a b.pdf" becomes "a_b.pdf". A name that ends up blank falls back to
     * "evrak", and the result is capped at 80 characters.
     */
    fun sanitize(fileName: String): String = fileName.substringAfterLast('/').substringAfterLast('\\')
            .trim()
            .replace(Regex("[^A-Za-z0-9._-]"), "_")
            .trim('_', '.')
            .ifBlank { "evrak" }
            .take(80)
}
