/*
 * Supplies the device location, returning a Location instead of null or an error on the ordinary
 * failure paths. It first checks location permissions and whether the GPS or network provider is
 * enabled, and returns a fixed fallback location if either check fails. Otherwise it turns Play
 * Services task callbacks into a suspending call. It tries the cached last location first, then
 * requests a fresh fix, and uses the fallback when a result is null or a task fails. The singleton
 * keeps no mutable state between calls.
 */
package com.example.avigarden.data.location

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import androidx.core.content.ContextCompat
import com.example.avigarden.domain.location.LocationTracker
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.Priority
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

@Singleton
class LocationTrackerImpl @Inject constructor(
    private val locationClient: FusedLocationProviderClient,
    @ApplicationContext private val context: Context
) : LocationTracker {

    /**
     * Builds a new Location on each call, with provider name "Fallback", fixed coordinates, 100 m
     * accuracy and the current time.
     */
    private fun getFallbackLocation(): Location {
        return Location("Fallback").apply {
            latitude = 37.7749
            longitude = -122.4194
            accuracy = 100f
            time = System.currentTimeMillis()
        }
    }

    /**
     * The lint warning is suppressed because permissions are checked at runtime just below, and a
     * SecurityException is caught as well.
     */
    @SuppressLint("MissingPermission")
    override suspend fun getCurrentLocation(): Location {
        // Evaluate permissions state
        val fineGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        val coarseGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // True if either the GPS or the network provider is on.
        val isAnyProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                           locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

        // Because && binds tighter than ||, this reads (no permission at all) or (no provider on).
        // Coarse permission alone with the network provider on still goes ahead.
        if (!fineGranted && !coarseGranted || !isAnyProviderEnabled) {
            return getFallbackLocation()
        }

        // Fine permission asks for high accuracy, and coarse-only asks for balanced accuracy. This
        // priority only affects the fresh-fix request, not lastLocation.
        val priority = if (fineGranted) Priority.PRIORITY_HIGH_ACCURACY else Priority.PRIORITY_BALANCED_POWER_ACCURACY

        return suspendCancellableCoroutine { continuation ->
            try {
                // The cached last location can be null even when permission is granted, for
                // example when no fix has been taken yet.
                val lastLocationTask = locationClient.lastLocation
                lastLocationTask.addOnSuccessListener { location: Location? ->
                    if (location != null) {
                        continuation.resume(location)
                    } else {
                        // If lastLocation is null, try to get current location
                        val currentLocationTask = locationClient.getCurrentLocation(priority, null)
                        // Passing null as the cancellation token means this request cannot be
                        // cancelled from here. A null result falls back to the fixed location.
                        currentLocationTask.addOnSuccessListener { locResult ->
                            continuation.resume(locResult ?: getFallbackLocation())
                        }.addOnFailureListener {
                            continuation.resume(getFallbackLocation())
                        }
                    }
                }.addOnFailureListener {
                    // Try to get current location instead
                    val currentLocationTask = locationClient.getCurrentLocation(priority, null)
                    // The fresh-fix fallback here mirrors the null-last-location branch above.
                    currentLocationTask.addOnSuccessListener { locResult ->
                        continuation.resume(locResult ?: getFallbackLocation())
                    }.addOnFailureListener {
                        continuation.resume(getFallbackLocation())
                    }
                }.addOnCanceledListener {
                    // A cancelled lastLocation task also resumes with the fallback.
                    continuation.resume(getFallbackLocation())
                }
            } catch (e: SecurityException) {
                // Permission can be revoked between the check and the call, which makes the client
                // throw here.
                continuation.resume(getFallbackLocation())
            }
        }
    }
}
