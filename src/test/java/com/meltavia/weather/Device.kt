package com.meltavia.weather

import android.Manifest
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import com.google.gson.Gson
import com.meltavia.weather.data.model.Json4Kotlin_Base
import com.meltavia.weather.ui.weather.MainActivity
import java.io.File
import java.io.IOException
import java.net.URL
import java.util.Locale
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The device's part, for the tests and the launcher: the geocoder's answer, the permission grant,
 * the location fix, and the stand-in timeline server (stubs/server) as the network's far end.
 */
@Implements(Geocoder::class)
class FakeGeocoder {
    companion object {
        /** The locality and country found for any fix; null makes the geocoder fail. */
        var place: Pair<String, String>? = null
    }

    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> {
        val (city, country) = place ?: throw IOException("geocoder unavailable")
        return listOf(Address(Locale.getDefault()).apply { locality = city; countryName = country })
    }
}

object StandInServer {
    val baseUrl: String by lazy {
        val process = ProcessBuilder(File(System.getProperty("java.home"), "bin/java").path, "stubs/server/TimelineServer.java", "0")
            .redirectErrorStream(true).start()
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        val port = process.inputStream.bufferedReader().readLine().substringAfterLast(' ')
        "http://127.0.0.1:$port/"
    }

    /** What the stand-in answers for this place, read here as the app's Gson model. */
    fun forecast(latitude: Double, longitude: Double, unitGroup: String): Json4Kotlin_Base = Gson().fromJson(
        URL("${baseUrl}VisualCrossingWebServices/rest/services/timeline/$latitude,$longitude?unitGroup=$unitGroup").readText(),
        Json4Kotlin_Base::class.java
    )
}

/** Points the app at the stand-in; call before the app's Retrofit is made. */
fun useStandInServer() {
    System.setProperty("weather.baseUrl", System.getProperty("weather.baseUrl") ?: StandInServer.baseUrl)
}

fun grantLocationPermission(activity: MainActivity, granted: Boolean = true) {
    if (granted) shadowOf(activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
    activity.onRequestPermissionsResult(1, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(result))
}

fun giveFix(activity: MainActivity, latitude: Double, longitude: Double) {
    val location = Location(LocationManager.GPS_PROVIDER).apply {
        this.latitude = latitude
        this.longitude = longitude
        time = System.currentTimeMillis()
    }
    shadowOf(activity.getSystemService(LocationManager::class.java)).simulateLocation(location)
}

fun ComposeTestRule.waitForText(text: String, substring: Boolean = false) =
    waitUntil(15_000) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }
