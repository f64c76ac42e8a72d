/*
 * Draws one compact, tappable action tile from a label pair, an icon and a click callback, with
 * every color taken from AppColors. The tile keeps no state of its own, and the click is simply
 * forwarded to the caller's lambda.
 */
package com.valrevel.app.features.user

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valrevel.app.designsystem.AppColors

// A bordered, clickable surface with an icon beside a bold label and a
// smaller secondary line.
@Composable
private fun InsertActionButton(
    label: String,
    subLabel: String,
    icon: ImageVector,
    onClick: () -> Unit,
) {
    // One shape object serves both the surface outline and the clip, so the click ripple stays
    // inside the same rounded corners the border draws.
    val shape = RoundedCornerShape(12.dp)
    Surface(
        shape = shape,
        color = AppColors.canvas,
        border = BorderStroke(1.dp, AppColors.hairline),
        modifier = Modifier
            .clip(shape)
            .clickable(onClick = onClick),
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // A null contentDescription marks the icon as decorative, so accessibility services
            // read only the two texts.
            Icon(icon, contentDescription = null, tint = AppColors.brand, modifier = Modifier.size(18.dp))
            // The label sits above the subLabel, with the label only slightly larger and bold to
            // rank it first.
            Column {
                Text(label, color = AppColors.text, fontSize = 11.sp, fontWeight = FontWeight.Bold)
                Text(subLabel, color = AppColors.textSecondary, fontSize = 10.sp)
            }
        }
    }
}
