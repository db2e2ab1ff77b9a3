/*
 * Simulates a nearby bird sighting as a background job. It reads the device location, then picks a
 * species, a distance and a compass direction at random. It stores the resulting MigrationAlert
 * through the repository before posting a notification built from the same values. Dependencies
 * come from a Hilt entry point at run time, because the worker receives only a context and
 * parameters.
 */
package com.example.avigarden.worker

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.example.avigarden.domain.location.LocationTracker
import com.example.avigarden.domain.model.MigrationAlert
import com.example.avigarden.domain.repository.AppRepository
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import java.util.UUID
import kotlin.random.Random

class MigrationAlertWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    /**
     * Exposes singleton bindings, so the worker can pull them from the application graph instead
     * of having them injected into its constructor.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface WorkerDependencyEntryPoint {
        fun appRepository(): AppRepository
        fun locationTracker(): LocationTracker
    }

    override suspend fun doWork(): Result {
        // Resolved on every run from the application context, so the singleton component must
        // provide both bindings.
        val workerEntryPoint = EntryPointAccessors.fromApplication(
            applicationContext,
            WorkerDependencyEntryPoint::class.java
        )
        val repository = workerEntryPoint.appRepository()
        val locationTracker = workerEntryPoint.locationTracker()

        // Get current location coordinates
        val currentLocation = locationTracker.getCurrentLocation()
        // A null location falls back to fixed coordinates.
        val userLat = currentLocation?.latitude ?: 37.7749
        val userLon = currentLocation?.longitude ?: -122.4194

        // Mock local rare bird data to make the alert simulation dynamic
        val regionalRareBirds = listOf(
            Pair("Painted Bunting", "Rare"),
            Pair("Roseate Spoonbill", "Rare"),
            Pair("Snowy Owl", "Rare"),
            Pair("Scarlet Tanager", "Uncommon"),
            Pair("Indigo Bunting", "Uncommon"),
            Pair("Golden Eagle", "Rare"),
            Pair("Peregrine Falcon", "Uncommon"),
            Pair("Cedar Waxwing", "Common"),
            Pair("Ruby-throated Hummingbird", "Common")
        )

        // Randomize a sighting
        val random = Random(System.currentTimeMillis())
        // nextInt(size) yields 0 to size-1, so the index stays in range and each of the nine pairs
        // is equally likely.
        val selectedBirdPair = regionalRareBirds[random.nextInt(regionalRareBirds.size)]
        val speciesName = selectedBirdPair.first
        // Rarity comes from the same pair as the name, so the notification title matches the
        // species.
        val rarity = selectedBirdPair.second
        
        // Approximate distance within 10 miles
        val miles = 0.5 + random.nextDouble() * 9.5
        
        // Randomly assign a compass direction
        val directions = listOf("North", "North-East", "East", "South-East", "South", "South-West", "West", "North-West")
        // The distance drawn above lies in [0.5, 10.0). It is rounded with Math.round(miles * 10)
        // / 10, so 3.456 becomes 35 / 10.0 = 3.5.
        val direction = directions[random.nextInt(directions.size)]

        // Construct alert object
        val alert = MigrationAlert(
            id = UUID.randomUUID().toString(),
            speciesName = speciesName,
            rarity = rarity,
            estimatedDistance = (Math.round(miles * 10.0) / 10.0), // Round to 1 decimal
            timestamp = System.currentTimeMillis(),
            direction = direction
        )

        // Persist in repository
        repository.addAlert(alert)

        // Display notification
        sendNotification(speciesName, rarity, alert.estimatedDistance, direction)

        // Success is reported even when the notification was dropped. An exception from the
        // location or repository calls escapes doWork instead.
        return Result.success()
    }

    private fun sendNotification(speciesName: String, rarity: String, distance: Double, direction: String) {
        val channelId = "avigarden_migration_alerts"
        // A random id in 0 to 99999 keeps alerts as separate notifications; a repeated id replaces
        // the earlier one.
        val notificationId = Random.nextInt(100000)
        val notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Define notification channel
        val name = "Migration Alerts"
        val descriptionText = "Notifications for nearby migratory bird species"
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        val channel = NotificationChannel(channelId, name, importance).apply {
            description = descriptionText
        }
        // Recreating an existing channel with the same id does not duplicate it, so calling this
        // on every alert is harmless.
        notificationManager.createNotificationChannel(channel)

        // Title depends on rarity
        val title = when (rarity) {
            "Rare" -> "🚨 Rare Sighting: $speciesName!"
            "Uncommon" -> "⭐ Uncommon Sighting: $speciesName"
            else -> "🐦 Local Alert: $speciesName nearby"
        }

        // The builder must use the channel id registered above, or the notification has no channel
        // to post to.
        val builder = NotificationCompat.Builder(applicationContext, channelId)
            .setSmallIcon(android.R.drawable.ic_menu_compass) // standard system icon
            .setContentTitle(title)
            .setContentText("$speciesName ($rarity) was spotted $distance miles $direction of you.")
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setAutoCancel(true)

        try {
            // Without notification permission, the SecurityException is swallowed and the alert
            // stays stored but unseen.
            notificationManager.notify(notificationId, builder.build())
        } catch (e: SecurityException) {
            // Fails gracefully if notification permission isn't granted
        }
    }
}
