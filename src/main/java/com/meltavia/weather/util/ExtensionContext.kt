/*
 * Context extension helpers, usable with the object in scope. They read the primary locale on any
 * API level, prompt the user to open location settings when both GPS and network providers are
 * off, and show a no-internet dialog.
 */
package com.meltavia.weather.util

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import com.meltavia.weather.R
import java.util.Locale

object ExtensionContext {
    fun Context.getLocale(): Locale {
        // API 24 and above use the first entry of the locale list; older versions read the single
        // locale field.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            resources.configuration.locales[0]
        } else {
            resources.configuration.locale
        }
    }

    fun Context.checkLocationAvailable() {
        val locMan = this.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        var gpsEnabled = false
        var networkEnabled = false

        // A provider whose check throws is counted as disabled.
        try {
            gpsEnabled = locMan.isProviderEnabled(LocationManager.GPS_PROVIDER)
        } catch (e: Exception) {
        }

        try {
            networkEnabled = locMan.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        } catch (e: Exception) {
        }

        if (!gpsEnabled && !networkEnabled) {

            // Posting to the main looper lets this be called from any thread. The receiver must be
            // a context that can show a dialog, such as an activity.
            Handler(Looper.getMainLooper()).post {
                val builder = AlertDialog.Builder(this)
                builder.setMessage(R.string.gps_network_not_enabled)
                    .setPositiveButton(
                        R.string.ok
                    ) { _, _ ->
                        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                        // Opens the system location settings screen so the user can turn a
                        // provider on.
                        startActivity(intent)
                    }
                    .show()
            }
        }
    }

    /**
     * Shows the dialog every time it is called; no connectivity state is read here.
     */
    fun Context.checkNetworkConnection() {
        //No Connection
        val dialogBuilder = AlertDialog.Builder(this)
        dialogBuilder.setTitle(this.getString(R.string.no_internet))
        dialogBuilder.setMessage(this.getString(R.string.turn_on_internet))

        dialogBuilder.setNegativeButton(this.getString(R.string.ok)) { dialog, _ ->
            dialog.dismiss()
        }

        val alertDialog = dialogBuilder.create()
        alertDialog.show()
    }
}
