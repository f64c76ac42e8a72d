/*
 * Groups menu items under an id, title and icon; isAccordion defaults to true.
 */
package com.valrevel.app.models

import androidx.compose.ui.graphics.vector.ImageVector

data class AppMenuSection(
    val id: String,
    val title: String,
    val icon: ImageVector,
    val items: List<AppMenuItem>,
    val isAccordion: Boolean = true,
)
