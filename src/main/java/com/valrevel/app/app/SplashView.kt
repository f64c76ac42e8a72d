/*
 * Shows an animated splash screen that fades and scales a logo, title, slogan and role band into
 * view, holds them, then zooms everything out to invisible. A single coroutine flips three boolean
 * flags at fixed delays, and each animated value derives its target and duration from those flags.
 * The sequence runs about 0 ms start, 450 ms slogan, 3400 ms zoom-out. The screen ends fully
 * transparent but stays composed, since nothing here navigates away.
 */
package com.valrevel.app.app

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valrevel.app.R
import com.valrevel.app.designsystem.AppColors
import kotlinx.coroutines.delay

@Composable
fun SplashView() {
    // All three flags start false and only ever go from false to true. The `when` blocks below
    // depend on that order.
    var startAnim     by remember { mutableStateOf(false) }
    var showSlogan    by remember { mutableStateOf(false) }
    var zoomOut       by remember { mutableStateOf(false) }

    // Keyed on Unit, so the sequence runs once per entry into composition. If the view leaves
    // composition, the coroutine is cancelled and the remembered flags reset.
    LaunchedEffect(Unit) {
        startAnim = true
        delay(450)        // logo beliriyor
        showSlogan = true
        delay(2950)       // slogan görünür kalsın
        zoomOut = true    // yavaş yakınlaş + fade out
    }

    // Logo scale: başlangıçta hafif küçük, yakınlaşmada büyüyerek kaybolsun
    val logoScale by animateFloatAsState(
        targetValue = when {
            // zoomOut is checked first because startAnim stays true after it. With the other order
            // the logo would never leave scale 1.
            zoomOut    -> 2.4f
            startAnim  -> 1f
            else       -> 0.88f
        },
        animationSpec = tween(
            durationMillis = if (zoomOut) 1450 else 500,
            easing = FastOutSlowInEasing
        ),
        label = "logoScale"
    )
    // The target and the duration change in the same recomposition, so the new tween applies.
    // Fade-in is 0 to 1 over 450 ms. Fade-out is 1 to 0 over 1100 ms, which ends before the 1450
    // ms zoom does.
    val contentAlpha by animateFloatAsState(
        targetValue = when {
            zoomOut    -> 0f
            startAnim  -> 1f
            else       -> 0f
        },
        animationSpec = tween(
            durationMillis = if (zoomOut) 1100 else 450,
            easing = FastOutSlowInEasing
        ),
        label = "contentAlpha"
    )

    // This value is multiplied by contentAlpha through the nested alpha modifiers. At zoom-out its
    // 650 ms fade and the parent's 1100 ms fade run together.
    val sloganAlpha by animateFloatAsState(
        // Slogan zoom-out ile beraber solup kaybolsun
        if (zoomOut) 0f else if (showSlogan) 1f else 0f,
        tween(durationMillis = 650),
        label = "sloganAlpha"
    )

    androidx.compose.foundation.layout.Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.canvas),
        contentAlignment = Alignment.Center
    ) {
        // Scale and alpha come last, so they act on the whole padded column, including the slogan
        // and the band. Scaling pivots on the column's centre.
        androidx.compose.foundation.layout.Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .navigationBarsPadding()
                .padding(horizontal = 24.dp, vertical = 0.dp)
                .scale(logoScale)
                .alpha(contentAlpha),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // This spacer and the one after the slogan share the leftover height equally. That
            // keeps the logo group vertically centred while the band sits at the bottom.
            Spacer(Modifier.weight(1f))

            // The inner padding is applied after clip and border, so the logo is inset 14 dp
            // inside the circle. That leaves an 84 dp drawing area.
            androidx.compose.foundation.layout.Box(
                modifier = Modifier
                    .size(112.dp)
                    .clip(CircleShape)
                    .background(AppColors.surface)
                    .border(1.dp, AppColors.border, CircleShape)
                    .padding(14.dp),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(R.drawable.brand_logo),
                    contentDescription = "Yön İSG",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Fit
                )
            }

            Spacer(Modifier.height(20.dp))

            Text(
                text = "YÖN İSG",
                color = AppColors.brand,
                fontSize = 28.sp,
                fontWeight = FontWeight.ExtraBold,
                letterSpacing = 0.5.sp
            )

            Spacer(Modifier.height(10.dp))

            Text(
                text = stringResource(R.string.slogan),
                modifier = Modifier.alpha(sloganAlpha),
                color = AppColors.textSecondary,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                letterSpacing = (-0.2).sp
            )

            // The band below uses a plain alpha rather than an animated one. It vanishes instantly
            // at zoom-out while the rest fades.
            Spacer(Modifier.weight(1f))

            // Alt küçük rol bandı
            androidx.compose.foundation.layout.Box(
                modifier = Modifier
                    .padding(bottom = 24.dp)
                    .alpha(if (zoomOut) 0f else 1f)
                    .clip(RoundedCornerShape(8.dp))
                    .background(AppColors.brandSoft)
                    .padding(horizontal = 14.dp, vertical = 6.dp)
            ) {
                Text(
                    text = "YÖNETİM PANELİ",
                    color = AppColors.brandDeep,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 1.sp
                )
            }
        }
    }
}
