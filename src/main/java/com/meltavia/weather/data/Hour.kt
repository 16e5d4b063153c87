package com.meltavia.weather.data

import com.meltavia.weather.util.Date

/**
 * One hour of a day: its time, temperature and the drawable of its conditions.
 */
class Hour(val date: Date, val temp: Int, val icon: Int)
