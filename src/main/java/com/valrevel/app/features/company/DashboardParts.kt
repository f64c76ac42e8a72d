/*
 * Shared composables that turn a dashboard's fetch state and data into screen content.
 * DashboardPanel picks a status block or a scrolling column from DashboardMode, and the content
 * passed to it is built from DashboardSection cards filled with DashboardRow lines. KpiSection,
 * SeriesSection, PlanSection and ActivitySection map server DTOs to those rows. The last three
 * draw nothing for an empty list, while KpiSection drops single null counts. percentText formats
 * the percentages that the series rows show.
 */
package com.valrevel.app.features.company

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight

import com.valrevel.app.designsystem.AppColors
import com.valrevel.app.designsystem.AppSpacing
import com.valrevel.app.designsystem.AppTypography
import com.valrevel.app.designsystem.components.AppCard
import com.valrevel.app.designsystem.components.StatusBlock
import com.valrevel.app.designsystem.components.StatusTone
import com.valrevel.app.features.shell.DashboardMode
import com.valrevel.app.models.DashboardActivityItemDTO
import com.valrevel.app.models.DashboardPlanItemDTO
import com.valrevel.app.models.FirmamDashboardDTO

/** The loading, failure, offline and empty states of a dashboard panel; [content] only when Ready. */
@Composable
fun DashboardPanel(
    mode: DashboardMode,
    error: String?,
    emptyText: String,
    onRetry: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    // One padding modifier is shared by the four status branches, so every non-Ready state sits at
    // the same inset.
    val pad = Modifier.padding(AppSpacing.screen)
    when (mode) {
        DashboardMode.Loading -> StatusBlock(tone = StatusTone.Loading, message = "Yükleniyor…", modifier = pad)
        // Failed and Offline show the given error when there is one and fall back to a fixed
        // message otherwise; Failed, Offline and Empty pass onRetry as the block's action, while
        // Loading gets none.
        DashboardMode.Failed -> StatusBlock(tone = StatusTone.Error, message = error ?: "Panel yüklenemedi.", modifier = pad, onAction = onRetry)
        DashboardMode.Offline -> StatusBlock(tone = StatusTone.Offline, message = error ?: "İnternet bağlantısı yok.", modifier = pad, onAction = onRetry)
        DashboardMode.Empty -> StatusBlock(tone = StatusTone.Empty, message = emptyText, modifier = pad, onAction = onRetry)
        // The whole Ready column scrolls and spaces its children by AppSpacing.md, so sections
        // added by content stack with even gaps.
        DashboardMode.Ready -> Column(
            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(AppSpacing.screen),
            verticalArrangement = Arrangement.spacedBy(AppSpacing.md),
        ) {
            // A failed reload keeps the data of the last load on screen, with its message above it.
            if (error != null) Text(error, style = AppTypography.caption, color = AppColors.danger)
            // content runs in this Column's scope, below the error caption when one is shown.
            content()
        }
    }
}

/** A titled card of rows. */
@Composable
fun DashboardSection(title: String, content: @Composable ColumnScope.() -> Unit) {
    // The title and the rows share one column inside the card, spaced by AppSpacing.xs.
    AppCard {
        Column(verticalArrangement = Arrangement.spacedBy(AppSpacing.xs)) {
            Text(title, style = AppTypography.headline, color = AppColors.text)
            content()
        }
    }
}

/** One label/value line; tappable when [onClick] is given. */
@Composable
fun DashboardRow(label: String, value: String, detail: String? = null, onClick: (() -> Unit)? = null) {
    // The click modifier comes before the padding, so the tap area includes the padding; with no
    // onClick the row gets no click handling at all.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(vertical = AppSpacing.xs),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the label column all the width the value leaves, which pushes the value
        // to the end of the row.
        Column(Modifier.weight(1f)) {
            // Tappable rows show their label in the brand colour.
            Text(label, style = AppTypography.body, color = if (onClick != null) AppColors.brand else AppColors.text)
            // A null, empty or blank detail adds no second line.
            if (!detail.isNullOrBlank()) Text(detail, style = AppTypography.caption, color = AppColors.textSecondary)
        }
        Text(value, style = AppTypography.body, fontWeight = FontWeight.Bold, color = AppColors.text)
    }
}

/** Counts that the server may leave out (null) are not shown. */
@Composable
fun KpiSection(title: String, kpis: List<Pair<String, Int?>>) {
    DashboardSection(title) {
        // For kpis [("Firma", 3), ("Pasif atanmış", null)] only the row "Firma 3" is drawn; the
        // card and its title still appear even when every value is null.
        kpis.forEach { (label, value) -> if (value != null) DashboardRow(label, value.toString()) }
    }
}

/**
 * Draws one row per label and pairs it by index with values and percents. Labels set the row
 * count, so a missing value shows 0 and a missing percent drops the suffix.
 */
@Composable
fun SeriesSection(title: String, series: FirmamDashboardDTO.Series) {
    // With no labels there is no card at all, rather than an empty titled one.
    if (series.labels.isEmpty()) return
    DashboardSection(title) {
        series.labels.forEachIndexed { i, label ->
            val percent = series.percents.getOrNull(i)?.let { " (${percentText(it)})" }.orEmpty()
            DashboardRow(label, "${series.values.getOrNull(i) ?: 0}$percent")
        }
    }
}

@Composable
fun PlanSection(items: List<DashboardPlanItemDTO>) {
    // An empty plan list draws nothing.
    if (items.isEmpty()) return
    DashboardSection("Plan") {
        // The value is the percent with % in front (40 becomes "%40"), or empty when percent is
        // null; the item's text becomes the detail line.
        items.forEach { DashboardRow(it.name, it.percent?.let { p -> "%$p" }.orEmpty(), it.text) }
    }
}

/** Activity rows; a row that carries a risk opens the firm list filtered by it. */
@Composable
fun ActivitySection(title: String, items: List<DashboardActivityItemDTO>, openFirms: (String) -> Unit) {
    // An empty activity list draws nothing.
    if (items.isEmpty()) return
    DashboardSection(title) {
        // The value prefers the count, then the date, then an empty string; only items with a risk
        // get an onClick, and that risk string is what openFirms receives.
        items.forEach { item ->
            DashboardRow(
                label = item.title,
                value = item.count?.toString() ?: item.date.orEmpty(),
                detail = item.text,
                onClick = item.risk?.let { risk -> { openFirms(risk) } },
            )
        }
    }
}

/**
 * Rounds to a whole number and puts the sign in front: 12.4 gives "%12" and 99.6 gives "%100".
 * String.format uses the default locale.
 */
fun percentText(value: Double): String = "%" + "%.0f".format(value)
