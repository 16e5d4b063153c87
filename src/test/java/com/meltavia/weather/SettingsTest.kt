package com.meltavia.weather

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.meltavia.weather.ui.settings.SettingsActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    @Test
    fun settingsShowTheUnitToggleAndBothLinks() {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val texts = textViews(activity.window.decorView).map { it.text.toString() }
        assertTrue(texts.toString(), texts.containsAll(listOf("Units", "US", "Metric", "Leave feedback", "Other projects")))
    }
}

fun textViews(view: View): List<TextView> = when (view) {
    is TextView -> listOf(view)
    is ViewGroup -> (0 until view.childCount).flatMap { textViews(view.getChildAt(it)) }
    else -> emptyList()
}
