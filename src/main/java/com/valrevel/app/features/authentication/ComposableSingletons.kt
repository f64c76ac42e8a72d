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

/**
 * Holds composable lambdas as single instances, so each is created once and reused on every
 * composition.
 */
public object ComposableSingletons {
  public object LoginViewKt {
    // Leading icon of the e-mail field.
    internal val `lambda-1`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Email,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = AppColors.brand
        )
    }

    // Leading icon of the password field.
    internal val `lambda-2`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Lock,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = AppColors.brand
        )
    }
  }
}
