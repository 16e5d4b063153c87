package com.meltavia.weather.data

/**
 * One day of the forecast as the screen shows it; hours are filled in after construction.
 */
class Day(
    var time: String,
    var date: String,
    var temp: Int,
    var maxTemp: Int,
    var minTemp: Int,
    var stateIcon: Int,
    var state: String,
    val hours: ArrayList<Hour>
)
