/*
 * Test helpers that play the device around MainActivity under Robolectric. FakeGeocoder shadows
 * Geocoder with a settable place, and StandInServer runs a local timeline server once per JVM. The
 * functions answer the permission prompt, push a location and wait for texts. useStandInServer
 * must run before the app builds its Retrofit, and startWithFix grants the permission before it
 * gives the fix.
 */
package com.meltavia.weather

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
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
    /**
     * Static, so a place set by one test stays for later tests in the same JVM until it is reset.
     */
    companion object {
        /** The locality and country found for any fix; null makes the geocoder fail. */
        var place: Pair<String, String>? = null
    }

    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> {
        // With no place, the lookup throws IOException, as a failed geocoder does.
        val (city, country) = place ?: throw IOException("geocoder unavailable")
        return listOf(Address(Locale.getDefault()).apply { locality = city; countryName = country })
    }
}

object StandInServer {
    val baseUrl: String by lazy {
        // Runs the server's single source file with this JVM's own java launcher; stderr is merged
        // so one reader sees all output.
        val process = ProcessBuilder(File(System.getProperty("java.home"), "bin/java").path, "stubs/server/TimelineServer.java", "0")
            .redirectErrorStream(true).start()
        // lazy starts the process only once, and the hook kills it when the JVM exits.
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        // Blocks for the server's first output line and keeps its last space-separated word as the
        // port; for example, a line ending in " 40123" gives 40123.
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
    // A weather.baseUrl already set, for example with -D, wins, and the server is then never
    // started.
    System.setProperty("weather.baseUrl", System.getProperty("weather.baseUrl") ?: StandInServer.baseUrl)
}

/** Answers the app's pending location permission request as the system does. */
fun grantLocationPermission(activity: Activity, granted: Boolean = true) {
    shadowOf(Looper.getMainLooper()).idle()
    // Drains the started activities and keeps the last permission request; last throws if there
    // was none.
    val request = generateSequence { shadowOf(activity).nextStartedActivity }.last { it.action == REQUEST_PERMISSIONS }
    // Granting first makes a later permission check agree with the result delivered below.
    if (granted) shadowOf(activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    val result = Intent()
        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", arrayOf(Manifest.permission.ACCESS_FINE_LOCATION))
        .putExtra(
            "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
            intArrayOf(if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED)
        )
    // The extras mirror the system permission activity's result, pairing the permission's name
    // with a grant or a denial.
    shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result)
}

/** The system's permission prompt is started as an activity with this action. */
const val REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS"

/** The actions of the activities started since the last call. */
fun startedActions(activity: Activity): List<String?> {
    shadowOf(Looper.getMainLooper()).idle()
    return generateSequence { shadowOf(activity).nextStartedActivity }.map { it.action }.toList()
}

fun giveFix(activity: Activity, latitude: Double, longitude: Double) {
    val location = Location(LocationManager.GPS_PROVIDER).apply {
        this.latitude = latitude
        this.longitude = longitude
        time = System.currentTimeMillis()
    }
    // The fix reaches only listeners registered with this LocationManager, so the app must have
    // asked for updates first.
    shadowOf(activity.getSystemService(LocationManager::class.java)).simulateLocation(location)
}

/** Starts MainActivity, grants the location permission and gives the fix. */
fun startWithFix(latitude: Double, longitude: Double): ActivityScenario<MainActivity> =
    ActivityScenario.launch(MainActivity::class.java).onActivity {
        grantLocationPermission(it)
        giveFix(it, latitude, longitude)
    }

/**
 * Polls for up to 15 seconds; on timeout it fails with the quoted text as the condition's
 * description.
 */
fun ComposeTestRule.waitForText(text: String, substring: Boolean = false) =
    waitUntil("\"$text\" shown", 15_000) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }
