/*
 * Backs PreferencesHelper with SharedPreferences. tempUnit is stored as the enum's name under one
 * key and read back with valueOf, and speedUnit is computed from it rather than stored.
 */
package com.meltavia.weather.data.prefs

import android.content.Context
import com.meltavia.weather.util.SpeedUnit
import com.meltavia.weather.util.TempUnit

/**
 * Keeps the units in their own preferences file, so they survive a restart. Metric until the user
 * picks US.
 */
class AppPreferencesHelper(context: Context) : PreferencesHelper {

    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * apply() writes to disk later, but the in-memory prefs change at once, so a read right after
     * a set sees the new unit.
     */
    override var tempUnit: TempUnit
        get() = TempUnit.valueOf(prefs.getString(TEMP_UNIT, TempUnit.C.name)!!)
        set(value) = prefs.edit().putString(TEMP_UNIT, value.name).apply()

    /**
     * Speeds follow the temperature unit: miles with Fahrenheit, kilometres with Celsius.
     */
    override val speedUnit: SpeedUnit
        get() = if (tempUnit == TempUnit.F) SpeedUnit.Mil else SpeedUnit.Km

    private companion object {
        const val PREFS_NAME = "units"
        const val TEMP_UNIT = "temp_unit"
    }
}
