/*
 * Contract between the screens' view model and storage. Reads come back as Flows of whole lists,
 * while changes and the weather lookup are suspend calls.
 */
package com.example.avigarden.domain.repository

import com.example.avigarden.domain.model.BirdFeeder
import com.example.avigarden.domain.model.BirdSighting
import com.example.avigarden.domain.model.MigrationAlert
import com.example.avigarden.domain.model.WeatherInfo
import kotlinx.coroutines.flow.Flow

/**
 * Sightings, feeders and alerts as the app keeps them, and the weather at a position.
 */
interface AppRepository {
    /**
     * Non-suspending: callers get a stream to collect rather than a single result.
     */
    fun getSightings(): Flow<List<BirdSighting>>
    suspend fun addSighting(sighting: BirdSighting)
    suspend fun deleteSighting(id: String)
    suspend fun clearSightings()

    fun getFeeders(): Flow<List<BirdFeeder>>
    suspend fun addFeeder(feeder: BirdFeeder)
    suspend fun updateFeeder(feeder: BirdFeeder)
    suspend fun deleteFeeder(id: String)
    suspend fun clearFeeders()

    fun getAlerts(): Flow<List<MigrationAlert>>
    suspend fun addAlert(alert: MigrationAlert)
    /**
     * Alerts have no single delete; they are added one at a time and removed only all together.
     */
    suspend fun clearAlerts()

    /**
     * A suspend call that returns one WeatherInfo, not a stream.
     */
    suspend fun fetchWeatherForLocation(lat: Double, lon: Double): WeatherInfo
}
