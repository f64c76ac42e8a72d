/*
 * Holds the leading icons for the user-name and password fields of the login form. Each is stored
 * as a composable lambda so it can be passed wherever a slot expects one. Both draw an 18 dp
 * filled Material icon tinted with the brand color. Neither has a content description, so
 * accessibility services treat them as decorative.
 */
package com.valrevel.app.features.authentication

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.valrevel.app.designsystem.AppColors

public object LoginFieldIcons {
    // Leading icon of the user-name field.
    internal val username: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Email,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = AppColors.brand
        )
    }

    // Leading icon of the password field.
    internal val password: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Lock,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = AppColors.brand
        )
    }
}
