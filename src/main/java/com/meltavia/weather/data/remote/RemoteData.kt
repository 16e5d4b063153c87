/*
 * Forwards weather requests to RemoteService, passing coordinates in that interface's
 * longitude-then-latitude parameter order.
 */
package com.meltavia.weather.data.remote

import javax.inject.Inject

class RemoteData @Inject constructor(private val remoteService: RemoteService) {

    suspend fun getWeather(latitude: String, longitude: String, unitGroup: String) =
        remoteService.getWeather(longitude, latitude, unitGroup)
}
