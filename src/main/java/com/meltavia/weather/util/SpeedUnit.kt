/*
 * Speed units that WeatherViewModel passes, together with temperature units, into WeatherUI.
 */
package com.meltavia.weather.util

enum class SpeedUnit {
    Km, Mil
}
