/*
 * The unit settings that MainRepository reads and writes; speedUnit is read-only.
 */
package com.meltavia.weather.data.prefs

import com.meltavia.weather.util.SpeedUnit
import com.meltavia.weather.util.TempUnit

interface PreferencesHelper {
    var tempUnit: TempUnit
    val speedUnit: SpeedUnit
}
