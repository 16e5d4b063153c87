/*
 * Declares the Hilt application and gives a static connectivity check that any caller holding a
 * Context can use without injection.
 */
package com.meltavia.weather

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class App : Hilt_App() {

    companion object {
        /**
         * True while the active network is connected.
         */
        @Suppress("DEPRECATION")
        fun isNetworkAvailable(context: Context): Boolean {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // A null activeNetworkInfo, when no network is active, is not equal to true, so the
            // result is false.
            return connectivityManager.activeNetworkInfo?.isConnected == true
        }
    }
}
