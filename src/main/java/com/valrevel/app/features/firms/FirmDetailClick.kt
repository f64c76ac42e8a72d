/*
 * Click handler that sets the view model's route to a detail route built from its firm's id.
 */
package com.valrevel.app.features.firms

import com.valrevel.app.models.FirmSummary

internal class FirmDetailClick(
    private val vm: FirmsListViewModel,
    private val firm: FirmSummary,
) : () -> Unit {
    override fun invoke() {
        vm.route = FirmRoute.Detail(firm.id)
    }
}
