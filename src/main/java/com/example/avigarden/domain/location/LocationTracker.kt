/*
 * Declares a suspending, one-shot device location lookup whose result may be null.
 */
package com.example.avigarden.domain.location

import android.location.Location

interface LocationTracker {
    suspend fun getCurrentLocation(): Location?
}
