/*
 * Defines the gray that the theme's palette uses for its primary and secondary colors.
 */
package com.meltavia.weather.ui.theme

import androidx.compose.ui.graphics.Color

val Gray = Color(0xFF4F5D63)
