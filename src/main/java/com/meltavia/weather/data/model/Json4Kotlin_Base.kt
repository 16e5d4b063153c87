package com.meltavia.weather.data.model

/**
 * The timeline API's answer, with only the fields WeatherUI reads, named as in its JSON.
 */
data class Json4Kotlin_Base(val address: String, val days: List<Days>)
