/*
 * Room database over the sightings, feeders and alerts tables at schema version 2.
 */
package com.example.avigarden.data.database

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [BirdSightingEntity::class, BirdFeederEntity::class, MigrationAlertEntity::class], version = 2, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun birdDao(): BirdDao
}
