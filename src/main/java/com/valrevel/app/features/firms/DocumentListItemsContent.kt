/*
 * Draws one row of a lazy document list. The item at the given index becomes a rounded, raised
 * surface. Its body comes from FirmDocumentsViewFirmDocumentsViewClosure2x9x1x1x2x2 and its click
 * handler is a FirmDocumentsViewFirmDocumentsViewClosure2x9x1x1x2x1x1 built from the repository,
 * the firm id and the screen's shared MutableState holders. Those holders belong to the caller;
 * this class only passes them on to the click handler.
 */
package com.valrevel.app.features.firms

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valrevel.app.designsystem.AppColors
import com.valrevel.app.models.FirmDocumentDTO
import com.valrevel.app.repositories.FirmRepository
import kotlinx.coroutines.CoroutineScope

/**
 * The index is used directly on items, so it must come from a list of the same size, and an index
 * outside items throws.
 */
class DocumentListItemsContent(
    private val items: List<FirmDocumentDTO>,
    private val coroutineScope: CoroutineScope,
    private val repository: FirmRepository,
    private val firmId: Int,
    private val folderIdState: androidx.compose.runtime.MutableState<Int?>,
    private val loadingState: androidx.compose.runtime.MutableState<Boolean>,
    private val errorState: androidx.compose.runtime.MutableState<String>,
    private val itemsState: androidx.compose.runtime.MutableState<List<FirmDocumentDTO>?>,
    private val statusState: androidx.compose.runtime.MutableState<String?>,
    private val canUploadState: androidx.compose.runtime.MutableState<Boolean>,
    private val folderNameState: androidx.compose.runtime.MutableState<String>,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope, i: Int) {
        // The list fixed at construction is read here, not itemsState, so rows follow whatever
        // list this object was built with.
        val dto = items[i]
        // The handler is remembered per coroutine scope, repository, firm id and item, so a change
        // in any of them builds a new one; the state holders are not part of the key.
        val onClick = remember(coroutineScope, repository, firmId, dto) {
            FirmDocumentsViewFirmDocumentsViewClosure2x9x1x1x2x1x1(
                coroutineScope,
                dto,
                repository,
                firmId,
                folderIdState,
                loadingState,
                errorState,
                itemsState,
                statusState,
                canUploadState,
                folderNameState,
            )
        }
        // The type test is an exact string match, so any other value leaves the row drawn but not
        // clickable.
        Surface(
            // Only folders can be opened
            modifier = Modifier.fillMaxWidth().clickable(enabled = dto.type == "folder", onClick = onClick),
            shape = androidx.compose.foundation.shape.RoundedCornerShape(18.dp),
            color = AppColors.surface,
            shadowElevation = 2.dp,
            content = FirmDocumentsViewFirmDocumentsViewClosure2x9x1x1x2x2(dto),
        )
    }
}
