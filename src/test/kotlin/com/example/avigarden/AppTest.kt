/*
 * Drives the whole app under Robolectric through MainActivity, each test starting behind a freshly
 * reset AppHost. Tests wait for the seeded data where they need it, tap through the bottom bar and
 * text fields, then check both the view model's state and what is on screen. Some draw the window
 * into a bitmap and inspect its pixels, and others build their own view model or repository to
 * simulate a failure or a device location fix. The h1400dp qualifier gives a tall window, so more
 * of each lazy screen is composed and findable at once.
 */
package com.example.avigarden

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import com.example.avigarden.domain.location.LocationTracker
import com.example.avigarden.domain.model.WeatherInfo
import com.example.avigarden.domain.repository.AppRepository
import com.example.avigarden.presentation.viewmodel.AppViewModel
import com.example.avigarden.worker.MigrationAlertWorker
import dagger.hilt.android.EntryPointAccessors
import java.io.IOException
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The jobs as a user runs them: MainActivity started as the host starts it, screens reached by
 * tapping the bottom bar.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1400dp")
class AppTest {
    private val app = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val host: RuleChain = RuleChain.outerRule(AppHost()).around(app)

    /**
     * ViewModelProvider returns the activity's existing instance, so the test reads the same view
     * model the screens use.
     */
    private val viewModel get() = ViewModelProvider(app.activity)[AppViewModel::class.java]
    /**
     * A getter, so each read gives the current state value rather than one captured earlier.
     */
    private val state get() = viewModel.state.value

    /**
     * Every wait gives up after ten seconds and fails the test.
     */
    private fun waitFor(condition: () -> Boolean) = app.waitUntil(10_000, condition)

    /**
     * Tabs are found by their label, which must be the only node with that text when tapped.
     */
    private fun open(tab: String) = app.onNodeWithText(tab).performClick()

    /**
     * The tests expect the first start to store 12 sample sightings and 3 feeders, and those that
     * depend on them wait for both counts.
     */
    private fun seeded() = waitFor { state.sightings.size == 12 && state.feeders.size == 3 }

    @Test
    fun startShowsTheSeededTimelineNewestFirst() {
        seeded()
        // The list is expected newest first, so its head is the latest sighting.
        val newest = state.sightings.first()
        assertEquals("Black-capped Chickadee", newest.speciesName)
        assertEquals(state.sightings.sortedByDescending { it.timestamp }, state.sightings)
        app.onNodeWithText("AviGarden Hub").assertExists()
        app.onAllNodesWithText(newest.speciesName)[0].assertExists()
        // The activity is expected to ask for fine location and notification permission on start.
        val asked = shadowOf(app.activity).lastRequestedPermission.requestedPermissions.toList()
        assertTrue(asked.containsAll(listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)))
        // Exactly one entry under the unique work name shows that the alert work was enqueued
        // once.
        assertEquals(1, WorkManager.getInstance(app.activity).getWorkInfosForUniqueWork("avigarden_migration_alerts").get().size)
    }

    @Test
    fun deletedSightingLeavesTheTimeline() {
        seeded()
        val newest = state.sightings.first()
        // The delete button is found by its content description, and the first match is tapped in
        // case the species is listed more than once.
        app.onAllNodes(hasContentDescription("Delete ${newest.speciesName}"))[0].performClick()
        waitFor { state.sightings.size == 11 }
        assertTrue(state.sightings.none { it.id == newest.id })
    }

    @Test
    fun loggedSightingComesFirstAndMovesThePosition() {
        seeded()
        open("Map")
        // With the species field empty the button is disabled.
        app.onNodeWithText("Log Sighting").assertIsNotEnabled()
        app.onNodeWithText("Species name").performTextInput("blue")
        // Typing "blue" shows the stored "Blue Jay" as a suggestion, and the test relies on the
        // tap filling the field with that name.
        app.onNodeWithText("Blue Jay").performClick()
        app.onNodeWithText("Remarks").performTextInput("On the fence")
        // Captured before logging: the new sighting must carry this position, and the position is
        // then expected to change.
        val before = state.currentLatitude to state.currentLongitude
        app.onNodeWithText("Log Sighting").performClick()
        waitFor { state.sightings.size == 13 }
        assertEquals("Blue Jay" to "On the fence", state.sightings.first().let { it.speciesName to it.remarks })
        assertEquals(before, state.sightings.first().let { it.latitude to it.longitude })
        waitFor { (state.currentLatitude to state.currentLongitude) != before }
    }

    @Test
    fun aFailedWeatherFetchAfterLoggingKeepsTheSightingAndShowsTheError() {
        seeded()
        // The app's repository is taken from the Hilt graph through the worker's entry point.
        val dependencies = EntryPointAccessors.fromApplication(app.activity, MigrationAlertWorker.WorkerDependencyEntryPoint::class.java)
        // Delegation keeps every repository call real except the weather fetch, which always
        // throws.
        val offline = object : AppRepository by dependencies.appRepository() {
            override suspend fun fetchWeatherForLocation(lat: Double, lon: Double): WeatherInfo = throw IOException("Weather unavailable")
        }
        // A tracker that never has a fix.
        val noFix = object : LocationTracker { override suspend fun getCurrentLocation(): Location? = null }
        // Built directly rather than through the activity, so no screen observes it.
        val viewModel = AppViewModel(offline, noFix)
        val before = viewModel.state.value
        viewModel.addSighting("Snowy Owl", 1, "Resting", "", null)
        // Nothing on screen observes this view model, so the wait runs the main looper itself.
        waitFor {
            // Each check of the condition first runs whatever is queued on the main looper.
            shadowOf(Looper.getMainLooper()).idle()
            viewModel.state.value.let { it.errorMessage == "Weather unavailable" && it.sightings.any { s -> s.speciesName == "Snowy Owl" } }
        }
        // The failed fetch leaves the latitude and the weather as they were before logging.
        assertEquals(before.currentLatitude to before.weatherInfo, viewModel.state.value.let { it.currentLatitude to it.weatherInfo })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun radarDrawsTheSightingsAroundThePosition() {
        seeded()
        open("Map")
        // Waits for composition and drawing to settle before the pixels are read.
        app.waitForIdle()
        // The theme's secondary colour, which on the Map screen only the radar's sightings have.
        assertTrue(countPixels { it == 0xFFEAB308.toInt() } > 0)
    }

    /** Pixels of the screen, or of [area] on it, that [which] picks. */
    private fun countPixels(area: Rect? = null, which: (Int) -> Boolean): Int {
        val bitmap = picture()
        // With no area, the whole bitmap is read from its top-left corner.
        val (left, top) = area?.let { it.left.toInt() to it.top.toInt() } ?: (0 to 0)
        val (width, height) = area?.let { it.width.toInt() to it.height.toInt() } ?: (bitmap.width to bitmap.height)
        // Area bounds are truncated to whole pixels: a Rect from x 10.7 to 50.2 reads 39 columns
        // starting at column 10.
        val pixels = IntArray(width * height)
        // The stride equals the width, so rows are packed one after another in the array.
        bitmap.getPixels(pixels, 0, width, left, top, width, height)
        return pixels.count(which)
    }

    private fun picture(): Bitmap {
        // lateinit because the bitmap is assigned inside the UI-thread block. runOnUiThread waits
        // for that block, so the bitmap is set before the return.
        lateinit var bitmap: Bitmap
        app.runOnUiThread {
            val view = app.activity.window.decorView
            bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
        }
        return bitmap
    }

    @Test
    fun positionAndWeatherComeFromTheDeviceOrTheFallback() {
        // shows() computes the expected weather from the same repository, waits until the state
        // holds exactly that weather and position, then checks both texts on screen in the map
        // screen's formats.
        open("Map")
        val repository = EntryPointAccessors.fromApplication(app.activity, MigrationAlertWorker.WorkerDependencyEntryPoint::class.java).appRepository()
        fun shows(lat: Double, lon: Double) {
            val weather = runBlocking { repository.fetchWeatherForLocation(lat, lon) }
            waitFor { state.weatherInfo == weather && state.currentLatitude == lat && state.currentLongitude == lon }
            app.onNodeWithText("%.0f°F · wind %.0f mph · %s".format(weather.temperature, weather.windSpeed, weather.skyCondition)).assertExists()
            app.onNodeWithText("%.4f, %.4f".format(lat, lon)).assertExists()
        }
        // Without the permission: the fallback position.
        shows(37.7749, -122.4194)

        // Granting the permission, enabling GPS and simulating a fix lets the next refresh read
        // the device position instead of the fallback.
        val context = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = shadowOf(context.getSystemService(LocationManager::class.java))
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        locationManager.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 40.7128; longitude = -74.0060 })
        app.onNodeWithContentDescription("Refresh position").performClick()
        shows(40.7128, -74.0060)
        // A successful refresh leaves no error.
        assertEquals(null, state.errorMessage)
    }

    @Test
    fun feedersAreAddedRefilledAndDeleted() {
        seeded()
        open("Feeders")
        // Each field is found by its label text.
        app.onNodeWithText("Feeder name").performTextInput("Window Tray")
        app.onNodeWithText("Type (Seed, Suet, Nectar)").performTextInput("Seed")
        app.onNodeWithText("Capacity (g/ml)").performTextInput("400")
        app.onNodeWithText("Decay rate per day (0-1)").performTextInput("0.1")
        app.onNodeWithText("Add Feeder").performClick()
        waitFor { state.feeders.any { it.name == "Window Tray" } }
        // A new feeder is expected to start full.
        app.onNodeWithText("Level 100.0%").assertExists()

        // The refill button is found by its own text, which includes the feeder's name.
        app.onNodeWithText("Refill Hummingbird Nectar Tube").performClick()
        waitFor { state.feeders.first { it.name == "Hummingbird Nectar Tube" }.currentLevel == 1f }
        app.onNodeWithContentDescription("Delete Window Tray").performClick()
        // Back to the three seeded feeders.
        waitFor { state.feeders.size == 3 && state.feeders.none { it.name == "Window Tray" } }
    }

    @Test
    fun feedersDrainEveryEightSecondsWithinZeroToOne() {
        seeded()
        val tube = state.feeders.first { it.name == "Hummingbird Nectar Tube" }
        // Set just above empty, so one drain step is expected to take it to 0 rather than below.
        viewModel.updateFeederLevel(tube.id, 0.0005f)
        // 7 is out of range. The wait below counts the tube at 0.0005 and this cylinder, which is
        // expected to be held at 1.
        viewModel.updateFeederLevel(state.feeders.first { it.name == "Garden Seed Cylinder" }.id, 7f)
        waitFor { state.feeders.count { it.currentLevel == 1f || it.currentLevel == 0.0005f } == 2 }
        // Advancing the main looper by eight seconds of simulated time lets one drain step run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8))
        waitFor { state.feeders.first { it.name == "Garden Seed Cylinder" }.currentLevel < 1f }
        // The cylinder is expected to drop by exactly one step, to within 1e-6.
        assertEquals(1f - 0.08f / 108f, state.feeders.first { it.name == "Garden Seed Cylinder" }.currentLevel, 1e-6f)
        // The tube is expected to stop at 0, never going negative.
        waitFor { state.feeders.first { it.id == tube.id }.currentLevel == 0f }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun analyticsShowsItsThreeChartsAndAReadableLegend() {
        seeded()
        open("Charts")
        app.onNodeWithText("Aviary Analytics").assertExists()
        app.onNodeWithText("Sighting Volume vs. Time of Day (24h)").assertExists()
        app.onNodeWithText("Species Distribution Patterns").assertExists()
        app.onNodeWithText("Weekly Feeder Consumption (g/ml)").assertExists()
        // The legend's text is drawn dark on its white card.
        val legend = app.onNodeWithText("American Robin (2)").fetchSemanticsNode().boundsInWindow
        // A pixel counts as dark when its red, green and blue sum below 384, that is, average
        // below 128.
        assertTrue(countPixels(legend) { Color.red(it) + Color.green(it) + Color.blue(it) < 3 * 128 } > 0)

        // Blue Jay becomes the most frequent species (5 of 16) while Mourning Dove is the newest.
        listOf("Blue Jay", "Blue Jay", "Blue Jay", "Mourning Dove").forEachIndexed { index, name ->
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            viewModel.addSighting(name, 1, "Feeding", "", null)
            // Each insert is awaited before the next, so the counts run 13, 14, 15 and 16.
            waitFor { state.sightings.size == 13 + index }
        }
        app.waitForIdle()
        // The Blue Jay entry's bounds locate the swatch that the donut's largest slice must match.
        val first = app.onNodeWithText("Blue Jay (5)").fetchSemanticsNode().boundsInWindow
        val top = app.onNodeWithText("Species Distribution Patterns").fetchSemanticsNode().boundsInWindow.bottom.toInt()
        val bitmap = picture()
        // The swatch is taken to start 16dp left of the legend text and is sampled 5dp into it, at
        // the text's vertical centre; at density 2 that is 32 px left of the text and 10 px in.
        val swatchLeft = (first.left - 16 * app.density.density).toInt()
        val swatch = bitmap.getPixel(swatchLeft + (5 * app.density.density).toInt(), first.center.y.toInt())
        // The donut is the coloured ring left of the swatches; its largest slice covers three o'clock.
        fun coloured(x: Int, y: Int) = bitmap.getPixel(x, y).let { maxOf(Color.red(it), Color.green(it), Color.blue(it)) - minOf(Color.red(it), Color.green(it), Color.blue(it)) > 80 }
        // A pixel counts as coloured when its largest and smallest channels differ by more than
        // 80, so (200, 60, 60) counts and greys such as (120, 120, 120) do not. The ring's pixels
        // are gathered from the bottom of the section title down 175dp, up to 2 px short of the
        // swatch column.
        val ring = (top until top + (175 * app.density.density).toInt()).flatMap { y -> (0 until swatchLeft - 2).filter { x -> coloured(x, y) }.map { x -> x to y } }
        // The centre is the midpoint of the ring's bounding box.
        val (centreX, centreY) = (ring.minOf { it.first } + ring.maxOf { it.first }) / 2 to (ring.minOf { it.second } + ring.maxOf { it.second }) / 2
        // These are the ring's pixels on the centre row, right of centre. The middle one lies
        // within the ring's thickness at three o'clock.
        val threeOClock = ring.filter { it.second == centreY && it.first > centreX }.map { it.first }
        // Compared as hex strings, so a failure shows both colours readably.
        assertEquals(Integer.toHexString(swatch), Integer.toHexString(bitmap.getPixel(threeOClock[threeOClock.size / 2], centreY)))
    }

    @Test
    fun simulatedAlertIsListedThenCleared() {
        open("Alerts")
        app.onNodeWithText("Species").performTextInput("Snowy Owl")
        // The background worker may have listed an alert of that rarity too: the chip is the one to tap.
        app.onNode(hasText("Uncommon") and hasClickAction()).performClick()
        app.onNodeWithText("Simulate Alert").performClick()
        // The simulated alert must show up in state with the chosen rarity.
        waitFor { state.alerts.any { it.speciesName == "Snowy Owl" && it.rarity == "Uncommon" } }
        app.onAllNodesWithText("Snowy Owl")[0].assertExists()
        app.onNodeWithText("Clear Alerts").performClick()
        waitFor { state.alerts.none { it.speciesName == "Snowy Owl" && it.rarity == "Uncommon" } }
    }

    @Test
    fun backgroundWorkStoresAnAlertAndPostsItsNotification() {
        val manager = app.activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The worker stores the alert first and posts its notification after.
        waitFor { state.alerts.isNotEmpty() && shadowOf(manager).allNotifications.isNotEmpty() }
        // single() also fails unless there is exactly one alert and exactly one notification.
        val alert = state.alerts.single()
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("avigarden_migration_alerts", notification.channelId)
        // The title is read from the notification's extras. It must name the species, and contain
        // "Rare Sighting" exactly when the alert's rarity is Rare.
        val title = notification.extras.getString("android.title")!!
        assertTrue(title, title.contains(alert.speciesName))
        assertEquals(alert.rarity == "Rare", title.contains("Rare Sighting"))
        open("Alerts")
        app.onNodeWithText(alert.speciesName).assertExists()
    }

    @Test
    fun settingsChangeAndClearingAllDataSeedsAgain() {
        seeded()
        open("Alerts")
        // The radius slider is found by its value and range, 10 within 1 to 25, then set to 4
        // through the semantics action.
        app.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo(10f, 1f..25f)))
            .performSemanticsAction(SemanticsActions.SetProgress) { it(4f) }
        assertEquals(4f, state.geofenceRadiusMiles)
        // The screen's only toggleable node is tapped as the notification switch.
        app.onNode(isToggleable()).performClick()
        assertEquals(false, state.isNotificationEnabled)
        val before = state.sightings.map { it.id }
        app.onNodeWithText("Clear All Data").performClick()
        // Clearing is expected to seed again: the counts return to 12 and 3, with none of the old
        // ids.
        waitFor { state.sightings.size == 12 && state.sightings.none { it.id in before } && state.feeders.size == 3 }
        // Seeded once: nothing more arrives.
        repeat(20) { Thread.sleep(50); app.waitForIdle() }
        assertEquals(12 to 3, state.sightings.size to state.feeders.size)
    }
}
