/*
 * Immutable alert record for a passing species; unless supplied, id is a random UUID and the
 * timestamp is creation time.
 */
package com.example.avigarden.domain.model

import java.util.UUID

data class MigrationAlert(
    val id: String = UUID.randomUUID().toString(),
    val speciesName: String,
    val rarity: String,
    val estimatedDistance: Double,
    val timestamp: Long = System.currentTimeMillis(),
    val direction: String
)
