/*
 * Composable function object that renders the screen by calling ShowScreen on the given activity.
 */
package com.meltavia.weather.ui.weather

import androidx.compose.runtime.Composable

internal class OnCreateContent(private val activity: MainActivity) : @Composable () -> Unit {
    @Composable
    override fun invoke() = activity.ShowScreen()
}
