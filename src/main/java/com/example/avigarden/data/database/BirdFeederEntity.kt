/*
 * Room row for the bird_feeders table, keyed by the string id, each property one not-null column.
 */
package com.example.avigarden.data.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "bird_feeders")
data class BirdFeederEntity(
    @PrimaryKey
    val id: String,
    val name: String,
    val type: String,
    val capacity: Float,
    val currentLevel: Float,
    val lastRefillTimestamp: Long,
    val decayRatePerDay: Float
)
