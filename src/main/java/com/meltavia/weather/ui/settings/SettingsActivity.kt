/*
 * Hosts the settings screen: it inflates its layout, pads the container down by the status bar
 * height and places a SettingsFragment in it. Leaving, whether through the toolbar home item or
 * system back, ends with a custom exit animation.
 */
package com.meltavia.weather.ui.settings

import android.os.Bundle
import android.view.MenuItem
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import com.meltavia.weather.R
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AppCompatActivity::class)
class SettingsActivity : Hilt_SettingsActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = ""
        setContentView(R.layout.activity_settings)
        // The top padding equals the status bar height so the preferences start below it; it is 0
        // when the platform dimension is not found.
        findViewById<RelativeLayout>(R.id.settings_container).setPadding(0, getStatusBarHeight(this), 0, 0)
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.settings_container, SettingsFragment())
            .commit()
    }

    private fun getStatusBarHeight(activity: SettingsActivity): Int {
        // getIdentifier returns 0 when no such dimen exists, so the result stays 0 rather than
        // reading an invalid id.
        val resourceId = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        var status = 0
        if (resourceId > 0) {
            status = activity.resources.getDimensionPixelSize(resourceId)
        }
        return status
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        return if (menuItem.itemId == android.R.id.home) {
            // The home (up) item goes through onBackPressed so it gets the same exit animation as
            // the system back key.
            onBackPressed()
            true
        } else super.onOptionsItemSelected(menuItem)

    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The first argument animates the screen being returned to and the second animates this
        // one leaving.
        overridePendingTransition(R.anim.nothing, R.anim.bottom_down)
    }
}
