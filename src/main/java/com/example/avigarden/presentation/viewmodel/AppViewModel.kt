/*
 * Keeps one BirderState in a StateFlow and keeps it matched to the repository's sighting, feeder
 * and alert flows. Init starts collecting those flows, fetches location and weather, and starts a
 * feeder decay loop. User actions launch coroutines that write through the repository, and the
 * collectors then copy the stored lists back into the state. Location, weather, loading, error,
 * geofence and notification fields are set on the state directly. Feeder updates, deletes and
 * clears share one Mutex with the decay loop. All work runs in viewModelScope.
 */
package com.example.avigarden.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.avigarden.domain.location.LocationTracker
import com.example.avigarden.domain.model.BirdFeeder
import com.example.avigarden.domain.model.BirdSighting
import com.example.avigarden.domain.model.MigrationAlert
import com.example.avigarden.domain.repository.AppRepository
import java.util.UUID
import javax.inject.Inject
import kotlin.math.cos
import kotlin.math.sin
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class AppViewModel @Inject constructor(
    private val repository: AppRepository,
    private val locationTracker: LocationTracker
) : ViewModel() {

    /**
     * Every change goes through update, which reapplies its lambda to the latest value. So
     * collectors that each replace one field do not overwrite each other's changes.
     */
    private val _state = MutableStateFlow(BirderState())
    val state: StateFlow<BirderState> = _state.asStateFlow()

    /**
     * Holds the decay loop so that a restart or onCleared can cancel it.
     */
    private var decayJob: Job? = null

    // Feeder writes take turns, so a decay tick never writes back a level read before a refill or
    // brings back a feeder deleted meanwhile.
    private val feederLock = Mutex()

    init {
        // Observe the repository flows
        viewModelScope.launch {
            // The collect lambda runs one emission at a time. An empty list therefore suspends
            // this collector until all twelve seed inserts finish.
            repository.getSightings().collect { list ->
                _state.update { it.copy(sightings = list) }
                // Seed sample sightings when there are none
                if (list.isEmpty()) {
                    prepopulateSightings()
                }
            }
        }

        viewModelScope.launch {
            // Seeding here does not take feederLock. Only the decay loop, updateFeederLevel,
            // deleteFeeder and clearAllData do.
            repository.getFeeders().collect { list ->
                _state.update { it.copy(feeders = list) }
                if (list.isEmpty()) {
                    prepopulateFeeders()
                }
            }
        }

        viewModelScope.launch {
            // Alerts are only mirrored, never seeded, so after clearAlerts the list stays empty
            // until a new alert is added.
            repository.getAlerts().collect { list ->
                _state.update { it.copy(alerts = list) }
            }
        }

        // Trigger location & weather snapshot, and start feeder decay clock simulator
        requestLocationAndWeather()
        // This is called last, and its first write waits 8 seconds. By then the collectors above
        // have already been launched.
        startFeederDecaySimulation()
    }

    /**
     * Each of the three outcomes sets isLoading back to false. A null location keeps the earlier
     * coordinates and weather.
     */
    fun requestLocationAndWeather() {
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true) }
            try {
                val location = locationTracker.getCurrentLocation()
                if (location != null) {
                    val weather = repository.fetchWeatherForLocation(location.latitude, location.longitude)
                    _state.update {
                        it.copy(
                            isLoading = false,
                            currentLatitude = location.latitude,
                            currentLongitude = location.longitude,
                            weatherInfo = weather
                        )
                    }
                } else {
                    _state.update { it.copy(isLoading = false) }
                }
            } catch (e: Exception) {
                _state.update { it.copy(isLoading = false, errorMessage = e.localizedMessage) }
            }
        }
    }

    /**
     * The sighting takes position and weather from the state snapshot read when the coroutine
     * starts, not from any fetch still running.
     */
    fun addSighting(
        speciesName: String,
        flockSize: Int,
        behavior: String,
        remarks: String,
        photoUri: String?
    ) {
        viewModelScope.launch {
            val currentState = _state.value
            val newSighting = BirdSighting(
                id = UUID.randomUUID().toString(),
                speciesName = speciesName,
                timestamp = System.currentTimeMillis(),
                latitude = currentState.currentLatitude,
                longitude = currentState.currentLongitude,
                behavior = behavior,
                remarks = remarks,
                photoUri = photoUri,
                temperature = currentState.weatherInfo.temperature,
                windSpeed = currentState.weatherInfo.windSpeed,
                skyCondition = currentState.weatherInfo.skyCondition
            )
            repository.addSighting(newSighting)
            // Refresh weather at a slightly shifted position after each sighting
            val randomOffsetLat = currentState.currentLatitude + (randomDouble() - 0.5) * 0.005
            val randomOffsetLon = currentState.currentLongitude + (randomDouble() - 0.5) * 0.005
            val newWeather = try {
                repository.fetchWeatherForLocation(randomOffsetLat, randomOffsetLon)
            } catch (e: Exception) {
                // As in requestLocationAndWeather, a failed fetch sets errorMessage and leaves the
                // earlier position and weather in place.
                _state.update { it.copy(errorMessage = e.localizedMessage) }
                return@launch
            }
            _state.update { it.copy(
                currentLatitude = randomOffsetLat,
                currentLongitude = randomOffsetLon,
                weatherInfo = newWeather
            ) }
        }
    }

    /**
     * The state is not changed here. The sightings collector removes the entry when the repository
     * emits.
     */
    fun deleteSighting(id: String) {
        viewModelScope.launch {
            repository.deleteSighting(id)
        }
    }

    /**
     * Only the feeder clear waits for feederLock. A decay tick already running finishes its writes
     * before the feeders are removed.
     */
    fun clearAllData() {
        viewModelScope.launch {
            repository.clearSightings()
            feederLock.withLock { repository.clearFeeders() }
            repository.clearAlerts()
            // The collectors in init see the emptied tables and seed them again.
        }
    }

    /**
     * Name, type, capacity and decay rate are passed through unchecked. This insert does not take
     * feederLock.
     */
    fun addFeeder(name: String, type: String, capacity: Float, decayRate: Float) {
        viewModelScope.launch {
            val newFeeder = BirdFeeder(
                id = UUID.randomUUID().toString(),
                name = name,
                type = type,
                capacity = capacity,
                currentLevel = 1.0f, // Full on creation
                lastRefillTimestamp = System.currentTimeMillis(),
                decayRatePerDay = decayRate
            )
            repository.addFeeder(newFeeder)
        }
    }

    /**
     * The feeder is looked up in the state's list, not in the repository. An id that is not there
     * ends the coroutine without a write, and withLock still releases the mutex on that early
     * return. The level is clamped, so 1.3 becomes 1.0 and -0.2 becomes 0. Any call, even one that
     * lowers the level, resets lastRefillTimestamp.
     */
    fun updateFeederLevel(id: String, newLevel: Float) {
        viewModelScope.launch {
            feederLock.withLock {
                val list = _state.value.feeders
                val feeder = list.find { it.id == id } ?: return@launch
                val updated = feeder.copy(
                    currentLevel = newLevel.coerceIn(0f, 1f),
                    lastRefillTimestamp = System.currentTimeMillis()
                )
                repository.updateFeeder(updated)
            }
        }
    }

    fun deleteFeeder(id: String) {
        viewModelScope.launch {
            feederLock.withLock { repository.deleteFeeder(id) }
        }
    }

    fun simulateMigrationAlert(speciesName: String, rarity: String) {
        viewModelScope.launch {
            val distance = 1.2 + (Math.random() * 8.0) // 1.2 to 9.2
            val dirs = listOf("North", "East", "South-East", "West", "North-West")
            // Picks one of the five direction labels at random, each equally likely.
            val direction = dirs.random()
            // estimatedDistance is rounded to one decimal. For example, 4.567 becomes round(45.67) =
            // 46, which gives 4.6.
            val alert = MigrationAlert(
                id = UUID.randomUUID().toString(),
                speciesName = speciesName,
                rarity = rarity,
                estimatedDistance = Math.round(distance * 10.0) / 10.0,
                timestamp = System.currentTimeMillis(),
                direction = direction
            )
            repository.addAlert(alert)
        }
    }

    fun clearAlerts() {
        viewModelScope.launch {
            repository.clearAlerts()
        }
    }

    /**
     * This setter and the next one write only to the state, with no repository call.
     */
    fun setGeofenceRadius(radius: Float) {
        _state.update { it.copy(geofenceRadiusMiles = radius) }
    }

    fun setNotificationEnabled(enabled: Boolean) {
        _state.update { it.copy(isNotificationEnabled = enabled) }
    }

    /**
     * Seeds twelve sightings from 2 to 24 hours before now. Species index (i + 3) % 6 gives
     * Black-capped Chickadee for i = 1 and Northern Cardinal for i = 3. Temperature is 65 + (i %
     * 5) * 3, so i = 4 gives 77. Wind speed runs from 5 to 10.
     */
    private suspend fun prepopulateSightings() {
        val speciesList = listOf("Northern Cardinal", "American Goldfinch", "Blue Jay", "Mourning Dove", "Black-capped Chickadee", "American Robin")
        val behaviorList = listOf("Feeding", "Flying", "Nesting", "Resting")
        val weatherConditions = listOf("Sunny", "Cloudy", "Rainy")
        
        val now = System.currentTimeMillis()
        for (i in 1..12) {
            val hourOffset = i * 2 // Every 2 hours
            // hourOffset * 60 * 60 * 1000 is Int arithmetic. At the largest offset, 24 hours, it
            // is 86,400,000, which fits in an Int before it is subtracted from the Long now.
            val timestamp = now - (hourOffset * 60 * 60 * 1000)
            val s = speciesList[(i + 3) % speciesList.size]
            val b = behaviorList[i % behaviorList.size]
            val w = weatherConditions[i % weatherConditions.size]
            val sighting = BirdSighting(
                id = UUID.randomUUID().toString(),
                speciesName = s,
                timestamp = timestamp,
                latitude = 37.7749 + (sin(i.toDouble()) * 0.008),
                longitude = -122.4194 + (cos(i.toDouble()) * 0.008),
                behavior = b,
                remarks = "Spotted near the old oak tree.",
                photoUri = null,
                temperature = 65.0f + (i % 5) * 3,
                windSpeed = 5.0f + (i % 6),
                skyCondition = w
            )
            repository.addSighting(sighting)
        }
    }

    /**
     * Seeds three feeders with different levels and decay rates. lastRefillTimestamp is not
     * passed, so BirdFeeder's default value applies.
     */
    private suspend fun prepopulateFeeders() {
        val f1 = BirdFeeder(
            id = UUID.randomUUID().toString(),
            name = "Garden Seed Cylinder",
            type = "Seed",
            capacity = 500f,
            currentLevel = 0.85f,
            decayRatePerDay = 0.08f
        )
        val f2 = BirdFeeder(
            id = UUID.randomUUID().toString(),
            name = "Oak Wood Suet Cage",
            type = "Suet",
            capacity = 300f,
            currentLevel = 0.40f,
            decayRatePerDay = 0.05f
        )
        val f3 = BirdFeeder(
            id = UUID.randomUUID().toString(),
            name = "Hummingbird Nectar Tube",
            type = "Nectar",
            capacity = 250f,
            currentLevel = 0.12f,
            decayRatePerDay = 0.12f
        )
        repository.addFeeder(f1)
        repository.addFeeder(f2)
        repository.addFeeder(f3)
    }

    private fun startFeederDecaySimulation() {
        // Cancelling first means a second call replaces the loop instead of running two loops at
        // once.
        decayJob?.cancel()
        decayJob = viewModelScope.launch {
            while (true) {
                // Ticks every 8 seconds; 108 ticks drain one day's worth of feed
                delay(8000)
                // The delay comes before withLock, so the mutex is held only while the writes run,
                // not during the 8-second wait.
                feederLock.withLock {
                    // Works from the stored feeder list, so each tick builds on the level last
                    // written, a refill's included.
                    val feedersList = repository.getFeeders().first()
                    feedersList.forEach { feeder ->
                        val drop = (feeder.decayRatePerDay / 108f) // reduce slightly
                        val nextLevel = (feeder.currentLevel - drop).coerceAtLeast(0f)
                        // An empty feeder stays at 0 after coerceAtLeast, so this check skips the
                        // repository write for it on every tick. The decay path never touches
                        // lastRefillTimestamp.
                        if (nextLevel != feeder.currentLevel) {
                            repository.updateFeeder(feeder.copy(currentLevel = nextLevel))
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns a value in [0, 1). addSighting centres it by subtracting 0.5.
     */
    private fun randomDouble(): Double {
        return Math.random()
    }

    /**
     * viewModelScope is cancelled when the ViewModel is cleared. The explicit cancel stops the
     * decay loop before super.onCleared runs.
     */
    override fun onCleared() {
        decayJob?.cancel()
        super.onCleared()
    }
}
