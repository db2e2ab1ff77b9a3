/*
 * Shows each feeder from the view model's state as a card with a level bar, a refill button and a
 * delete button, followed by a form that creates a feeder. The form keeps four text fields locally
 * and parses the two numeric ones on every recomposition. It passes only parsed values to
 * viewModel.addFeeder, and all stored changes go through the view model.
 */
package com.example.avigarden.presentation.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import com.example.avigarden.domain.model.BirdFeeder
import com.example.avigarden.presentation.viewmodel.AppViewModel
import kotlin.math.roundToInt

/**
 * Each feeder with its level, to refill or delete, and the form that adds one.
 */
@Composable
fun FeedersScreen(viewModel: AppViewModel) {
    val state by viewModel.state.collectAsState()
    var name by remember { mutableStateOf("") }
    var type by remember { mutableStateOf("") }
    var capacity by remember { mutableStateOf("") }
    var decayRate by remember { mutableStateOf("") }
    // toFloatOrNull gives null for empty or non-numeric text, such as "" or "abc", and 2.5f for
    // "2.5". A comma decimal such as "2,5" also gives null, whatever the locale.
    val capacityValue = capacity.toFloatOrNull()
    val decayRateValue = decayRate.toFloatOrNull()

    ScreenScaffold(title = { Text("Bird Feeders", fontWeight = FontWeight.Bold) }) {
        items(state.feeders.size) { index ->
            FeederCard(
                state.feeders[index],
                onRefill = { viewModel.updateFeederLevel(it, 1.0f) },
                onDelete = viewModel::deleteFeeder
            )
        }
        item {
            SectionCard {
                SectionTitle("Add a Feeder")
                FormField(name, { name = it }, "Feeder name")
                FormField(type, { type = it }, "Type (Seed, Suet, Nectar)")
                FormField(capacity, { capacity = it }, "Capacity (g/ml)", KeyboardType.Decimal)
                FormField(decayRate, { decayRate = it }, "Decay rate per day (0-1)", KeyboardType.Decimal)
                // The name must be non-blank and both numbers must parse; the type may be left
                // blank.
                FormButton("Add Feeder", enabled = name.isNotBlank() && capacityValue != null && decayRateValue != null) {
                    // The two non-null assertions hold because the button is enabled only when
                    // both parsed values are non-null. Name and type are trimmed before they are
                    // sent.
                    viewModel.addFeeder(name.trim(), type.trim(), capacityValue!!, decayRateValue!!)
                    // Clearing the fields after the call also disables the button again until new
                    // values are typed.
                    name = ""
                    type = ""
                    capacity = ""
                    decayRate = ""
                }
            }
        }
    }
}

@Composable
private fun FeederCard(feeder: BirdFeeder, onRefill: (String) -> Unit, onDelete: (String) -> Unit) {
    SectionCard {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text(feeder.name, color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold)
                // Capacity is rounded to the nearest whole number for display; for example, 249.6
                // shows as 250.
                DetailText("${feeder.type} · ${feeder.capacity.roundToInt()} g/ml")
            }
            IconButton(onClick = { onDelete(feeder.id) }) {
                Icon(Icons.Default.Delete, contentDescription = "Delete ${feeder.name}", tint = Color.Gray)
            }
        }
        LinearProgressIndicator(
            progress = { feeder.currentLevel },
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.primary,
            trackColor = Color.LightGray
        )
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The same fraction as a percentage with one decimal, so 0.5 shows as "Level 50.0%";
            // %% prints a literal percent sign.
            DetailText("Level %.1f%%".format(feeder.currentLevel * 100))
            Spacer(modifier = Modifier.weight(1f))
            TextButton(onClick = { onRefill(feeder.id) }) {
                Text("Refill ${feeder.name}")
            }
        }
    }
}
