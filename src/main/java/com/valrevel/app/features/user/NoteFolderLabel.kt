/*
 * Wraps one folder as a composable row-content lambda that draws the folder's name in the app's
 * text color, ignoring the RowScope receiver.
 */
package com.valrevel.app.features.user

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.valrevel.app.designsystem.AppColors
import com.valrevel.app.models.NoteFolderDTO

class NoteFolderLabel(
private val folder: NoteFolderDTO
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(row: RowScope) {
                        Text(folder.name, color = AppColors.text)
                    }
}
