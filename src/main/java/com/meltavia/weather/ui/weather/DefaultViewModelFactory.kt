/*
 * Wraps an activity as a function that returns the activity's default view model factory when
 * invoked.
 */
package com.meltavia.weather.ui.weather

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactory(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
