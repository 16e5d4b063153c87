/*
 * Holds the current-forecast display strings and per-day list, prefilled with placeholder values
 * until WeatherUI overwrites them.
 */
package com.meltavia.weather.ui.model

import com.meltavia.weather.R
import com.meltavia.weather.data.Day
import com.meltavia.weather.data.Hour
import com.meltavia.weather.util.Date
import java.time.LocalDateTime
import java.time.format.FormatStyle

class CurrentUI {
    var feelTemp: String = "0"
    var humidity: String = "0 %"
    var windSpeed = "0 km/h"
    var days = ArrayList<Day>(8)
    var tempUnit:String = ""
    var uv:String = "0 low"
    var sunRise:String = "7:00 AM"
    var sunSet:String = "12:00 PM"
    var addres:String = "City, Country"
    init {
        // Adds 15 placeholder days, growing past the initial capacity of 8; WeatherUI indexes this
        // list by response day.
        for (i in 0..14){
            days.add(Day(Date(LocalDateTime.now()).toTimeString(), Date(LocalDateTime.now()).toDateString(FormatStyle.LONG), 0, 0, 0, R.drawable.weather2,"0", ArrayList<Hour>()))
        }

    }
}
