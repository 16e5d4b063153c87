/*
 * Section headings of the main list and the composable that draws them as full-width white text.
 */
package com.meltavia.weather.ui.weather

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Literal strings rather than string resources, so these headings read the same in every locale.
 */
internal const val TODAY_WEATHER_EVERY_HOUR = "Today's weather every hour"
internal const val NEXT_DAY_WEATHER = "Weather for the next days"
internal const val BACK_BOTTOM_LIST_LABEL = "End of the forecast"

/**
 * A plain white label between the sections of the main list.
 */
@Composable
internal fun SimpleText(text: String) {
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 12.dp, top = 12.dp, bottom = 6.dp),
        color = Color.White,
        fontSize = 16.sp
    )
}
