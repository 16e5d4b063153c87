/*
 * Fills a lazy column with a forecast. When there are any days, it adds today's summary, today's
 * hourly row, an ad banner, a spacer, a heading, and then each later day with its own hours. A
 * closing label and a bottom spacer are always added, even when there are no days.
 */
package com.meltavia.weather.ui.weather

import androidx.compose.foundation.lazy.LazyListScope
import com.meltavia.weather.ui.model.WeatherUI

internal class ForecastLazyColumnContent(private val forecast: WeatherUI, private val activity: MainActivity) :
    (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        if (forecast.current.days.isNotEmpty()) {
            lazyColumn.item {
                activity.TodayWeather(day = forecast.current.days[0])
            }
            lazyColumn.item {
                SimpleText(text = TODAY_WEATHER_EVERY_HOUR)
            }
            lazyColumn.item {
                activity.WeatherEveryHoursForDay(hours = forecast.current.days[0].hours)
            }
            lazyColumn.item(content = MainListItems.adBanner)
            lazyColumn.item(content = MainListItems.sectionSpacer)
            lazyColumn.item {
                SimpleText(text = NEXT_DAY_WEATHER)
            }
            // The index is shifted by one to skip day zero, which is already shown as today. With
            // a single day the count is zero, so no later days appear.
            lazyColumn.items(count = forecast.current.days.size - 1) { index ->
                activity.WeatherForecast(day = forecast.current.days[index + 1])
                activity.WeatherEveryHoursForDay(hours = forecast.current.days[index + 1].hours)
            }
        }
        lazyColumn.item {
            SimpleText(text = BACK_BOTTOM_LIST_LABEL)
        }
        lazyColumn.item(content = MainListItems.bottomSpacer)
    }
}
