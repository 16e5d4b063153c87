/*
 * Declares the Retrofit timeline request, which returns the HTTP Response wrapping the parsed
 * body; Retrofit binds the Latitude and Longitude path segments by name, not by argument position.
 */
package com.meltavia.weather.data.remote

import com.meltavia.weather.data.model.Json4Kotlin_Base
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface RemoteService {
    @GET("VisualCrossingWebServices/rest/services/timeline/{Latitude},{Longitude}?key=YOUR_API_KEY")
    suspend fun getWeather(@Path(value = "Longitude")  longitude: String,
                           @Path(value = "Latitude") latitude: String,
                           @Query("unitGroup") unitGroup: String): Response<Json4Kotlin_Base>
}
