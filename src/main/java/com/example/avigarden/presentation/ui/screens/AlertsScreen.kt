/*
 * Reads the view model's state and lays out alert cards, an alert simulator and app settings in
 * one scrolling screen. Every action is a view-model call: simulateMigrationAlert, clearAlerts,
 * setGeofenceRadius, setNotificationEnabled and clearAllData. The screen itself keeps only the
 * simulator's species text and chosen rarity.
 */
package com.example.avigarden.presentation.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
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
import androidx.compose.ui.unit.dp
import com.example.avigarden.domain.model.MigrationAlert
import com.example.avigarden.presentation.viewmodel.AppViewModel

/**
 * The chips appear in this order, and AlertCard colours only the exact string Rare.
 */
private val rarities = listOf("Common", "Uncommon", "Rare")

/** The charts' rose, readable on the white cards. */
private val ALERT_RED = Color(0xFFE11D48)

/**
 * Migration alerts, newest first, with a simulated one and a clear; then the settings.
 */
@Composable
fun AlertsScreen(viewModel: AppViewModel) {
    // collectAsState on the state StateFlow recomposes this screen whenever alerts or settings
    // change.
    val state by viewModel.state.collectAsState()
    var species by remember { mutableStateOf("") }
    // The rarity choice starts at the last option, Rare.
    var rarity by remember { mutableStateOf(rarities.last()) }

    ScreenScaffold(title = { Text("Migration Alerts", fontWeight = FontWeight.Bold) }) {
        // With no alerts, one placeholder line stands in for the list; the simulator and settings
        // follow either way.
        if (state.alerts.isEmpty()) {
            item { DetailText("No migration alerts yet.") }
        }
        items(state.alerts.size) { index -> AlertCard(state.alerts[index]) }
        item {
            SectionCard {
                SectionTitle("Simulate an Alert")
                FormField(species, { species = it }, "Species")
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    rarities.forEach { option ->
                        FilterChip(
                            selected = rarity == option,
                            onClick = { rarity = option },
                            label = { Text(option) },
                            colors = FilterChipDefaults.filterChipColors(labelColor = Color.DarkGray)
                        )
                    }
                }
                // Enabled only when the species has a non-space character. The value sent is
                // trimmed, so "  Robin " arrives as "Robin". The field keeps its text afterwards,
                // unlike the feeder form.
                FormButton("Simulate Alert", enabled = species.isNotBlank()) {
                    viewModel.simulateMigrationAlert(species.trim(), rarity)
                }
                OutlinedButton(onClick = viewModel::clearAlerts, modifier = Modifier.fillMaxWidth()) {
                    Text("Clear Alerts")
                }
            }
        }
        item {
            SectionCard {
                SectionTitle("Settings")
                // One decimal place in the device's default locale; for example, a radius of 12
                // shows as 12.0.
                DetailText("Geofence radius: %.1f miles".format(state.geofenceRadiusMiles))
                // No steps are set, so the slider moves continuously, and every change during a
                // drag calls setGeofenceRadius with a value from 1 to 25.
                Slider(
                    value = state.geofenceRadiusMiles,
                    onValueChange = viewModel::setGeofenceRadius,
                    valueRange = 1f..25f
                )
                Row(verticalAlignment = Alignment.CenterVertically) {
                    DetailText("Migration notifications")
                    Spacer(modifier = Modifier.weight(1f))
                    // The switch shows whatever the state holds, so it flips only once the view
                    // model updates isNotificationEnabled.
                    Switch(checked = state.isNotificationEnabled, onCheckedChange = viewModel::setNotificationEnabled)
                }
                // Unlike Clear Alerts above, this calls clearAllData, and neither button asks for
                // confirmation.
                OutlinedButton(onClick = viewModel::clearAllData, modifier = Modifier.fillMaxWidth()) {
                    Text("Clear All Data", color = ALERT_RED)
                }
            }
        }
    }
}

@Composable
private fun AlertCard(alert: MigrationAlert) {
    SectionCard {
        Text(alert.speciesName, color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold)
        // Case-sensitive match: only "Rare" turns red, and any other rarity, including "rare", is
        // dark grey.
        Text(alert.rarity, color = if (alert.rarity == "Rare") ALERT_RED else Color.DarkGray, fontWeight = FontWeight.SemiBold)
        // The distance uses Double's default toString, so 12.0 shows as "12.0 miles" followed by
        // the direction.
        DetailText("${alert.estimatedDistance} miles ${alert.direction}")
    }
}
