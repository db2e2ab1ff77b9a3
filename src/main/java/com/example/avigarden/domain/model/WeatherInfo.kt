/*
 * Immutable weather snapshot; as a data class it compares by value.
 */
package com.example.avigarden.domain.model

data class WeatherInfo(
    val temperature: Float,
    val windSpeed: Float,
    val skyCondition: String
)
