/*
 * Immutable feeder record; unless given, id is a random UUID and the refill time is the creation
 * instant in epoch milliseconds.
 */
package com.example.avigarden.domain.model

import java.util.UUID

data class BirdFeeder(
    val id: String = UUID.randomUUID().toString(),
    val name: String,
    val type: String,
    val capacity: Float,
    val currentLevel: Float,
    val lastRefillTimestamp: Long = System.currentTimeMillis(),
    val decayRatePerDay: Float
)
