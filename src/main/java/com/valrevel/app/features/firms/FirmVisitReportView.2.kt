package com.valrevel.app.features.firms

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valrevel.app.core.location.GpsSamplingResult
import com.valrevel.app.core.location.VisitGpsRules
import com.valrevel.app.designsystem.AppColors
import com.valrevel.app.models.VisitDocumentOptionDTO
import com.valrevel.app.models.VisitFormDoctorDTO

// State readers and writers used by the firm visit report form, and the
// GPS banner that shows a status message with an icon.

private fun stateString1(state: MutableState<String>): String = state.value

/**
 * Nullable readers return null while the value is unknown, so callers must handle null rather than
 * assume a default such as zero.
 */
private fun stateDouble4(state: MutableState<Double?>): Double? = state.value

private fun stateDouble7(state: MutableState<Double?>): Double? = state.value

private fun stateGpsRules10(state: MutableState<VisitGpsRules?>): VisitGpsRules? = state.value

/**
 * List readers return whatever list the state holds, including an empty one; an empty list is a
 * valid value here, not a missing one.
 */
private fun stateDocumentOptions13(state: MutableState<List<VisitDocumentOptionDTO>>): List<VisitDocumentOptionDTO> = state.value

private fun stateFormDoctors16(state: MutableState<List<VisitFormDoctorDTO>>): List<VisitFormDoctorDTO> = state.value

private fun stateInt19(state: MutableState<Int?>): Int? = state.value

private fun stateBoolean22(state: MutableState<Boolean>): Boolean = state.value

/**
 * Each setter writes straight into the shared MutableState, so any composable reading that state
 * recomposes after the write.
 */
private fun setStateBoolean23(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun stateString25(state: MutableState<String>): String = state.value

private fun stateString28(state: MutableState<String>): String = state.value

private fun stateString31(state: MutableState<String>): String = state.value

private fun stateBoolean34(state: MutableState<Boolean>): Boolean = state.value

private fun setStateBoolean35(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun stateMap37(state: MutableState<Map<String, String>>): Map<String, String> = state.value

private fun stateBoolean40(state: MutableState<Boolean>): Boolean = state.value

private fun setStateBoolean41(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun stateBoolean43(state: MutableState<Boolean>): Boolean = state.value

private fun setStateBoolean44(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun stateInt46(state: MutableState<Int>): Int = state.value

private fun setStateInt47(state: MutableState<Int>, value: Int) {
    state.value = value
}

private fun stateFloat49(state: MutableState<Float?>): Float? = state.value

private fun stateInt52(state: MutableState<Int>): Int = state.value

private fun setStateInt53(state: MutableState<Int>, value: Int) {
    state.value = value
}

private fun stateSamplingResult55(state: MutableState<GpsSamplingResult?>): GpsSamplingResult? = state.value

private fun stateDouble58(state: MutableState<Double?>): Double? = state.value

private fun stateBoolean61(state: MutableState<Boolean>): Boolean = state.value

private fun setStateBoolean62(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun stateBoolean64(state: MutableState<Boolean>): Boolean = state.value

private fun setStateBoolean65(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun stateBoolean67(state: MutableState<Boolean>): Boolean = state.value

private fun setStateBoolean68(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun stateString70(state: MutableState<String>): String = state.value

private fun stateInt73(state: MutableState<Int>): Int = state.value

private fun setStateInt74(state: MutableState<Int>, value: Int) {
    state.value = value
}

@Composable
private fun GpsBanner(title: String, detail: String, danger: Boolean) {
    // One colour drives the tint, both texts and the background, so danger and success banners can
    // never mix palettes. Danger picks the warning icon and success the check icon.
    val color = if (danger) AppColors.danger else AppColors.success
    // The background is the status colour at 11% alpha, which keeps the full-strength text and
    // icon readable on top of it.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = color.copy(alpha = 0.11f),
        shape = RoundedCornerShape(16.dp),
    ) {
        // Top alignment keeps the icon level with the title line when the detail wraps onto
        // several lines, rather than centring it against the whole block.
        Row(
            modifier = Modifier.padding(14.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The icon has no content description because the title text beside it carries the
            // same meaning; a screen reader would otherwise announce the status twice.
            Icon(
                imageVector = if (danger) Icons.Filled.Warning else Icons.Filled.CheckCircle,
                contentDescription = null,
                tint = color,
                modifier = Modifier.size(20.dp),
            )
            // weight(1f) lets the text column take all width left after the 20dp icon and 10dp
            // gap, so long detail text wraps instead of pushing the row past the banner edge.
            Column(Modifier.weight(1f)) {
                Text(title, color = color, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(4.dp))
                Text(detail, color = color, fontSize = 13.sp)
            }
        }
    }
}
