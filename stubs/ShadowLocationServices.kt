// A stand-in for Google Play services' fused location provider, which a device holds and
// Robolectric lacks: a Robolectric shadow of LocationServices whose client answers from the
// device's own LocationManager. Used by the start command and the tests (robolectric.properties).
package com.example.avigarden.stubs

import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Tasks
import java.lang.reflect.Proxy
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Replaces the static client factory with a reflective proxy, so unlike Play services,
 * getCurrentLocation ignores its priority and cancellation token and requests no fresh fix, and
 * every other client call throws.
 */
@Implements(value = LocationServices::class, isInAndroidSdk = false)
class ShadowLocationServices {
    companion object {
        /**
         * A client with only the members LocationTrackerImpl calls, getLastLocation() and
         * getCurrentLocation(priority, cancellationToken): each answers a finished Task with the
         * device's last known fix (GPS, else network), or null when it has none.
         */
        @JvmStatic
        @Implementation
        fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient {
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val type = FusedLocationProviderClient::class.java
            return Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
                when (method.name) {
                    "getLastLocation", "getCurrentLocation" -> Tasks.forResult(lastFix(locationManager))
                    else -> throw UnsupportedOperationException("Not in the stand-in: ${method.name}")
                }
            } as FusedLocationProviderClient
        }

        private fun lastFix(locationManager: LocationManager): Location? =
            locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                ?: locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
    }
}
