package com.example.avigarden.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable

/**
 * AviGardenTheme always applies this dark scheme, whatever the system setting; colour slots not listed
 * keep darkColorScheme defaults.
 */
private val DarkColorScheme = darkColorScheme(
    primary = PrimaryColor,
    onPrimary = BackgroundColor,
    secondary = SecondaryColor,
    onSecondary = BackgroundColor,
    background = BackgroundColor,
    onBackground = OnSurfaceColor,
    surface = SurfaceColor,
    onSurface = OnSurfaceColor
)

@Composable
fun AviGardenTheme(
    content: @Composable () -> Unit
) {
    MaterialTheme(
        colorScheme = DarkColorScheme,
        typography = Typography,
        content = content
    )
}
