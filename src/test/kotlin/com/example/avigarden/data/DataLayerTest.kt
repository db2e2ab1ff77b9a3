/*
 * Tests the data layer against the database that AppModule provides, through the DAO and
 * AppRepositoryImpl. The tests cover a round trip of domain models across a close and reopen,
 * newest-first ordering, inserts that replace on a duplicate id, flow emissions after each write,
 * unknown ids, and weather that repeats for a position. Each test opens the database as a field
 * and closes it afterwards.
 */
package com.example.avigarden.data

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.example.avigarden.data.database.AppDatabase
import com.example.avigarden.data.database.BirdFeederEntity
import com.example.avigarden.data.database.BirdSightingEntity
import com.example.avigarden.data.database.MigrationAlertEntity
import com.example.avigarden.data.repository.AppRepositoryImpl
import com.example.avigarden.di.AppModule
import com.example.avigarden.domain.model.BirdFeeder
import com.example.avigarden.domain.model.BirdSighting
import com.example.avigarden.domain.model.MigrationAlert
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The Room database as the app opens it (AppModule), through BirdDao_Impl and AppRepositoryImpl.
 */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private var db: AppDatabase = AppModule.provideDatabase(context)
    /**
     * A getter, so the DAO always comes from the current database.
     */
    private val dao get() = db.birdDao()

    @After
    fun close() = db.close()

    /**
     * The fixtures vary only what the tests check: id, timestamp and species for sightings, level
     * for feeders.
     */
    private fun sighting(id: String, timestamp: Long, species: String = "Blue Jay") =
        BirdSightingEntity(id, species, timestamp, 37.7, -122.4, "Feeding", "", null, 70f, 5f, "Sunny")

    private fun feeder(id: String, level: Float = 0.5f) = BirdFeederEntity(id, "Tray", "Seed", 500f, level, 1L, 0.1f)

    private fun alert(id: String, timestamp: Long) = MigrationAlertEntity(id, "Snowy Owl", "Rare", 3.5, timestamp, "North")

    @Test
    fun whatWasStoredIsThereAfterTheDatabaseIsOpenedAgain() = runBlocking {
        val sighting = BirdSighting(
            speciesName = "Blue Jay", latitude = 37.7, longitude = -122.4, behavior = "Feeding", remarks = "Oak",
            photoUri = "content://photos/1", temperature = 70.5f, windSpeed = 4.5f, skyCondition = "Cloudy"
        )
        val feeder = BirdFeeder(name = "Tray", type = "Seed", capacity = 400f, currentLevel = 0.25f, decayRatePerDay = 0.1f)
        val alert = MigrationAlert(speciesName = "Snowy Owl", rarity = "Rare", estimatedDistance = 3.4, direction = "North")
        // Written through the repository, so the mapping from domain model to entity and back is
        // exercised too.
        AppRepositoryImpl(dao).run {
            addSighting(sighting)
            addFeeder(feeder)
            addAlert(alert)
        }
        // Reopening through AppModule checks that the rows outlive the first connection.
        db.close()
        db = AppModule.provideDatabase(context)
        val again = AppRepositoryImpl(dao)
        // Whole-model equality means every field, defaults included, must survive the round trip.
        assertEquals(listOf(sighting), again.getSightings().first())
        assertEquals(listOf(feeder), again.getFeeders().first())
        assertEquals(listOf(alert), again.getAlerts().first())
    }

    @Test
    fun sightingsAndAlertsComeNewestFirst() = runBlocking {
        // Inserted out of order as 2, 3, 1, so only sorting by timestamp yields 3, 2, 1.
        listOf(2L, 3L, 1L).forEach {
            dao.insertSighting(sighting("s$it", it))
            dao.insertAlert(alert("a$it", it))
        }
        assertEquals(listOf("s3", "s2", "s1"), dao.getSightings().first().map { it.id })
        assertEquals(listOf("a3", "a2", "a1"), dao.getAlerts().first().map { it.id })
    }

    @Test
    fun insertWithAnExistingIdReplacesTheRow() = runBlocking {
        dao.insertSighting(sighting("s", 1L))
        // The same id twice: the second insert is expected to replace the first, leaving one row
        // with the later values.
        dao.insertSighting(sighting("s", 2L, species = "Robin"))
        dao.insertFeeder(feeder("f", 0.5f))
        dao.insertFeeder(feeder("f", 1f))
        assertEquals(listOf(sighting("s", 2L, species = "Robin")), dao.getSightings().first())
        assertEquals(listOf(feeder("f", 1f)), dao.getFeeders().first())
    }

    @Test
    fun aCollectedFlowEmitsAgainAfterEachWrite() = runBlocking {
        val seen = Channel<List<String>>(Channel.UNLIMITED)
        // Collected on Default so the collector runs while runBlocking's thread waits on receive,
        // and the unlimited channel keeps every emission.
        val collector = launch(Dispatchers.Default) { dao.getFeeders().collect { list -> seen.send(list.map { it.id }) } }
        withTimeout(10_000) {
            // The first emission is the current empty table, and each later write must bring a new
            // one.
            assertEquals(emptyList<String>(), seen.receive())
            dao.insertFeeder(feeder("f"))
            assertEquals(listOf("f"), seen.receive())
            dao.clearFeeders()
            assertEquals(emptyList<String>(), seen.receive())
        }
        // Cancelling ends the collection, which runBlocking would otherwise wait on forever.
        collector.cancel()
    }

    @Test
    fun unknownIdsChangeNothingAndFindNothing() = runBlocking {
        dao.insertSighting(sighting("s", 1L))
        dao.insertFeeder(feeder("f"))
        // Deleting an unknown id throws nothing and leaves the stored rows.
        dao.deleteSighting("missing")
        dao.deleteFeeder("missing")
        assertEquals(1, dao.getSightings().first().size)
        assertEquals(1, dao.getFeeders().first().size)
        // A lookup by an unknown id gives null.
        assertNull(dao.getFeederById("missing"))
        assertEquals(feeder("f"), dao.getFeederById("f"))
    }

    @Test
    fun weatherIsTheSameForTheSamePosition() = runBlocking {
        val repository = AppRepositoryImpl(dao)
        // Two calls for the same coordinates must return equal weather, with values inside the
        // ranges asserted below.
        val weather = repository.fetchWeatherForLocation(40.7128, -74.0060)
        assertEquals(weather, repository.fetchWeatherForLocation(40.7128, -74.0060))
        assertTrue(weather.temperature in 62f..84f && weather.windSpeed in 3f..15f)
        assertTrue(weather.skyCondition in listOf("Sunny", "Cloudy", "Rainy", "Windy"))
    }
}
