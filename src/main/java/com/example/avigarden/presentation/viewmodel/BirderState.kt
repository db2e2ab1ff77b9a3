package com.example.avigarden.presentation.viewmodel

import com.example.avigarden.domain.model.BirdFeeder
import com.example.avigarden.domain.model.BirdSighting
import com.example.avigarden.domain.model.MigrationAlert
import com.example.avigarden.domain.model.WeatherInfo

/**
 * State holder for the bird tracking application.
 */
data class BirderState(
    val sightings: List<BirdSighting> = emptyList(),
    val feeders: List<BirdFeeder> = emptyList(),
    val alerts: List<MigrationAlert> = emptyList(),
    val isLoading: Boolean = false,
    val currentLatitude: Double = 37.7749, // Default location (San Francisco)
    val currentLongitude: Double = -122.4194,
    val weatherInfo: WeatherInfo = WeatherInfo(72.0f, 8.0f, "Sunny"),
    val geofenceRadiusMiles: Float = 10.0f,
    val isNotificationEnabled: Boolean = true,
    val errorMessage: String? = null
)
