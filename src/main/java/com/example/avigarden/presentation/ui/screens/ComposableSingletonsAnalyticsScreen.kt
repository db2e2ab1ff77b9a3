/*
 * Holds the analytics screen's top bar and feeder consumption card as composable lambdas, each
 * stored once in a field of a single object and shared by every caller. The top bar shows the
 * title lambda, and the card's body is the consumption content lambda: a heading above a
 * fixed-height chart area. Each field reads the other only inside its lambda body, so that read
 * happens at composition, not while the object initialises.
 */
package com.example.avigarden.presentation.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

object ComposableSingletonsAnalyticsScreen {

    internal val topBarTitle: @Composable () -> Unit = {
        Text(
            text = "Aviary Analytics",
            fontWeight = FontWeight.Bold
        )
    }

    internal val topBar: @Composable () -> Unit = {
        TopAppBar(
            title = topBarTitle,
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = MaterialTheme.colorScheme.background,
                titleContentColor = MaterialTheme.colorScheme.primary
            )
        )
    }

    /**
     * The ColumnScope receiver matches the type of Card's content parameter, so the card can take
     * this lambda directly. Padding is applied before fillMaxWidth, so the column spans the card
     * and insets its content by 16dp on every side.
     */
    internal val feederConsumptionContent: @Composable ColumnScope.() -> Unit = {
        Column(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth()
        ) {
            Text(
                text = "Weekly Feeder Consumption (g/ml)",
                modifier = Modifier.padding(bottom = 12.dp),
                color = MaterialTheme.colorScheme.primary,
                fontWeight = FontWeight.Bold
            )
            // The fixed 180dp height gives the chart a bounded area, and the chart is centred
            // within it.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(180.dp),
                contentAlignment = Alignment.Center
            ) {
                StackedBarChart()
            }
        }
    }

    /**
     * The LazyItemScope receiver means this card is built to be the content of a lazy list item.
     */
    internal val feederConsumptionCard: @Composable LazyItemScope.() -> Unit = {
        Card(
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
            content = feederConsumptionContent
        )
    }
}
