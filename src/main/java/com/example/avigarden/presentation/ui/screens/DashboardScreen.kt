/*
 * Lists the view model's sightings under a fixed banner and header. Each sighting becomes a card
 * showing its species, time, behaviour, remarks, weather and an optional photo URI. The delete
 * icon on a card passes that sighting's id to viewModel.deleteSighting.
 */
package com.example.avigarden.presentation.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.avigarden.domain.model.BirdSighting
import com.example.avigarden.presentation.viewmodel.AppViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The sighting timeline, newest first, each sighting with a delete.
 */
@Composable
fun DashboardScreen(viewModel: AppViewModel) {
    val state by viewModel.state.collectAsState()
    val sightings = state.sightings

    ScreenScaffold(title = ComposableSingletonsDashboardScreen.topBarTitle) {
        item(content = ComposableSingletonsDashboardScreen.proBannerCard)
        item(content = ComposableSingletonsDashboardScreen.timelineHeader)
        // An empty list shows a single placeholder item in place of cards.
        if (sightings.isEmpty()) {
            item(content = ComposableSingletonsDashboardScreen.emptySightings)
        } else {
            // Each item's key comes from its sighting's id, so a card stays tied to its sighting
            // when others are added or deleted above it. Ids must therefore be unique within the
            // list.
            items(
                count = sightings.size,
                key = ItemKeyLookup({ (it as BirdSighting).id }, sightings),
                contentType = ItemContentTypeLookup(NullContentTypeSelector, sightings)
            ) { index ->
                SightingCard(sightings[index], onDelete = viewModel::deleteSighting)
            }
        }
    }
}

@Composable
private fun SightingCard(sighting: BirdSighting, onDelete: (String) -> Unit) {
    // The formatter uses the device's locale and time zone and is rebuilt whenever the card
    // recomposes. The pattern gives a short month, an unpadded day and 24-hour time, so 2:07 pm
    // shows as 14:07.
    val time = SimpleDateFormat("MMM d, HH:mm", Locale.getDefault()).format(Date(sighting.timestamp))
    SectionCard {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text(sighting.speciesName, color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold)
                DetailText("$time · ${sighting.behavior}")
                DetailText(sighting.remarks)
                DetailText(weatherLine(sighting.temperature, sighting.windSpeed, sighting.skyCondition))
                // The photo line appears only when photoUri is not null, and the URI is shown as
                // plain text.
                sighting.photoUri?.let { DetailText("Photo: $it") }
            }
            // The lambda captures this card's id, so the button deletes the sighting it was drawn
            // for.
            IconButton(onClick = { onDelete(sighting.id) }, modifier = Modifier.padding(start = 8.dp)) {
                Icon(Icons.Default.Delete, contentDescription = "Delete ${sighting.speciesName}", tint = Color.Gray)
            }
        }
    }
}
