/*
 * Unit tests of WeatherUI's mapping rules, each built from a one-day, one-hour answer with fixed
 * values and metric units. weatherUI varies only the UV index and the day's and hour's conditions,
 * so each assertion isolates one rule as read from current.
 */
package com.meltavia.weather

import androidx.test.core.app.ApplicationProvider
import com.meltavia.weather.data.model.Days
import com.meltavia.weather.data.model.Hours
import com.meltavia.weather.data.model.Json4Kotlin_Base
import com.meltavia.weather.ui.model.WeatherUI
import com.meltavia.weather.util.SpeedUnit
import com.meltavia.weather.util.TempUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules by which WeatherUI turns the API's answer into what the screen shows. */
@RunWith(RobolectricTestRunner::class)
class WeatherUITest {

    private fun weatherUI(uvIndex: Int = 0, conditions: String = "Clear", hourConditions: String = "Clear") =
        WeatherUI(
            ApplicationProvider.getApplicationContext(),
            Json4Kotlin_Base(
                "here",
                listOf(Days(0, 10.0, 12.0, 8.0, 9.0, 50.0, 5.0, uvIndex, 0, 0, conditions, listOf(Hours(0, 10.0, hourConditions))))
            ),
            TempUnit.C,
            SpeedUnit.Km
        )

    @Test
    fun uvIndexFallsInItsBand() {
        // Each band is tried at its edges, for example 5 is still moderate and 6 already high; the
        // index comes before the band word.
        mapOf(
            2 to "2 low", 3 to "3 moderate", 5 to "5 moderate", 6 to "6 high", 7 to "7 high",
            8 to "8 very high", 10 to "10 very high", 11 to "11 extreme"
        ).forEach { (uvIndex, shown) -> assertEquals(shown, weatherUI(uvIndex = uvIndex).current.uv) }
    }

    @Test
    fun conditionsPickTheIcons() {
        assertEquals(R.drawable.weathrt4, weatherUI(conditions = "Hail").current.days[0].stateIcon)
        assertEquals(R.drawable.weather6, weatherUI(conditions = "Overcast").current.days[0].stateIcon)
        // An empty hour condition still maps to an icon, weather3.
        assertEquals(R.drawable.weather3, weatherUI(hourConditions = "").current.days[0].hours[0].icon)
        assertEquals(R.drawable.weathrt4, weatherUI(hourConditions = "Hail").current.days[0].hours[0].icon)
    }
}
