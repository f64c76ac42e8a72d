/*
 * Shows a contact section made of a bold heading and two text fields, bound to caller-owned
 * MutableState holders, so the typed phone and email values live in the caller's state.
 */
package com.valrevel.app.features.firms

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valrevel.app.designsystem.AppColors
import com.valrevel.app.designsystem.components.AppTextField

/**
 * Being a ColumnScope extension, this can only be called inside a Column-like scope.
 */
@Composable
fun ColumnScope.FirmEditContactContent(
    phoneState: MutableState<String>,
    emailState: MutableState<String>
) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text("İletişim Bilgileri", color = AppColors.brandDeep, fontSize = 15.sp, fontWeight = FontWeight.Bold)
        // Each edit is written back into phoneState, which recomposes the field with the new text;
        // the email field works the same way, with no validation.
        AppTextField(phoneState.value, { phoneState.value = it }, "Telefon Numarası")
        AppTextField(emailState.value, { emailState.value = it }, "E-posta Adresi")
    }
}
