/*
 * Wraps a ComponentActivity as a function that returns that activity's ViewModelStore each time it
 * is invoked.
 */
package com.meltavia.weather.ui.weather

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStore(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }

}
