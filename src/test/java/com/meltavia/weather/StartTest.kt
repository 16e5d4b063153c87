package com.meltavia.weather

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.meltavia.weather.ui.weather.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun mainScreenShowsTheBarAndTodaysCard() {
        compose.onNodeWithText("City, Country").assertExists()
        compose.onNodeWithText("Feels like 0°").assertExists()
    }
}
