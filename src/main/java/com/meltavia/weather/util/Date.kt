/*
 * Wraps epoch seconds and formats them in the device's zone and locale. The LocalDateTime
 * constructor reads its argument as local time in that same zone.
 */
package com.meltavia.weather.util

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * A moment kept as epoch seconds, so that Gson can cache it, shown in the device's zone and
 * locale.
 */
class Date(private val epochSeconds: Long) {

    constructor(dateTime: LocalDateTime) : this(dateTime.atZone(ZoneId.systemDefault()).toEpochSecond())

    /**
     * SHORT gives hours and minutes in the locale's pattern, such as 14:05 or 2:05 PM.
     */
    fun toTimeString(): String = format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT))

    fun toDateString(style: FormatStyle): String = format(DateTimeFormatter.ofLocalizedDate(style))

    private fun format(formatter: DateTimeFormatter): String =
        Instant.ofEpochSecond(epochSeconds).atZone(ZoneId.systemDefault()).format(formatter)
}
