/*
 * End-to-end Robolectric tests of the forecast path: a fix comes in, the geocoder names the place,
 * the app fetches the local server's forecast and the screen shows it. Each test first reads the
 * same forecast through StandInServer, so the expected texts are built from the server's own
 * numbers and formatted with Date as the screen does. @Before points the app at the server before
 * any activity builds its client.
 */
package com.meltavia.weather

import android.content.Context
import android.net.ConnectivityManager
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.meltavia.weather.data.prefs.AppPreferencesHelper
import com.meltavia.weather.ui.weather.MainActivity
import com.meltavia.weather.util.Date
import com.meltavia.weather.util.TempUnit
import java.time.format.FormatStyle
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A fix comes in, the screen shows that place's forecast from the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FakeGeocoder::class])
class WeatherTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun pointAtStandIn() = useStandInServer()

    @Test
    fun fixShowsTheForecastOfThePlaceAndTheNextStartShowsItCached() {
        FakeGeocoder.place = "Springfield" to "USA"
        // Uses the same place and unit group that the app requests, so both get the same answer.
        val forecast = StandInServer.forecast(39.8, -89.6, "metric")
        val today = forecast.days[0]
        val scenario = startWithFix(39.8, -89.6)
        // Temperatures appear truncated by toInt, so 21.7 shows as 21. Only the UV entry ends in a
        // space, and it is matched as a substring because its band word follows.
        listOf(
            "Springfield, USA", "${today.temp.toInt()}", "°C", "Feels like ${today.feelslike}°",
            "Wind ${today.windspeed} km/h", "Humidity ${today.humidity} %",
            "Max ${today.tempmax.toInt()}° / Min ${today.tempmin.toInt()}°", "UV ${today.uvindex} ",
            "Sunrise ${Date(today.sunriseEpoch).toTimeString()}", "Sunset ${Date(today.sunsetEpoch).toTimeString()}"
        ).forEach { compose.waitForText(it, substring = it.endsWith(' ')) }
        val list = compose.onAllNodes(hasScrollToIndexAction()).onFirst()
        // Index 2 is where today's hourly row is composed.
        list.performScrollToIndex(2)
        compose.waitForText(Date(today.hours[0].datetimeEpoch).toTimeString())
        compose.waitForText("${today.hours[0].temp.toInt()}°")
        // performScrollToNode fails if no node shows the second day's LONG date, so this line is
        // the check.
        list.performScrollToNode(hasText(Date(forecast.days[1].datetimeEpoch).toDateString(FormatStyle.LONG)))

        scenario.close()
        // A new launch with no fix still shows the first run's place and forecast.
        ActivityScenario.launch(MainActivity::class.java)
        compose.waitForText("Springfield, USA")
        compose.waitForText("Feels like ${today.feelslike}°")
    }

    @Test
    fun whenGeocoderFailsTheForecastAddressNamesThePlace() {
        // A null place makes the geocoder throw.
        FakeGeocoder.place = null
        startWithFix(12.5, 40.25)
        // The forecast's address then names the place, here the coordinates joined by a comma.
        compose.waitForText("12.5,40.25")
    }

    @Test
    fun unitGroupFollowsTheUnitAndOfflineTheCacheAnswersOnlyWhatWasAskedBefore() {
        FakeGeocoder.place = "Oslo" to "Norway"
        val metric = StandInServer.forecast(59.9, 10.75, "metric").days[0]
        val us = StandInServer.forecast(59.9, 10.75, "us").days[0]
        val connectivity = shadowOf(context.getSystemService(ConnectivityManager::class.java))
        val network = context.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        val scenario = startWithFix(59.9, 10.75)
        compose.waitForText("Wind ${metric.windspeed} km/h")
        compose.waitForText("°C")

        // Unit and connectivity are both set before the resume, so the reload sees them together.
        fun resumeWith(unit: TempUnit, online: Boolean) {
            AppPreferencesHelper(context).tempUnit = unit
            connectivity.setActiveNetworkInfo(if (online) network else null)
            scenario.moveToState(Lifecycle.State.STARTED).moveToState(Lifecycle.State.RESUMED)
        }
        // Offline with US units and nothing fetched in US units yet, the metric wind stays; the
        // sleep lets any reload finish before the check.
        resumeWith(TempUnit.F, online = false)
        Thread.sleep(1000)
        compose.waitForIdle()
        compose.waitForText("Wind ${metric.windspeed} km/h")
        resumeWith(TempUnit.F, online = true)
        // Online again, the US forecast loads, in mph since speedUnit follows F.
        compose.waitForText("Wind ${us.windspeed} mph")
        compose.waitForText("°F")
        // Offline on metric again, the earlier metric answer is shown.
        resumeWith(TempUnit.C, online = false)
        compose.waitForText("Wind ${metric.windspeed} km/h")
        compose.waitForText("°C")
    }
}
