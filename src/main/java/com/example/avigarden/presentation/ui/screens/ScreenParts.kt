/*
 * Provides the shared pieces the screens are built from: a scaffold whose top bar sits over a lazy
 * column, cards that stack their content with fixed spacing, and themed title, detail, field and
 * button helpers. A screen passes its items to ScreenScaffold, wraps each item in SectionCard and
 * fills the card with the other helpers, so padding, spacing and colours match everywhere.
 * weatherLine is the one plain function, and it builds the weather text shown on the map screen.
 */
package com.example.avigarden.presentation.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * A screen as the committed ones lay it out: a top bar on the background, then a lazy column.
 */
@Composable
internal fun ScreenScaffold(title: @Composable () -> Unit, content: LazyListScope.() -> Unit) {
    // The scaffold's inner padding is applied before the horizontal padding, so items start below
    // the top bar and 16dp in from each side. The bottom content padding leaves 24dp after the
    // last item, and items sit 12dp apart.
    Scaffold(
        topBar = {
            TopAppBar(
                title = title,
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.background,
                    titleContentColor = MaterialTheme.colorScheme.primary
                )
            )
        },
        containerColor = MaterialTheme.colorScheme.background
    ) { innerPadding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .padding(horizontal = 16.dp),
            contentPadding = PaddingValues(bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            content = content
        )
    }
}

/**
 * A full-width card with 16dp rounded corners on the surface colour. Its content runs in a column
 * padded 16dp with 8dp between children, and as ColumnScope it lets callers use weight and
 * alignment.
 */
@Composable
internal fun SectionCard(content: @Composable ColumnScope.() -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            content = content
        )
    }
}

/**
 * Section heading, bold at 16sp in the primary colour.
 */
@Composable
internal fun SectionTitle(text: String) {
    Text(text, color = MaterialTheme.colorScheme.primary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
}

/** A sighting's or the current position's weather, in one line. */
internal fun weatherLine(temperature: Float, windSpeed: Float, skyCondition: String): String =
    "%.0f°F · wind %.0f mph · %s".format(temperature, windSpeed, skyCondition)

/**
 * Secondary detail text, dark grey at 13sp.
 */
@Composable
internal fun DetailText(text: String) {
    Text(text, color = Color.DarkGray, fontSize = 13.sp)
}

/**
 * A full-width button that stays readable while it is disabled.
 */
@Composable
internal fun FormButton(text: String, enabled: Boolean, onClick: () -> Unit) {
    // Only the disabled colours are overridden, to light grey with dark grey text; the enabled
    // colours stay the theme defaults.
    Button(
        onClick = onClick,
        enabled = enabled,
        modifier = Modifier.fillMaxWidth(),
        colors = ButtonDefaults.buttonColors(disabledContainerColor = Color.LightGray, disabledContentColor = Color.DarkGray)
    ) {
        Text(text)
    }
}

/**
 * A full-width single-line field, its typed text black and its resting label grey on the white cards.
 */
@Composable
internal fun FormField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    keyboardType: KeyboardType = KeyboardType.Text
) {
    // The field is fully controlled: it shows only what the caller passes back through value. The
    // keyboard type changes only the on-screen keyboard and does not filter input, so callers
    // parse numbers themselves.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = { Text(label) },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
        modifier = Modifier.fillMaxWidth(),
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = Color.Black,
            unfocusedTextColor = Color.Black,
            unfocusedLabelColor = Color.Gray
        )
    )
}
