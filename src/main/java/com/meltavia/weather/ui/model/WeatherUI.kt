/*
 * Maps a parsed timeline response onto a CurrentUI of display strings and per-day values. init
 * runs fixed steps in order: first-day temperature, humidity and icon, then every day's date,
 * range and hours, then wind, UV, sun times and address. Only initTime walks all days. Conditions
 * map to drawables through the icons table, which falls back to the rain icon.
 */
package com.meltavia.weather.ui.model

import android.content.Context
import com.meltavia.weather.R
import com.meltavia.weather.data.Hour
import com.meltavia.weather.data.model.Json4Kotlin_Base
import com.meltavia.weather.util.Date
import com.meltavia.weather.util.SpeedUnit
import com.meltavia.weather.util.TempUnit
import java.time.LocalDateTime
import java.time.format.FormatStyle

class WeatherUI() {
    var current = CurrentUI()
    /**
     * Keys must match condition strings exactly, including case and comma order; for example,
     * "Clear" and "clear-day" are separate keys that share weather3.
     */
    val icons: Map<String, Int> = hashMapOf(
        Pair("Overcast", R.drawable.weather6),
        Pair("clear-day", R.drawable.weather3),
        Pair("Rain, Overcast", R.drawable.weathrt4),
        Pair("Rain", R.drawable.weathrt4),
        Pair("Rain, Partially cloudy", R.drawable.weather5),
        Pair("Clear", R.drawable.weather3),
        Pair("Partially cloudy", R.drawable.weather2),
        Pair("Snow, Overcast", R.drawable.weather7),
        Pair("Snow", R.drawable.weather7),
        Pair("Snow, Partially cloudy", R.drawable.weather7),
        Pair("Snow, Rain, Overcast", R.drawable.weathrt4),
        Pair("Freezing Drizzle/Freezing Rain, Overcast", R.drawable.weathrt4)

    )


    /**
     * Starts from the placeholder CurrentUI of the primary constructor, then fills it from the
     * response.
     */
    constructor(context: Context, weather: Json4Kotlin_Base, tempUnit: TempUnit, speedUnit: SpeedUnit) : this() {
        init(context,weather,tempUnit, speedUnit)

    }

    /**
     * initTime runs after initTemp and overwrites day 0's min and max, first taken from the hourly
     * temperatures, with that day's tempmin and tempmax.
     */
    fun init(context: Context, weather: Json4Kotlin_Base, tempUnit: TempUnit, speedUnit: SpeedUnit) {
        initTemp(context, weather, tempUnit)
        initTime(weather, tempUnit)
        initWind(context, weather, speedUnit)
        initUV(context,weather)
        initSunTime(weather);
        current.addres = weather.address


    }

    private fun initUV(context: Context, weather: Json4Kotlin_Base) {
        val data = weather.days.get(0)
        val uvindex = data.uvindex
        var txt_uv:String
        // The bands are: up to 2 low, up to 5 moderate, up to 7 high, up to 10 very high, and
        // above that extreme. For example, 6 fails <=5 and passes <=7, giving "6 " plus the
        // high_uv text.
        if (uvindex <= 2) {
            txt_uv = context.getString(R.string.low_uv)
        } else if(uvindex <=5){
            txt_uv = context.getString(R.string.moderate_uv)
        }else if(uvindex <=7){
            txt_uv = context.getString(R.string.hight_uv)
        }else if(uvindex <=10){
            txt_uv = context.getString(R.string.very_hight_uv)
        }else{
            txt_uv = context.getString(R.string.extreme_uv)
        }
        current.uv = uvindex.toString() + " "+txt_uv
    }

    private fun initSunTime(weather: Json4Kotlin_Base) {
        val day_weather = weather.days[0]
        val sunrise_date = Date(day_weather.sunriseEpoch)
        val sunset_date = Date(day_weather.sunsetEpoch)
        current.sunRise = sunrise_date.toTimeString()
        current.sunSet = sunset_date.toTimeString()
    }

    private fun initTemp(context: Context, weather: Json4Kotlin_Base, tempUnit: TempUnit) {
        if (tempUnit == TempUnit.C) {
            current.tempUnit = context.getString(R.string.C)
        } else {
            current.tempUnit = context.getString(R.string.F)
        }

        val day_weather = weather.days[0]
        val temp = day_weather.temp

        val feelLike = day_weather.feelslike
        current.feelTemp = feelLike.toString()

        current.days[0].temp = temp.toInt()
        // maxOf and minOf throw NoSuchElementException when the first day has no hours.
        current.days[0].maxTemp = day_weather.hours.maxOf { h -> h.temp }.toInt()
        current.days[0].minTemp = day_weather.hours.minOf { h -> h.temp }.toInt()

        try {
            // An unknown condition yields null from the map, so !! throws, and the catch falls
            // back to the rain icon weathrt4.
            current.days[0].stateIcon = icons[day_weather.conditions]!!

        } catch (ex: Exception) {
            current.days[0].stateIcon = R.drawable.weathrt4

        }
        current.days[0].state = day_weather.conditions
        val humidity = day_weather.humidity
        current.humidity = humidity.toString() + " %"

    }

    private fun initTime(weather: Json4Kotlin_Base, tempUnit: TempUnit) {

        // Writes current.days[index] for each response day, so a response with more than the 15
        // prefilled days throws IndexOutOfBoundsException.
        weather.days.forEachIndexed{ index,day_weather->

                current.days[index].date =
                    Date(day_weather.datetimeEpoch).toDateString(FormatStyle.LONG)
                // Stores the current clock time for every day, not the day's own time.
                current.days[index].time = Date(LocalDateTime.now()).toTimeString()

                current.days[index].minTemp = day_weather.tempmin.toInt()
                current.days[index].maxTemp = day_weather.tempmax.toInt()

                // Hours are appended to the existing list, so calling init again on the same
                // instance adds them a second time.
                day_weather.hours.forEach { hour ->
                    val hour_state = hour.conditions
                    // An empty hourly condition is treated as "Clear", which maps to weather3.
                    val h_state = (if (hour_state.isEmpty()) "Clear" else hour_state)
                    try {
                        current.days[index].hours.add(
                            Hour(
                                Date(hour.datetimeEpoch),
                                hour.temp.toInt(),
                                icons[h_state]!!
                            )
                        )

                    } catch (ex: Exception) {
                        // As for the current-day icon, an hourly condition with no icon falls back
                        // to the rain icon.
                        current.days[index].hours.add(
                            Hour(Date(hour.datetimeEpoch), hour.temp.toInt(), R.drawable.weathrt4)
                        )

                    }

                 }
        }
    }

    private fun initWind(context: Context, weather: Json4Kotlin_Base, speedUnit: SpeedUnit) {
        // Only the unit label follows speedUnit; the windspeed number is shown as received, with
        // no conversion.
        if (speedUnit == SpeedUnit.Km)
            current.windSpeed = (weather.days[0].windspeed).toString() + " " + context.getString(R.string.kph)
        else
            current.windSpeed = (weather.days[0].windspeed).toString() + " " + context.getString(R.string.mph)

    }
}
