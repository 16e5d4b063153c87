/*
 * Runs the whole app once and reports what it shows. The properties become the geocoder's place
 * and a fix. The test then waits for the forecast to replace the placeholder, prints every text
 * node and draws the window into a PNG. Native graphics mode makes view.draw produce real pixels.
 */
package com.meltavia.weather

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import com.meltavia.weather.ui.weather.MainActivity
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app under Robolectric, its host here (README: the start command). It does only the
 * device's part: grants the location permission when the app asks, then gives the fix and the
 * place from -Dlatitude, -Dlongitude, -Dcity and -Dcountry, with the stand-in server as the
 * network. It prints the texts on the screen and saves it as target/screen.png. Its name keeps
 * it out of the normal test run.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FakeGeocoder::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launcher {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        useStandInServer()
        // A missing property leaves these null; without both, no fix is given and the placeholder
        // stays.
        val latitude = System.getProperty("latitude")?.toDouble()
        val longitude = System.getProperty("longitude")?.toDouble()
        // Without -Dcity the place is null and the geocoder fails; a missing country becomes
        // empty.
        FakeGeocoder.place = System.getProperty("city")?.let { it to System.getProperty("country", "") }
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        scenario.onActivity { activity ->
            grantLocationPermission(activity)
            if (latitude != null && longitude != null) giveFix(activity, latitude, longitude)
        }
        // the placeholder's "Feels like 0°" gives way to the forecast
        if (latitude != null) compose.waitUntil(15_000) { compose.onAllNodesWithText("Feels like 0°").fetchSemanticsNodes().isEmpty() }
        compose.waitForIdle()
        println("---- screen ----")
        // An empty substring matches every node with text. The unmerged tree keeps each Text as
        // its own node, and a node holding several texts prints each one.
        compose.onAllNodes(hasText("", substring = true), useUnmergedTree = true).fetchSemanticsNodes()
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.forEach { println(it) }
        scenario.onActivity { activity ->
            val view = activity.window.decorView
            // The bitmap takes the decor view's laid-out size; the quality of 100 has no effect on
            // PNG.
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            // The path is relative to the working directory, and the target directory must already
            // exist for the stream to open.
            File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        println("---- saved target/screen.png ----")
    }
}
