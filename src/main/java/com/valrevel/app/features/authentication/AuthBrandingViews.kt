/*
 * Builds the branded pieces shown around the authentication screens: a header with the logo, brand
 * name and portal label, a set of legal links, and a "powered by" credit block.
 * AuthFooterBrandingView stacks the legal links, without the website entry, above the credit
 * block. It passes its onDark flag to both, so their text tints match a dark or light backdrop.
 * Tapping a link or the credit hands a URL to the system through an ACTION_VIEW intent, started
 * from the composition's LocalContext. None of these composables keep state between
 * recompositions.
 */
package com.valrevel.app.features.authentication

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valrevel.app.R
import com.valrevel.app.designsystem.AppColors
import com.valrevel.app.designsystem.AppTypography
import com.valrevel.app.models.PortalKind

/** Shared auth branding pieces (logo header, legal links, footer). */

@Composable
fun AuthLegalLinksView(
    modifier: Modifier = Modifier,
    onDark: Boolean = false,
    showWebsite: Boolean = true,
) {
    // Read during composition so the click lambdas below capture a Context they can later start
    // activities from.
    val context = LocalContext.current
    // When onDark is true, the theme's secondary text color is swapped for 75% white so the links
    // stay readable over dark backgrounds.
    val linkColor = if (onDark) Color.White.copy(alpha = 0.75f) else AppColors.textSecondary

    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        // The website entry sits on its own line above the row and always uses the brand color,
        // whatever onDark is.
        if (showWebsite) {
            Text(
                text = LegalLink.WEBSITE.title,
                style = AppTypography.caption.copy(fontWeight = FontWeight.SemiBold),
                color = AppColors.brand,
                modifier = Modifier.clickable { openLegalUrl(context, LegalLink.WEBSITE.url) },
            )
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The three legal entries appear in this fixed order, and each Text gets its own click
            // target that opens that entry's url.
            listOf(LegalLink.KVKK, LegalLink.POLICY, LegalLink.COPYRIGHT).forEach { link ->
                Text(
                    text = link.title,
                    color = linkColor,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    modifier = Modifier.clickable { openLegalUrl(context, link.url) },
                )
            }
        }
    }
}

/**
 * Parses the string into a Uri and asks the system for an activity that can view it, typically a
 * browser.
 */
private fun openLegalUrl(context: Context, url: String) {
    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}

@Composable
fun PoweredByGravityXView(
    modifier: Modifier = Modifier,
    onDark: Boolean = false,
) {
    val context = LocalContext.current
    // For the dark case there are two tints: 70% white for the small label and 95% white for the
    // name, so the label reads as secondary.
    val secondary = if (onDark) Color.White.copy(alpha = 0.70f) else AppColors.textSecondary
    val titleColor = if (onDark) Color.White.copy(alpha = 0.95f) else AppColors.text

    // clickable comes before padding, so the 12dp and 8dp padded margins are part of the tap
    // target and the whole column opens the credit URL.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clickable { openGravityXUrl(context, "https://poweredby.example") }
            .padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Text(
            text = "POWERED BY",
            fontSize = 11.sp,
            fontWeight = FontWeight.SemiBold,
            color = secondary,
            letterSpacing = 1.2.sp,
        )
        Text(
            text = "Acme Studio",
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
            color = titleColor,
        )
        // The logo is drawn in a 40dp square and scaled with Fit, which keeps its aspect ratio
        // inside that box.
        Image(
            painter = painterResource(id = R.drawable.gravity_x_logo),
            contentDescription = "Acme Studio",
            modifier = Modifier.size(40.dp),
            contentScale = ContentScale.Fit,
        )
    }
}

private fun openGravityXUrl(context: Context, url: String) {
    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}

@Composable
fun AuthFooterBrandingView(
    modifier: Modifier = Modifier,
    onDark: Boolean = false,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // showWebsite is false here, so the footer shows only the single row of three legal
        // entries.
        AuthLegalLinksView(onDark = onDark, showWebsite = false)
        PoweredByGravityXView(onDark = onDark)
    }
}

@Composable
fun AuthBrandingHeader(
    portal: PortalKind,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        // Order matters here: clip then background fills a 76dp circle, the border traces the same
        // circle, and the trailing padding insets the logo by 10dp on each side, leaving it 56dp.
        Box(
            modifier = Modifier
                .size(76.dp)
                .clip(CircleShape)
                .background(AppColors.surface)
                .border(1.dp, AppColors.border, CircleShape)
                .padding(10.dp),
            contentAlignment = Alignment.Center,
        ) {
            Image(
                painter = painterResource(id = R.drawable.brand_logo),
                contentDescription = "Örnek Firma",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Fit,
            )
        }

        // Fixed spacers are used instead of a spacedBy arrangement because the gaps differ: 10dp,
        // 2dp and 8dp.
        Spacer(Modifier.height(10.dp))

        Text(
            text = "ÖRNEK FİRMA",
            fontSize = 24.sp,
            fontWeight = FontWeight.ExtraBold,
            color = AppColors.brand,
            letterSpacing = 0.5.sp,
        )
        Spacer(Modifier.height(2.dp))
        Text(
            text = "YÖNETİM PANELİ",
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold,
            color = AppColors.brandDeep,
            letterSpacing = 1.0.sp,
        )

        Spacer(Modifier.height(8.dp))
        // Badge chip with a rounded 6dp soft brand background, sized to the portal title plus its
        // padding.
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(6.dp))
                .background(AppColors.brandSoft)
                .padding(horizontal = 10.dp, vertical = 4.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // This is the only text in the header that depends on the portal argument; everything
            // else is fixed.
            Text(
                text = portal.title,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                color = AppColors.brand,
            )
        }
    }
}
