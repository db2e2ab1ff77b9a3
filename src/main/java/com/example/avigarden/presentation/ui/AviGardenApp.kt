/*
 * Builds the app's shell: a Scaffold whose bottom bar holds one item per entry in tabs, and whose
 * body draws the screen for the selected index. That index is the only navigation state. Tapping
 * an item rewrites it and the when block swaps the body, while innerPadding keeps the body clear
 * of the bar.
 */
package com.example.avigarden.presentation.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import com.example.avigarden.presentation.ui.screens.AlertsScreen
import com.example.avigarden.presentation.ui.screens.AnalyticsScreen
import com.example.avigarden.presentation.ui.screens.DashboardScreen
import com.example.avigarden.presentation.ui.screens.FeedersScreen
import com.example.avigarden.presentation.ui.screens.MapScreen
import com.example.avigarden.presentation.viewmodel.AppViewModel

/**
 * Order matters: each pair's index is the value that selected takes, and the when block below maps
 * those same indices to screens. Adding or moving a tab means changing both.
 */
private val tabs = listOf(
    "Hub" to Icons.Default.Home,
    "Map" to Icons.Default.LocationOn,
    "Feeders" to Icons.Default.ShoppingCart,
    "Charts" to Icons.Default.Info,
    "Alerts" to Icons.Default.Notifications
)

/**
 * The root: a bottom bar switches between the five screens, which share one AppViewModel.
 */
@Composable
fun AviGardenApp(viewModel: AppViewModel = hiltViewModel()) {
    // rememberSaveable keeps the chosen tab through configuration changes such as rotation; the
    // app starts on index 0.
    var selected by rememberSaveable { mutableIntStateOf(0) }
    Scaffold(
        bottomBar = {
            NavigationBar {
                // Each Pair is split into the bar label and icon. The icon gets no content
                // description because the label beside it names the tab.
                tabs.forEachIndexed { index, (label, icon) ->
                    NavigationBarItem(
                        selected = selected == index,
                        onClick = { selected = index },
                        icon = { Icon(icon, contentDescription = null) },
                        label = { Text(label) },
                        // The bar keeps the dark scheme's container; the selected label takes its icon's colour.
                        colors = NavigationBarItemDefaults.colors(selectedTextColor = MaterialTheme.colorScheme.onSecondaryContainer)
                    )
                }
            }
        }
    ) { innerPadding ->
        Box(modifier = Modifier.padding(innerPadding)) {
            // Index 4 and any value past it fall to AlertsScreen. Switching tabs removes the
            // previous screen from composition, so its remember-held state, such as half-typed
            // form fields, is dropped.
            when (selected) {
                0 -> DashboardScreen(viewModel)
                1 -> MapScreen(viewModel)
                2 -> FeedersScreen(viewModel)
                3 -> AnalyticsScreen(viewModel)
                else -> AlertsScreen(viewModel)
            }
        }
    }
}
