package com.valrevel.app.features.firms

import androidx.compose.runtime.MutableState

// Adds the document type to the selection, or removes it when already selected.
internal class DocumentTypeToggle(
    private val key: String,
    private val selectedDocumentTypes: MutableState<Set<String>>
) : () -> Unit {

    override fun invoke() {
        // A new set is assigned rather than mutating the old one, so the state change is observed
        // and readers recompose. Removing an absent key never happens here because of the contains
        // check.
        selectedDocumentTypes.value = if (selectedDocumentTypes.value.contains(key)) {
            selectedDocumentTypes.value - key
        } else {
            selectedDocumentTypes.value + key
        }
    }
}
