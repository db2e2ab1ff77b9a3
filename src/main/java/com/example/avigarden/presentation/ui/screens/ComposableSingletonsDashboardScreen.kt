/*
 * Holds ready-made composable lambdas for a dashboard screen: a top bar title, a PRO banner, a
 * timeline heading and an empty-history placeholder. Because they are vals of an object, each
 * lambda is created once and the same instance is returned on every access. The banner is built in
 * two layers: proBannerCard supplies the Card shell and passes proBannerContent as the Card's
 * content. The three values with a LazyItemScope receiver can only be invoked inside a lazy list
 * item.
 */
package com.example.avigarden.presentation.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Read-only holder; its members are internal, so only this module can use them.
 */
object ComposableSingletonsDashboardScreen {
    // -------------------------------------------
// Top bar title
// -------------------------------------------
    internal val topBarTitle: @Composable () -> Unit = {
        Text(
            text = "AviGarden Hub",
            fontWeight = FontWeight.Bold
        )
    }

    // -------------------------------------------
// PRO version banner card content
// -------------------------------------------
    internal val proBannerContent: @Composable ColumnScope.() -> Unit = {
        Row(
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The star takes the theme's secondary color while both texts use primary, so the icon
            // stands apart from the wording beside it.
            Icon(
                imageVector = Icons.Default.Star,
                contentDescription = "Pro Status",
                tint = MaterialTheme.colorScheme.secondary
            )
            // The plain Modifier adds no size rules, so the column takes only the room its text
            // needs within what the Row leaves after the icon and the 12 dp gap.
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // At 14 sp and bold, this heading sits above the 12 sp description.
                Text(
                    text = "PRO Version Active & Free",
                    color = MaterialTheme.colorScheme.primary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
                // The copy keeps the primary hue but draws it at 80 percent opacity, dimming the
                // description against the heading.
                Text(
                    text = "Enjoy unlimited sighting database entries, radar maps, background alerts, and premium spline charts.",
                    color = MaterialTheme.colorScheme.primary.copy(alpha = 0.8f),
                    fontSize = 12.sp
                )
            }
        }
    }

    // -------------------------------------------
// List items: PRO banner, timeline header and empty state
// -------------------------------------------
    internal val proBannerCard: @Composable LazyItemScope.() -> Unit = {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.08f)
            ),
            content = proBannerContent
        )
    }

    /**
     * The 8 dp top padding separates this heading from the list item above it, and at 18 sp it is
     * larger than any banner text.
     */
    internal val timelineHeader: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = "Sighting History Timeline",
            modifier = Modifier.padding(top = 8.dp),
            color = MaterialTheme.colorScheme.primary,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * The fixed 140 dp height keeps the placeholder the same size; fillMaxWidth lets the centering
     * use the full list width.
     */
    internal val emptySightings: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier.fillMaxWidth().height(140.dp),
            contentAlignment = Alignment.Center
        ) {
            // Color.Gray is a fixed color and does not come from the theme's color scheme.
            Text(
                text = "No sightings logged yet. Go to map to log one!",
                color = Color.Gray,
                fontSize = 13.sp
            )
        }
    }
}
