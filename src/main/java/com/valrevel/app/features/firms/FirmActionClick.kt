/*
 * Click handler that passes its firm and the shared action-firm state to setActionFirm, so that
 * state is set to the clicked firm.
 */
package com.valrevel.app.features.firms

import androidx.compose.runtime.MutableState

import com.valrevel.app.models.FirmSummary

internal class FirmActionClick(
    private val firm: FirmSummary,
    private val actionFirm: MutableState<FirmSummary?>,
) : () -> Unit {
    override fun invoke() {
        setActionFirm(actionFirm, firm)
    }
}
