/*
 * Shows the map screen: a radar of stored sightings around the current position, a card with that
 * position, its weather and any error, and a form that logs a new sighting. All shown data comes
 * from the view model's collected state, while the form's fields live in remembered local state
 * and are cleared after each submission. Species suggestions are recomputed on every recomposition
 * from the distinct names already in the sighting list. The radar turns each sighting's offset in
 * degrees into miles, then into pixels.
 */
package com.example.avigarden.presentation.ui.screens

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.example.avigarden.domain.model.BirdSighting
import com.example.avigarden.presentation.viewmodel.AppViewModel
import kotlin.math.cos
import kotlin.math.hypot

/** Miles in one degree of latitude. */
private const val MILES_PER_DEGREE = 69.0

/**
 * The radar around the current position, the position and its weather, and the form that logs a
 * sighting there.
 */
@Composable
fun MapScreen(viewModel: AppViewModel) {
    // Collecting the state flow makes every state change recompose the screen, which also
    // recomputes the suggestion list below.
    val state by viewModel.state.collectAsState()
    val speciesName = remember { mutableStateOf("") }
    val showSpeciesSuggestions = remember { mutableStateOf(false) }
    // Flock size is held as text and becomes a number only on submit.
    var flockSize by remember { mutableStateOf("1") }
    var behavior by remember { mutableStateOf("") }
    var remarks by remember { mutableStateOf("") }
    var photoUri by remember { mutableStateOf("") }
    // The trimmed name both filters the suggestions and is the species stored on submit, so
    // surrounding spaces never reach the view model.
    val typed = speciesName.value.trim()
    // Suggestions are the distinct stored species names, in first-seen order, that contain the
    // typed text ignoring case; with nothing typed the list is empty. Example: typing "blue" keeps
    // "Blue Jay" and drops "Robin".
    val suggestions = state.sightings.map { it.speciesName }.distinct()
        .filter { typed.isNotEmpty() && it.contains(typed, ignoreCase = true) }
    // The suggestions, and the name and flag state objects themselves rather than their values,
    // are passed to SuggestionItemContent, which is why those two are not delegated vars.
    val suggestionItem = SuggestionItemContent(suggestions, speciesName, showSpeciesSuggestions)

    ScreenScaffold(title = { Text("Radar Map", fontWeight = FontWeight.Bold) }) {
        item {
            SectionCard {
                // One decimal place, so a radius of 10f reads "10.0".
                SectionTitle("Sightings within %.1f miles".format(state.geofenceRadiusMiles))
                Radar(state.sightings, state.currentLatitude, state.currentLongitude, state.geofenceRadiusMiles)
            }
        }
        item {
            SectionCard {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Column(modifier = Modifier.weight(1f)) {
                        SectionTitle("Current Position")
                        // Four decimals, so 37.7749 and -122.4194 read "37.7749, -122.4194".
                        DetailText("%.4f, %.4f".format(state.currentLatitude, state.currentLongitude))
                        DetailText(state.weatherInfo.run { weatherLine(temperature, windSpeed, skyCondition) })
                        // Shown only while the state carries an error message.
                        state.errorMessage?.let { Text(it, color = MaterialTheme.colorScheme.error) }
                    }
                    // Disabled while the state reports loading.
                    IconButton(onClick = viewModel::requestLocationAndWeather, enabled = !state.isLoading) {
                        Icon(Icons.Default.Refresh, contentDescription = "Refresh position", tint = MaterialTheme.colorScheme.primary)
                    }
                }
            }
        }
        item {
            SectionCard {
                SectionTitle("Log a Sighting")
                FormField(speciesName.value, {
                    // Every edit sets the flag, so typing shows matching suggestions again even
                    // after the flag was cleared.
                    speciesName.value = it
                    showSpeciesSuggestions.value = true
                }, "Species name")
                // Shown only while the flag is set and something matches; the height cap of 160dp
                // makes a long list scroll inside the card.
                if (showSpeciesSuggestions.value && suggestions.isNotEmpty()) {
                    LazyColumn(modifier = Modifier.fillMaxWidth().heightIn(max = 160.dp)) {
                        // Each row is built by the SuggestionItemContent created above, given the
                        // row's index into suggestions.
                        items(suggestions.size) { index -> with(suggestionItem) { invoke(index) } }
                    }
                }
                FormField(flockSize, { flockSize = it }, "Flock size", KeyboardType.Number)
                FormField(behavior, { behavior = it }, "Behaviour")
                FormField(remarks, { remarks = it }, "Remarks")
                FormField(photoUri, { photoUri = it }, "Photo URI (optional)", KeyboardType.Uri)
                // Enabled only once the trimmed species name is non-empty.
                FormButton("Log Sighting", enabled = typed.isNotEmpty()) {
                    // A flock size that is not an integer, such as blank or "two", is stored as 1;
                    // a blank photo URI is passed as null.
                    viewModel.addSighting(typed, flockSize.toIntOrNull() ?: 1, behavior, remarks, photoUri.ifBlank { null })
                    // The form is reset after the sighting is handed on, with flock size back to
                    // "1". The suggestion flag is not reset, but with an empty name there are no
                    // suggestions, so the list stays hidden.
                    speciesName.value = ""
                    flockSize = "1"
                    behavior = ""
                    remarks = ""
                    photoUri = ""
                }
            }
        }
    }
}

/**
 * Rings at each quarter of the radius, the position at the centre, and a dot for each sighting
 * within the radius, placed by its offset in miles.
 */
@Composable
private fun Radar(sightings: List<BirdSighting>, latitude: Double, longitude: Double, radiusMiles: Float) {
    // Theme colours are read here, outside the Canvas, because its draw lambda is not composable
    // and cannot read MaterialTheme.
    val primary = MaterialTheme.colorScheme.primary
    val secondary = MaterialTheme.colorScheme.secondary
    // Taps on the canvas go to RadarTapHandler, and the Unit key keeps that pointer input running
    // across recompositions rather than restarting it.
    Canvas(
        modifier = Modifier
            .fillMaxWidth()
            .height(240.dp)
            .pointerInput(Unit) { RadarTapHandler(this) }
    ) {
        // The outer ring's radius is half the smaller side, so the radar always fits; on a canvas
        // 1000 px wide and 600 px tall it is 300 px.
        val radiusPx = size.minDimension / 2f
        // Rings sit at a quarter, half, three quarters and all of that radius: with 300 px they
        // are at 75, 150, 225 and 300 px.
        for (ring in 1..4) {
            drawCircle(primary.copy(alpha = 0.35f), radius = radiusPx * ring / 4f, style = Stroke(width = 2f))
        }
        // A degree of longitude shrinks with the cosine of latitude: at 60° it spans 34.5 miles
        // instead of 69.
        val milesPerDegreeLon = MILES_PER_DEGREE * cos(Math.toRadians(latitude))
        // Pixels per mile, for example 300 px over a 10-mile radius gives 30 px per mile.
        val scale = radiusPx / radiusMiles
        // Each sighting's offset in miles east and north of the position is taken on a flat
        // approximation around that position.
        sightings.forEach { s ->
            val east = (s.longitude - longitude) * milesPerDegreeLon
            val north = (s.latitude - latitude) * MILES_PER_DEGREE
            // Only sightings within the radius are drawn, so no dot falls outside the outer ring,
            // and one exactly on it is kept. Example: 3 miles east and 4 north is 5 miles away,
            // inside a 10-mile radius.
            if (hypot(east, north) <= radiusMiles) {
                // North is negated because canvas y grows downwards, so at 30 px per mile that
                // sighting lands 90 px right of the centre and 120 px above it.
                drawCircle(secondary, radius = 10f, center = center + Offset((east * scale).toFloat(), (-north * scale).toFloat()))
            }
        }
        // The position marker is drawn after the dots so it covers any sighting at the centre.
        drawCircle(primary, radius = 12f, center = center)
        drawCircle(Color.White, radius = 5f, center = center)
    }
}
