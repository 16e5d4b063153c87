/*
 * Builds one lazy row item per hour, each a column showing the time, a weather icon and the
 * temperature, all white and centered. The hours are read in list order each time the row content
 * is invoked.
 */
package com.meltavia.weather.ui.weather

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.meltavia.weather.data.Hour

internal class HoursLazyRowContent(private val hours: List<Hour>) : (LazyListScope) -> Unit {

    override fun invoke(lazyRow: LazyListScope) {
        // Each hour adds its own item, so an empty list leaves the row with no items.
        for (hour in hours) {
            lazyRow.item {
                // Only start padding is set, giving an 8 dp gap before every column, including the
                // first.
                Column(Modifier.padding(start = 8.dp)) {
                    Text(
                        modifier = Modifier
                            .align(alignment = Alignment.CenterHorizontally)
                            .padding(top = 8.dp),
                        text = hour.date.toTimeString(),
                        fontSize = 10.sp,
                        color = Color.White,
                        textAlign = TextAlign.Center
                    )
                    // The 1.5 scale enlarges the drawn icon without changing the space it takes in
                    // layout. The empty content description gives it no accessibility label.
                    Image(
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(alignment = Alignment.CenterHorizontally)
                            .padding(top = 16.dp)
                            .scale(1.5F)
                            .width(24.dp)
                            .height(24.dp),
                        painter = painterResource(id = hour.icon),
                        contentDescription = "",
                    )
                    // The temperature is printed as its raw value followed by a degree sign, so 21
                    // shows as 21°.
                    Text(
                        modifier = Modifier
                            .align(alignment = Alignment.CenterHorizontally)
                            .padding(top = 8.dp, bottom = 8.dp),
                        text = "${hour.temp}°",
                        fontSize = 16.sp,
                        color = Color.White,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}
