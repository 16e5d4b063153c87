/*
 * Checks that the app starts with no location given: the application object is App, and
 * MainActivity composes its placeholder bar and card. No geocoder shadow or forecast server is set
 * up here, so only placeholder texts can appear.
 */
package com.meltavia.weather

import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.meltavia.weather.ui.weather.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app starts through App and Hilt, and MainActivity shows its bar and today's card. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun mainScreenShowsTheBarAndTodaysCard() {
        assertTrue(ApplicationProvider.getApplicationContext<Context>() is App)
        ActivityScenario.launch(MainActivity::class.java)
        compose.waitForText("City, Country")
        compose.waitForText("Feels like 0°")
    }
}
