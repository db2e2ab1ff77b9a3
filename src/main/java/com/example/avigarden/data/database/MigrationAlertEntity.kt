/*
 * Holds one migration alert: species, rarity, estimated distance, direction and timestamp.
 */
package com.example.avigarden.data.database

data class MigrationAlertEntity(
    val id: String,
    val speciesName: String,
    val rarity: String,
    val estimatedDistance: Double,
    val timestamp: Long,
    val direction: String
)
