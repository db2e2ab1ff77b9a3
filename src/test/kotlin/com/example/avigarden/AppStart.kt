/*
 * Launches MainActivity behind AppHost, waits until the first screen has left its empty state,
 * prints every text node and saves the drawn window as a PNG. It runs for this output and checks
 * nothing beyond the wait succeeding within ten seconds.
 */
package com.example.avigarden

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app under Robolectric, its host here: prints the first screen's texts and writes a
 * picture of it to target/avigarden-start.png. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    private val app = createAndroidComposeRule<MainActivity>()

    /**
     * The chain runs AppHost's setup before the activity rule launches MainActivity.
     */
    @get:Rule
    val host: RuleChain = RuleChain.outerRule(AppHost()).around(app)

    @Test
    fun start() {
        // The first start seeds the sample sightings; the screen is shown once they are listed.
        app.waitUntil(10_000) { app.onAllNodesWithText(EMPTY_TIMELINE).fetchSemanticsNodes().isEmpty() }
        // The unmerged tree lets texts inside merged nodes, such as a button's label, print on
        // their own, and a node with several text values prints each on its own line.
        app.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
            .fetchSemanticsNodes()
            .flatMap { it.config[SemanticsProperties.Text] }
            .forEach { println(it.text) }
        val picture = File("target/avigarden-start.png")
        // Drawing runs on the UI thread, and the class's NATIVE graphics mode makes view.draw
        // render real pixels under Robolectric.
        app.runOnUiThread {
            val view = app.activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            picture.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        println("Picture of the screen: ${picture.absolutePath}")
    }

    private companion object {
        const val EMPTY_TIMELINE = "No sightings logged yet. Go to map to log one!"
    }
}
