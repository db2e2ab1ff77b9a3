/*
 * Bridges the domain repository interface to a single BirdDao for sightings, feeders and migration
 * alerts. Reads return the DAO's flows with each emitted list of entity rows converted to domain
 * models. Writes convert the domain object to its entity first and then call the DAO. Weather is
 * not looked up anywhere: it is computed from a random generator seeded by the coordinates, so the
 * same location always yields the same result. The class keeps no state of its own beyond the
 * injected DAO.
 */
package com.example.avigarden.data.repository

import com.example.avigarden.data.database.BirdDao
import com.example.avigarden.data.database.BirdFeederEntity
import com.example.avigarden.data.database.BirdSightingEntity
import com.example.avigarden.data.database.MigrationAlertEntity
import com.example.avigarden.domain.model.BirdFeeder
import com.example.avigarden.domain.model.BirdSighting
import com.example.avigarden.domain.model.MigrationAlert
import com.example.avigarden.domain.model.WeatherInfo
import com.example.avigarden.domain.repository.AppRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.random.Random
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Marked as a singleton, so every injection point within the component shares this instance and
 * its DAO.
 */
@Singleton
class AppRepositoryImpl @Inject constructor(
    private val birdDao: BirdDao
) : AppRepository {

    // ==========================================
    // SIGHTINGS
    // ==========================================
    override fun getSightings(): Flow<List<BirdSighting>> {
        // The outer map transforms each Flow emission and the inner map converts each row, so an
        // empty table emits an empty list, and every later DAO emission is converted again.
        return birdDao.getSightings().map { entities ->
            entities.map { it.toDomain() }
        }
    }

    override suspend fun addSighting(sighting: BirdSighting) {
        birdDao.insertSighting(sighting.toEntity())
    }

    override suspend fun deleteSighting(id: String) {
        birdDao.deleteSighting(id)
    }

    override suspend fun clearSightings() {
        birdDao.clearSightings()
    }

    // ==========================================
    // FEEDERS
    // ==========================================
    override fun getFeeders(): Flow<List<BirdFeeder>> {
        return birdDao.getFeeders().map { entities ->
            entities.map { it.toDomain() }
        }
    }

    override suspend fun addFeeder(feeder: BirdFeeder) {
        birdDao.insertFeeder(feeder.toEntity())
    }

    override suspend fun updateFeeder(feeder: BirdFeeder) {
        // This calls the same insert as addFeeder, so whether an existing feeder with the same id
        // is replaced depends on how the DAO's insert handles a conflict.
        birdDao.insertFeeder(feeder.toEntity())
    }

    override suspend fun deleteFeeder(id: String) {
        birdDao.deleteFeeder(id)
    }

    override suspend fun clearFeeders() {
        birdDao.clearFeeders()
    }

    // ==========================================
    // ALERTS
    // ==========================================
    override fun getAlerts(): Flow<List<MigrationAlert>> {
        return birdDao.getAlerts().map { entities ->
            entities.map { it.toDomain() }
        }
    }

    override suspend fun addAlert(alert: MigrationAlert) {
        birdDao.insertAlert(alert.toEntity())
    }

    override suspend fun clearAlerts() {
        birdDao.clearAlerts()
    }

    // ==========================================
    // WEATHER SIMULATOR (Int Seed Deterministic)
    // ==========================================
    override suspend fun fetchWeatherForLocation(lat: Double, lon: Double): WeatherInfo {
        // Calculate a deterministic seed based on coordinates
        val seedFloat = (lat * 1000.0) + (lon * 1000.0)
        // Conversion truncates toward zero, and different coordinates with the same sum share a
        // seed. For lat 40.7128 and lon -74.006 the sum is 40712.8 - 74006 = -33293.2, giving seed
        // -33293; (1, 2) and (2, 1) both give 3000.
        val seedInt = seedFloat.toInt()
        // A fixed seed gives a fixed sequence of values, so temperature, wind and condition depend
        // on drawing them in this exact order; reordering or adding a draw changes the weather
        // reported for every location.
        val rand = Random(seedInt)

        // Temp ranges from 62.0 to 84.0 deterministic based on seed
        val temp = 62.0f + rand.nextFloat() * 22f
        // Wind speed from 3.0 to 15.0
        val wind = 3.0f + rand.nextFloat() * 12f
        
        // The condition is chosen by its index in this list, so reordering or extending the list
        // changes the condition each seed produces.
        val conditions = listOf("Sunny", "Cloudy", "Rainy", "Windy")
        // nextInt(4) returns a value from 0 to 3, so every index is valid.
        val condition = conditions[rand.nextInt(conditions.size)]

        // The arguments are positional, so they must stay in the constructor's order of
        // temperature, wind and condition.
        return WeatherInfo(temp, wind, condition)
    }

    // ==========================================
    // MAPPERS: ENTITY -> DOMAIN
    // ==========================================
    private fun BirdSightingEntity.toDomain(): BirdSighting {
        // This copies every field one-to-one; a field added to the entity or the model needs
        // updating here and in the matching toEntity.
        return BirdSighting(
            id = id,
            speciesName = speciesName,
            timestamp = timestamp,
            latitude = latitude,
            longitude = longitude,
            behavior = behavior,
            remarks = remarks,
            photoUri = photoUri,
            temperature = temperature,
            windSpeed = windSpeed,
            skyCondition = skyCondition
        )
    }

    /**
     * This mirrors BirdFeeder.toEntity field for field, so a feeder passes through storage
     * unchanged.
     */
    private fun BirdFeederEntity.toDomain(): BirdFeeder {
        return BirdFeeder(
            id = id,
            name = name,
            type = type,
            capacity = capacity,
            currentLevel = currentLevel,
            lastRefillTimestamp = lastRefillTimestamp,
            decayRatePerDay = decayRatePerDay
        )
    }

    /**
     * This mirrors MigrationAlert.toEntity, so both mappers must list the same fields.
     */
    private fun MigrationAlertEntity.toDomain(): MigrationAlert {
        return MigrationAlert(
            id = id,
            speciesName = speciesName,
            rarity = rarity,
            estimatedDistance = estimatedDistance,
            timestamp = timestamp,
            direction = direction
        )
    }

    // ==========================================
    // MAPPERS: DOMAIN -> ENTITY
    // ==========================================
    private fun BirdSighting.toEntity(): BirdSightingEntity {
        return BirdSightingEntity(
            id = id,
            speciesName = speciesName,
            timestamp = timestamp,
            latitude = latitude,
            longitude = longitude,
            behavior = behavior,
            remarks = remarks,
            photoUri = photoUri,
            temperature = temperature,
            windSpeed = windSpeed,
            skyCondition = skyCondition
        )
    }

    private fun BirdFeeder.toEntity(): BirdFeederEntity {
        return BirdFeederEntity(
            id = id,
            name = name,
            type = type,
            capacity = capacity,
            currentLevel = currentLevel,
            lastRefillTimestamp = lastRefillTimestamp,
            decayRatePerDay = decayRatePerDay
        )
    }

    private fun MigrationAlert.toEntity(): MigrationAlertEntity {
        return MigrationAlertEntity(
            id = id,
            speciesName = speciesName,
            rarity = rarity,
            estimatedDistance = estimatedDistance,
            timestamp = timestamp,
            direction = direction
        )
    }
}
