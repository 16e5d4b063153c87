/*
 * Robolectric tests of what MainActivity asks and shows: the permission explanation, the
 * location-settings and no-internet dialogs, the rating prompt's schedule and the ad banner. Each
 * test launches through start, which answers the permission request and idles the main looper.
 * Dialogs are then read through ShadowDialog and started activities through startedActions.
 * Providers and connectivity are set on application-wide services before start, so the activity
 * sees them.
 */
package com.meltavia.weather

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.os.Looper
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performScrollToIndex
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.ads.AdView
import com.meltavia.weather.ui.weather.MainActivity
import com.suddenh4x.ratingdialog.AppRating
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** What the main screen asks and shows around the location. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FakeGeocoder::class])
class PromptsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val locationManager = shadowOf(context.getSystemService(LocationManager::class.java))

    private fun start(granted: Boolean = true): MainActivity {
        // onActivity runs synchronously on the main thread, so main is set before start returns
        // it.
        lateinit var main: MainActivity
        ActivityScenario.launch(MainActivity::class.java).onActivity {
            grantLocationPermission(it, granted)
            main = it
        }
        // Idling runs what the permission result posted, such as dialogs, before the test inspects
        // them.
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    private fun texts(dialog: Dialog) = textViews(dialog.window!!.decorView).map { it.text.toString() }

    @Test
    fun refusedOrInterruptedPermissionIsExplainedAndItsOkAsksAgain() {
        val main = start(granted = false)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(texts(dialog).contains(context.getString(R.string.location_need)))
        // Called only to drain earlier starts, so the next one read is the repeated request.
        startedActions(main)
        // In this dialog, the negative button is the one that asks again.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val again = shadowOf(main).nextStartedActivity
        assertEquals(REQUEST_PERMISSIONS, again.action)
        // An interrupted request answers with empty arrays.
        shadowOf(main).receiveResult(again, Activity.RESULT_CANCELED, null)
        // A cancelled result with no data counts as a refusal, so the explanation shows again.
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains(context.getString(R.string.location_need)))
        // The explanation comes in a second dialog, not the first one shown again.
        assertNotSame(dialog, ShadowDialog.getLatestDialog())
    }

    @Test
    fun withBothProvidersOffTheDialogOpensLocationSettings() {
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        locationManager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        val main = start()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(context.getString(R.string.gps_network_not_enabled), shadowOf(dialog).message)
        // Drains the permission request, so only the click's start is compared.
        startedActions(main)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(listOf(Settings.ACTION_LOCATION_SOURCE_SETTINGS), startedActions(main))
    }

    @Test
    fun withoutNetworkTheDialogShowsAndNoLocationIsRequested() {
        // A null active network is what App.isNetworkAvailable reports as offline.
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        start()
        assertEquals(context.getString(R.string.no_internet), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
        // No registered listener means location updates were never asked for.
        assertTrue(locationManager.locationUpdateListeners.isEmpty())
    }

    @Test
    fun withNetworkUpdatesAreRequestedAndTheLastKnownFixIsUsedAtOnce() {
        useStandInServer()
        FakeGeocoder.place = "Lyon" to "France"
        locationManager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        // A last known fix on the network provider lets the forecast load without any simulated
        // update.
        locationManager.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, Location(LocationManager.NETWORK_PROVIDER).apply {
            latitude = 45.76
            longitude = 4.84
        })
        start()
        assertTrue(locationManager.locationUpdateListeners.isNotEmpty())
        compose.waitForText("Lyon, France")
    }

    @Test
    fun ratingPromptNeedsThreeLaunchesAndThreeDaysThenThreeMoreOfEach() {
        val prefs = context.getSharedPreferences(AppRating.PREFS_NAME, Context.MODE_PRIVATE)
        fun daysPass() = prefs.edit().putLong(AppRating.COUNTING_SINCE, System.currentTimeMillis() - TimeUnit.DAYS.toMillis(3)).apply()
        fun promptsAfterLaunch(): Int {
            start()
            // Counts all dialogs shown so far in this test, so the numbers below are running
            // totals.
            return ShadowDialog.getShownDialogs().count { texts(it).contains("Rate this app") }
        }
        assertEquals(0, promptsAfterLaunch())
        daysPass()
        assertEquals(0, promptsAfterLaunch())
        // Launch 1 gives none; three days pass and launch 2 still gives none; launch 3 brings the
        // first prompt. Launches 4 to 6 add none, then after three more days launch 7 gives the
        // second.
        assertEquals(1, promptsAfterLaunch())
        repeat(3) { assertEquals(1, promptsAfterLaunch()) }
        daysPass()
        assertEquals(2, promptsAfterLaunch())
    }

    @Test
    fun adBannerShowsInTheMainList() {
        val main = start()
        // Scrolls the first scrollable list to index 3 so the banner item is composed, since lazy
        // lists compose only what is visible.
        compose.onAllNodes(hasScrollToIndexAction()).onFirst().performScrollToIndex(3)
        compose.waitForIdle()
        // single fails unless exactly one AdView is among the TextViews found.
        val banner = textViews(main.window.decorView).filterIsInstance<AdView>().single()
        assertTrue(banner.isShown)
        assertEquals("Ad", banner.text.toString())
    }
}
