/*
 * One hour of a day's timeline; datetimeEpoch is in epoch seconds.
 */
package com.meltavia.weather.data.model

data class Hours(val datetimeEpoch: Long, val temp: Double, val conditions: String)
