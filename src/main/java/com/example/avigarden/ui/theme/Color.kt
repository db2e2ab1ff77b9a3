package com.example.avigarden.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * ARGB literals; the leading FF alpha byte makes every colour fully opaque.
 */
val PrimaryColor = Color(0xFF15803D) // Deep Green
val SecondaryColor = Color(0xFFEAB308) // Amber Yellow
val BackgroundColor = Color(0xFFF0FDF4) // Pale Mint
val SurfaceColor = Color(0xFFFFFFFF) // Crisp White
val OnSurfaceColor = Color(0xFF1E293B) // Dark Slate
