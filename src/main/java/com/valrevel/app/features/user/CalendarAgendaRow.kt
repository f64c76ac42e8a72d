/*
 * Holds one agenda entry: a note id and four display strings.
 */
package com.valrevel.app.features.user

private data class CalendarAgendaRow(
    val noteId: Int,
    val title: String,
    val preview: String,
    val kind: String,
    val timeLabel: String,
)
