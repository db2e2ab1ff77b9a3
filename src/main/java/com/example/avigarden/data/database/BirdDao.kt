/*
 * Room access interface for the sightings, feeders and alerts tables. Flow-returning queries
 * stream a whole table and emit again after changes, while suspend methods insert, look up or
 * delete rows. Sightings and alerts arrive newest first by timestamp; feeders come in no declared
 * order.
 */
package com.example.avigarden.data.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface BirdDao {
    @Query("SELECT * FROM bird_sightings ORDER BY timestamp DESC")
    fun getSightings(): Flow<List<BirdSightingEntity>>

    /**
     * REPLACE means inserting a sighting whose id already exists overwrites that row; the feeder
     * and alert inserts behave the same.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSighting(sighting: BirdSightingEntity)

    @Query("SELECT * FROM bird_feeders")
    fun getFeeders(): Flow<List<BirdFeederEntity>>

    /**
     * Returns null when no feeder has that id.
     */
    @Query("SELECT * FROM bird_feeders WHERE id = :id LIMIT 1")
    suspend fun getFeederById(id: String): BirdFeederEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFeeder(feeder: BirdFeederEntity)

    @Query("DELETE FROM bird_sightings WHERE id = :id")
    suspend fun deleteSighting(id: String)

    @Query("DELETE FROM bird_feeders WHERE id = :id")
    suspend fun deleteFeeder(id: String)

    @Query("SELECT * FROM migration_alerts ORDER BY timestamp DESC")
    fun getAlerts(): Flow<List<MigrationAlertEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAlert(alert: MigrationAlertEntity)

    /**
     * These three clear methods empty each table in full with no filter.
     */
    @Query("DELETE FROM bird_sightings")
    suspend fun clearSightings()

    @Query("DELETE FROM bird_feeders")
    suspend fun clearFeeders()

    @Query("DELETE FROM migration_alerts")
    suspend fun clearAlerts()
}
