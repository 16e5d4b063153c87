/*
 * One day of the timeline answer, named as in its JSON; the Epoch fields hold seconds, as Date
 * takes them.
 */
package com.meltavia.weather.data.model

data class Days(
    val datetimeEpoch: Long,
    val temp: Double,
    val tempmax: Double,
    val tempmin: Double,
    val feelslike: Double,
    val humidity: Double,
    val windspeed: Double,
    val uvindex: Int,
    val sunriseEpoch: Long,
    val sunsetEpoch: Long,
    val conditions: String,
    val hours: List<Hours>
)
