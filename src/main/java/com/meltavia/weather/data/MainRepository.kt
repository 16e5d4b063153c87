/*
 * Gives callers one place for data. Forecast requests go straight to RemoteData, and both unit
 * properties read and write through PreferencesHelper, so nothing is cached here.
 */
package com.meltavia.weather.data

import com.meltavia.weather.data.prefs.PreferencesHelper
import com.meltavia.weather.data.remote.RemoteData
import com.meltavia.weather.util.SpeedUnit
import com.meltavia.weather.util.TempUnit
import javax.inject.Inject

/**
 * The forecast comes from RemoteData; the units are kept by PreferencesHelper.
 */
class MainRepository @Inject constructor(
    private val remoteData: RemoteData,
    private val preferencesHelper: PreferencesHelper
) {

    /**
     * unitGroup is passed on unchanged; the tests use "metric" and "us".
     */
    suspend fun getWeather(latitude: String, longitude: String, unitGroup: String) =
        remoteData.getWeather(latitude, longitude, unitGroup)

    var tempUnit: TempUnit
        get() = preferencesHelper.tempUnit
        set(value) {
            preferencesHelper.tempUnit = value
        }

    val speedUnit: SpeedUnit
        get() = preferencesHelper.speedUnit
}
