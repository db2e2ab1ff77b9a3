/*
 * Immutable record of one sighting, tying a species to a position and a weather snapshot; id and
 * timestamp are generated per instance.
 */
package com.example.avigarden.domain.model

import java.util.UUID

/**
 * Holds WeatherInfo's three fields directly rather than nesting that class.
 */
data class BirdSighting(
    val id: String = UUID.randomUUID().toString(),
    val speciesName: String,
    val timestamp: Long = System.currentTimeMillis(),
    val latitude: Double,
    val longitude: Double,
    val behavior: String,
    val remarks: String,
    val photoUri: String?,
    val temperature: Float,
    val windSpeed: Float,
    val skyCondition: String
)
