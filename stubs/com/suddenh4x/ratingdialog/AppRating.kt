/*
 * Stand-in for the rating-dialog library (com.suddenh4x.ratingdialog), which no registry here serves.
 * It does the work that the app asks of it: each showIfMeetsConditions() counts a launch, and a plain
 * "rate this app" dialog shows once both the launch and the day minimums are met since the first
 * launch, then again only once the show-again minimums are met since it last showed.
 */
package com.suddenh4x.ratingdialog

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.suddenh4x.ratingdialog.preferences.RatingThreshold
import java.util.concurrent.TimeUnit

object AppRating {

    const val PREFS_NAME = "app_rating"
    const val LAUNCH_TIMES = "launch_times"
    const val COUNTING_SINCE = "counting_since"
    const val SHOWN = "shown"

    class Builder(private val activity: AppCompatActivity) {
        private var minimumLaunchTimes = 0
        private var minimumDays = 0
        private var minimumLaunchTimesToShowAgain = 0
        private var minimumDaysToShowAgain = 0

        fun setMinimumLaunchTimes(launchTimes: Int) = apply { minimumLaunchTimes = launchTimes }

        fun setMinimumDays(days: Int) = apply { minimumDays = days }

        fun setMinimumLaunchTimesToShowAgain(launchTimes: Int) =
            apply { minimumLaunchTimesToShowAgain = launchTimes }

        fun setMinimumDaysToShowAgain(days: Int) = apply { minimumDaysToShowAgain = days }

        /** The stand-in's dialog has no stars, so no threshold applies. */
        fun setRatingThreshold(ratingThreshold: RatingThreshold) = this

        fun showIfMeetsConditions() {
            val prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            val now = System.currentTimeMillis()
            val launchTimes = prefs.getInt(LAUNCH_TIMES, 0) + 1
            val countingSince = prefs.getLong(COUNTING_SINCE, now)
            val shown = prefs.getBoolean(SHOWN, false)
            val days = TimeUnit.MILLISECONDS.toDays(now - countingSince)
            val meets = if (shown) {
                launchTimes >= minimumLaunchTimesToShowAgain && days >= minimumDaysToShowAgain
            } else {
                launchTimes >= minimumLaunchTimes && days >= minimumDays
            }
            if (meets) {
                showDialog()
                prefs.edit().putInt(LAUNCH_TIMES, 0).putLong(COUNTING_SINCE, now).putBoolean(SHOWN, true).apply()
            } else {
                prefs.edit().putInt(LAUNCH_TIMES, launchTimes).putLong(COUNTING_SINCE, countingSince).apply()
            }
        }

        private fun showDialog() {
            // A plain AlertDialog; the library's own dialog first asks for a star rating and sends
            // low ratings to a feedback form instead of the store.
            AlertDialog.Builder(activity)
                .setTitle("Rate this app")
                .setMessage("Do you like this app? Please rate it in the store.")
                .setPositiveButton("Rate now") { _, _ ->
                    try {
                        activity.startActivity(
                            Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName))
                        )
                    } catch (e: ActivityNotFoundException) {
                        // no store on this device
                    }
                }
                .setNegativeButton("Later", null)
                .show()
        }
    }
}
