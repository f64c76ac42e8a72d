package com.valrevel.app.features.firms

import androidx.compose.runtime.MutableState

// Applies the checkbox state of a document type to the selection.
internal class DocumentTypeChecked(
    private val key: String,
    private val selectedDocumentTypes: MutableState<Set<String>>
) : (Boolean) -> Unit {

    override fun invoke(checked: Boolean) {
        // The checked flag is applied directly instead of toggling, so a repeated true or false
        // leaves the set unchanged; sets ignore duplicate adds and absent removals.
        selectedDocumentTypes.value = if (checked) {
            selectedDocumentTypes.value + key
        } else {
            selectedDocumentTypes.value - key
        }
    }
}
