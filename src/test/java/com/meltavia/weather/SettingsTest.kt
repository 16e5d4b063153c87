/*
 * Robolectric tests of SettingsActivity and of how MainActivity opens it and reacts when it comes
 * back. openSettings builds and idles the activity, and radio finds a unit button by its label.
 * textViews, declared here, walks any view tree and is shared with PromptsTest. Both activities
 * read the unit kept by AppPreferencesHelper, so one test stores it directly and another checks
 * the main screen's units after a resume.
 */
package com.meltavia.weather

import android.app.Application
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.preference.Preference
import androidx.test.core.app.ApplicationProvider
import com.meltavia.weather.data.prefs.AppPreferencesHelper
import com.meltavia.weather.ui.settings.SettingsActivity
import com.meltavia.weather.ui.settings.SettingsFragment
import com.meltavia.weather.ui.weather.MainActivity
import com.meltavia.weather.util.TempUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem

/** The settings screen, its unit toggle and its links. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FakeGeocoder::class])
class SettingsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val application: Application = ApplicationProvider.getApplicationContext()

    private fun openSettings(intent: Intent = Intent(application, SettingsActivity::class.java)): SettingsActivity {
        // setup runs create through resume and makes the activity visible, so the fragment's
        // preferences exist.
        val activity = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun radio(activity: SettingsActivity, text: String) =
        textViews(activity.window.decorView).filterIsInstance<RadioButton>().single { it.text == text }

    @Test
    fun settingsShowTheUnitToggleOnTheSavedUnitAndAClickSavesTheOther() {
        // Saved before the activity starts, so the toggle's first state comes from storage.
        AppPreferencesHelper(application).tempUnit = TempUnit.F
        val activity = openSettings()
        val texts = textViews(activity.window.decorView).map { it.text.toString() }
        assertTrue(texts.toString(), texts.containsAll(listOf("Units", "Leave feedback", "Other projects")))
        assertTrue(radio(activity, "US").isChecked)
        radio(activity, "Metric").performClick()
        // A fresh helper reads the stored value, so this proves the click saved it.
        assertEquals(TempUnit.C, AppPreferencesHelper(application).tempUnit)
    }

    @Test
    fun iconOpensSettingsOnceAndBackOnTheMainScreenTheWeatherComesInTheChosenUnit() {
        useStandInServer()
        FakeGeocoder.place = "Lyon" to "France"
        val scenario = startWithFix(45.76, 4.84)
        lateinit var main: MainActivity
        scenario.onActivity { main = it }
        // Celsius is the default while nothing is saved, so this waits for the first forecast.
        compose.waitForText("°C")
        startedActions(main)
        // Takes the only clickable node on the main screen as the settings icon; onNode fails if
        // there is more than one.
        val icon = compose.onNode(hasClickAction())
        icon.performClick()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(SettingsActivity::class.java.name, opened.component!!.className)
        assertEquals(R.anim.bottom_up, shadowOf(main).pendingTransitionEnterAnimationResourceId)
        // A second click while settings is still open starts nothing.
        icon.performClick()
        assertNull(shadowOf(main).nextStartedActivity)

        // Opens settings with the exact intent that main started.
        val settings = openSettings(opened)
        radio(settings, "US").performClick()
        settings.onBackPressed()
        // Dropping to STARTED and back to RESUMED passes main through onPause and onResume, as a
        // return from settings does.
        scenario.moveToState(Lifecycle.State.STARTED).moveToState(Lifecycle.State.RESUMED)
        compose.waitForText("°F")
        // Back on the main screen, the icon opens settings again.
        icon.performClick()
        assertEquals(SettingsActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun backAndUpCloseSettingsSlidingDown() {
        val back = openSettings()
        back.onBackPressed()
        assertTrue(back.isFinishing)
        // Back closes the screen with bottom_down as the exit animation.
        assertEquals(R.anim.bottom_down, shadowOf(back).pendingTransitionExitAnimationResourceId)
        val up = openSettings()
        // The bitwise and tests the DISPLAY_HOME_AS_UP flag, which shows the Up arrow.
        assertTrue(up.supportActionBar!!.displayOptions and ActionBar.DISPLAY_HOME_AS_UP != 0)
        // android.R.id.home is the item id that the Up arrow sends.
        up.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        assertTrue(up.isFinishing)
    }

    @Test
    fun linksOpenTheStoreAppOrElseItsWebPage() {
        val activity = openSettings()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.settings_container) as SettingsFragment
        fun click(key: String): String {
            fragment.findPreference<Preference>(key)!!.performClick()
            return shadowOf(activity).nextStartedActivity.dataString!!
        }
        // Robolectric starts intents that no activity resolves unless checkActivities is on, so
        // the store URIs go out as they are.
        assertEquals("market://details?id=com.meltavia.weather", click("leave_feedback"))
        assertEquals("market://search?q=pub:Example+Publisher", click("other_projects"))

        val webPages = listOf(
            "https://play.google.com/store/apps/details?id=com.meltavia.weather",
            "https://play.google.com/store/apps/developer?id=Example+Publisher"
        )
        // From here on, an intent that no activity resolves fails to start. Only the web pages get
        // a resolving browser, so the links are expected to fall back to them.
        shadowOf(application).checkActivities(true)
        webPages.forEach {
            shadowOf(application.packageManager).addResolveInfoForIntent(
                Intent(Intent.ACTION_VIEW, Uri.parse(it)),
                ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } }
            )
        }
        assertEquals(webPages, listOf(click("leave_feedback"), click("other_projects")))
    }
}

/**
 * Walks depth-first in child order. TextView is tested first, so subclasses such as RadioButton
 * count, and other leaf views add nothing.
 */
fun textViews(view: View): List<TextView> = when (view) {
    is TextView -> listOf(view)
    is ViewGroup -> (0 until view.childCount).flatMap { textViews(view.getChildAt(it)) }
    else -> emptyList()
}
