/*
 * Temperature units: F requests "us" weather data and C requests "metric".
 */
package com.meltavia.weather.util

enum class TempUnit {
    C, F
}
