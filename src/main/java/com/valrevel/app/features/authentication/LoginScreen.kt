/*
 * Login form whose fields read from LoginViewModel and write each edit straight back to it. The
 * keyboard Done action and the submit button both call vm.login(), and vm.canSubmit, vm.isLoading
 * and vm.errorMessage decide the button's state and the error line. Everything sits in one
 * vertically scrolling column between a branding header fed with vm.portal and a branding footer.
 */
package com.valrevel.app.features.authentication

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valrevel.app.designsystem.AppColors
import com.valrevel.app.designsystem.AppSpacing
import com.valrevel.app.designsystem.components.PrimaryButton

/** Unified login: the server's role picks the home, so there is no portal switch here. */
@Composable
fun LoginView(vm: LoginViewModel) {
    // Modifier order matters here. Background comes before verticalScroll, so the canvas colour
    // fills the whole screen, and padding comes after it, so the padding scrolls with the content.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.canvas)
            .verticalScroll(rememberScrollState())
            .padding(AppSpacing.screen),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(AppSpacing.md),
    ) {
        Spacer(Modifier.height(AppSpacing.xl))
        AuthBrandingHeader(portal = vm.portal)
        Spacer(Modifier.height(AppSpacing.lg))
        // Every keystroke is assigned to vm.username, and the field shows whatever vm.username
        // holds.
        OutlinedTextField(
            value = vm.username,
            onValueChange = { vm.username = it },
            label = { Text("Kullanıcı adı") },
            leadingIcon = LoginFieldIcons.username,
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
        )
        // While vm.isPasswordHidden is true, the text is drawn masked by
        // PasswordVisualTransformation. This changes only the display; vm.password keeps the typed
        // text. Done on the keyboard calls vm.login().
        OutlinedTextField(
            value = vm.password,
            onValueChange = { vm.password = it },
            label = { Text("Şifre") },
            leadingIcon = LoginFieldIcons.password,
            trailingIcon = {
                IconButton(onClick = { vm.isPasswordHidden = !vm.isPasswordHidden }) {
                    // The icon shows what a tap will do: the open-eye Visibility icon while the
                    // password is hidden. Its content description follows the same flag.
                    Icon(
                        imageVector = if (vm.isPasswordHidden) Icons.Filled.Visibility else Icons.Filled.VisibilityOff,
                        contentDescription = if (vm.isPasswordHidden) "Şifreyi göster" else "Şifreyi gizle",
                        tint = AppColors.textSecondary,
                    )
                }
            },
            visualTransformation = if (vm.isPasswordHidden) PasswordVisualTransformation() else VisualTransformation.None,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { vm.login() }),
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
        )
        // The whole row toggles vm.rememberMe on click, so tapping the label works too. The
        // Checkbox sets the new value directly from its own callback.
        Row(
            modifier = Modifier.fillMaxWidth().clickable { vm.rememberMe = !vm.rememberMe },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Checkbox(checked = vm.rememberMe, onCheckedChange = { vm.rememberMe = it })
            Text("Beni hatırla", color = AppColors.text, fontSize = 14.sp)
        }
        // The error line exists only while vm.errorMessage is non-null.
        vm.errorMessage?.let { Text(it, color = AppColors.danger, fontSize = 13.sp) }
        // The button is disabled unless vm.canSubmit is true, and its loading state follows
        // vm.isLoading.
        PrimaryButton(
            title = "Giriş Yap",
            onClick = { vm.login() },
            modifier = Modifier.fillMaxWidth(),
            enabled = vm.canSubmit,
            loading = vm.isLoading,
        )
        Spacer(Modifier.height(AppSpacing.lg))
        AuthFooterBrandingView()
    }
}
