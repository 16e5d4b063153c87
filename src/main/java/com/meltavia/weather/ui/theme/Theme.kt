/*
 * Wraps composable content in a MaterialTheme that uses the shared gray palette and the custom
 * shape set.
 */
package com.meltavia.weather.ui.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable

/**
 * Only primary, primaryVariant and secondary are overridden; every other color keeps its
 * lightColors default.
 */
private val colors = lightColors(
    primary = Gray,
    primaryVariant = Gray,
    secondary = Gray
)

@Composable
fun WeatherTheme(content: @Composable() () -> Unit) {
    MaterialTheme(
        colors = colors,
        shapes = Shapes,
        content = content
    )
}
