/*
 * Holds one bird sighting as plain immutable values: species, time, position, observed behavior,
 * remarks, an optional photo reference and recorded weather conditions.
 */
package com.example.avigarden.data.database

data class BirdSightingEntity(
    val id: String,
    val speciesName: String,
    val timestamp: Long,
    val latitude: Double,
    val longitude: Double,
    val behavior: String,
    val remarks: String,
    val photoUri: String?, // Store string URI representation
    val temperature: Float,
    val windSpeed: Float,
    val skyCondition: String
)
