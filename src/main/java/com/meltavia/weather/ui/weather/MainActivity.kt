/*
 * Shows the weather screen built with Compose and drives the location-permission flow that starts
 * data loading. onCreate draws the screen and asks for fine location. The answer either reopens an
 * explanation dialog or checks location and network, asks the view model for a location and may
 * show a rating prompt. ShowScreen observes the view model's weather into the `weather` field, and
 * the composables that read current conditions take that field's value with `!!`, so they rely on
 * it already holding data. The settings icon sets `isSettingsOpened`, and onResume clears it and
 * refreshes the data once a location is known.
 */
package com.meltavia.weather.ui.weather

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.app.ActivityCompat
import com.meltavia.weather.App
import com.meltavia.weather.R
import com.meltavia.weather.data.Day
import com.meltavia.weather.data.Hour
import com.meltavia.weather.ui.model.WeatherUI
import com.meltavia.weather.ui.settings.SettingsActivity
import com.meltavia.weather.ui.theme.Gray
import com.meltavia.weather.ui.theme.WeatherTheme
import com.meltavia.weather.util.ExtensionContext
import com.suddenh4x.ratingdialog.AppRating
import com.suddenh4x.ratingdialog.preferences.RatingThreshold
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * Hilt supplies dependencies through the base class named in the annotation, so `super.onCreate`
 * must run before anything that needs them.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class MainActivity : Hilt_MainActivity() {

    /**
     * Assigned on every composition of ShowScreen. TodayWeather reads it, so calling TodayWeather
     * before ShowScreen has run throws UninitializedPropertyAccessException, and calling it while
     * the value is null throws a NullPointerException.
     */
    private lateinit var weather: State<WeatherUI?>

    /**
     * The view model is created lazily on first access and scoped to this activity, so it and its
     * LiveData survive configuration changes such as rotation.
     */
    private val weatherViewModel: WeatherViewModel by viewModels()

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With this flag the window can extend under the status bar. ActionBar offsets its top by
        // the status bar height to make up for it.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        // The screen is set before permission is asked, so it shows the background and action bar
        // with an empty list until weather data arrives.
        setContent {
            WeatherTheme {
                ShowScreen()
            }
        }
        // Request code 1 is reused by the dialog's re-request. The result arrives in
        // onRequestPermissionsResult, which ignores the code.
        ActivityCompat.requestPermissions(
            this,
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
            1
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Any result other than a grant shows the explanation, and its only button repeats the
        // same request, so the answer lands back in this method. Only the first result is read
        // because only one permission is ever requested. An interrupted request has none.
        if (grantResults.firstOrNull() != PackageManager.PERMISSION_GRANTED) {
            // AlertDialog is cancelable by default, so dismissing it with back or an outside tap
            // closes it without asking again.
            val builder = AlertDialog.Builder(this)
            builder.setMessage(getString(R.string.location_need))
                .setNegativeButton(getString(R.string.ok)) { _, _ ->
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                        1
                    )
                }.show()
        } else {
            // Inside `with`, both ExtensionContext and this activity are implicit receivers for
            // the check.
            with(ExtensionContext) { checkLocationAvailable() }
            // Without network no location request is made here. onResume refreshes only once
            // `hasLocation` is true, so data appears only after a later request succeeds.
            if (App.isNetworkAvailable(this)) weatherViewModel.requestLocation()
            else with(ExtensionContext) { checkNetworkConnection() }
            // The prompt is considered only on a grant. It shows once the app has been launched at
            // least 3 times over at least 3 days, and after being shown it needs another 3
            // launches and 3 days.
            AppRating.Builder(this)
                .setMinimumLaunchTimes(3)
                .setMinimumDays(3)
                .setMinimumLaunchTimesToShowAgain(3)
                .setMinimumDaysToShowAgain(3)
                .setRatingThreshold(RatingThreshold.NONE)
                .showIfMeetsConditions()
        }

        // Called after the dialog or loading work has been started, so the superclass still
        // receives the same result.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()

        // The refresh runs only after a location exists. Coming back from settings re-enables the
        // settings icon, and refreshes the data once there is a location.
        if (weatherViewModel.hasLocation) {
            weatherViewModel.reInit()
        }
        // This runs on every resume, including the first, so the settings icon becomes tappable
        // again whenever this screen returns to the foreground.
        weatherViewModel.isSettingsOpened = false
    }

    @Composable
    fun ShowScreen() {

        // Emitted first, so the Column that follows is drawn on top of it and the image fills the
        // whole window behind the content.
        BackgroundImage()

        // observeAsState is remembered across recompositions, so each pass stores the same State
        // object. Its value is null until the LiveData holds a weather value.
        weather = weatherViewModel.weather.observeAsState()

        val weatherUI = weather.value

        Column(
            modifier = Modifier.background(Gray.copy(alpha = 0.1f)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            ActionBar()

            Spacer(modifier = Modifier.padding(top = 8.dp))

            LazyColumn {
                // ForecastLazyColumnContent returns the list's content as a function. It is
                // applied to this LazyListScope with `(this)`, and the activity is passed along as
                // well. While the weather is null the list stays empty.
                if (weatherUI != null) ForecastLazyColumnContent(weatherUI, this@MainActivity)(this)
            }
        }
    }

    /**
     * The status bar height is looked up by its system resource name. If no such resource exists
     * the id is 0 and the height falls back to 0, which removes the action bar's top offset.
     */
    @get:SuppressLint("InternalInsetResource")
    val statusBarHeight: Int
        get() {
            val resourceId: Int =
                resources.getIdentifier("status_bar_height", "dimen", "android")
            return if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
        }

    /**
     * Integer truncation drops fractions. At density 2.625, 63 px gives exactly 24 dp, while 64 px
     * gives 24.38 and becomes 24.
     */
    fun Context.pxToDp(px: Int): Int {
        return (px / resources.displayMetrics.density).toInt()
    }

    @Composable
    fun ActionBar() {
        // Until a location name arrives, the title shows an empty string.
        val locationName = weatherViewModel.locationName.observeAsState()
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = LocalContext.current.pxToDp(statusBarHeight).dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The 8 to 1 weights give the title eight ninths of the row width and the settings
            // icon one ninth.
            Text(
                text = (locationName.value ?: ""),
                modifier = Modifier
                    .weight(8f)
                    .align(Alignment.CenterVertically),
                color = Color.White,
                fontSize = 22.sp,
                textAlign = TextAlign.Center,
                maxLines = 1
            )
            Image(
                painter = painterResource(id = R.drawable.settings),
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .weight(1f)
                    .width(32.dp)
                    .height(32.dp)
                    .clickable(enabled = true, onClick = {
                        if (!weatherViewModel.isSettingsOpened) {
                            // Set before the launch so that further taps are ignored until
                            // onResume clears the flag. Without it, quick repeated taps could
                            // stack several settings screens.
                            weatherViewModel.isSettingsOpened = true

                            val intent = Intent(
                                this@MainActivity.baseContext, SettingsActivity::class.java
                            )
                            startActivity(intent)
                            // Called right after startActivity so the new screen slides up with
                            // `bottom_up` while this one stays still with `nothing`.
                            overridePendingTransition(R.anim.bottom_up, R.anim.nothing)
                        }
                    })
            )
        }
    }

    /**
     * Mixes two sources. Date, time, temperature, icon, state and min/max come from `day`, while
     * unit, feels-like, wind, humidity, UV, sunrise and sunset come from the current conditions in
     * `weather`. The three columns in the top row share its width in the ratio 2.1 : 2 : 1.
     */
    @Composable
    fun TodayWeather(day: Day) {
        Column(
            Modifier
                .fillMaxWidth()
                .padding(start = 8.dp, end = 8.dp)
                .background(Gray.copy(alpha = 0.8f)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                Modifier.padding(start = 12.dp, top = 10.dp, end = 12.dp, bottom = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Column(
                    Modifier.weight(2.1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = day.date,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 12.dp),
                        color = Color.White,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center,
                        maxLines = 1
                    )
                    // The light look comes from the family name. This typeface setup is repeated
                    // for the temperature below.
                    val font = Typeface.create("sans-serif-light", Typeface.NORMAL)
                    val fontFamily = FontFamily(typeface = font)
                    Text(
                        text = day.time,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 2.dp),
                        color = Color.White,
                        fontSize = 28.sp,
                        fontWeight = FontWeight.W100,
                        fontFamily = fontFamily,
                        textAlign = TextAlign.Center,
                        maxLines = 1
                    )
                }

                // Weight 2 places the temperature block between the date/time column and the icon
                // column.
                val moreInfo = Modifier
                    .weight(2f)
                    .align(Alignment.Top)
                    .padding(start = 8.dp)

                Row(
                    moreInfo,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    val font = Typeface.create("sans-serif-light", Typeface.NORMAL)
                    val fontFamily = FontFamily(typeface = font)
                    Text(
                        text = "${day.temp}",
                        color = Color.White,
                        fontSize = 64.sp,
                        fontWeight = FontWeight.W100,
                        fontFamily = fontFamily,
                        textAlign = TextAlign.Center
                    )
                    // The unit always comes from the current conditions, whichever day is passed
                    // in.
                    Text(
                        text = weather.value!!.current.tempUnit,
                        modifier = Modifier.padding(top = 10.dp),
                        color = Color.White,
                        fontSize = 30.sp
                    )
                }

                Column(
                    Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // `scale(1.5f)` only enlarges the drawing. Layout still reserves 48 dp while
                    // the icon is drawn at about 72 dp, so it can overlap its neighbours.
                    Image(
                        painter = painterResource(day.stateIcon),
                        contentDescription = "",
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.CenterHorizontally)
                            .padding(top = 8.dp)
                            .scale(1.5f)
                            .width(48.dp)
                            .height(48.dp)
                    )
                    Text(
                        text = day.state,
                        modifier = Modifier.fillMaxWidth(),
                        color = Color.White,
                        fontSize = 10.sp,
                        textAlign = TextAlign.Center
                    )
                }
            }

            // Each detail line fills a format string resource with one current-conditions value,
            // and each is shown centered at 14 sp.
            val feelTemperature = getString(
                R.string.feels_like,
                weather.value!!.current.feelTemp
            )
            Text(
                text = feelTemperature,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 2.dp),
                color = Color.White,
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
            val wind = getString(R.string.wind, weather.value!!.current.windSpeed)
            Text(
                text = wind,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 2.dp),
                color = Color.White,
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
            val hum = getString(R.string.humidity, weather.value!!.current.humidity)
            Text(
                text = hum,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 2.dp),
                color = Color.White,
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
            // The maximum is passed first and the minimum second, so the order on screen depends
            // on the placeholders in `max_min`.
            val minMax = getString(
                R.string.max_min,
                day.maxTemp.toString(),
                day.minTemp.toString()
            )
            Text(
                text = minMax,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 2.dp),
                color = Color.White,
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
            val uv = getString(R.string.uv, weather.value!!.current.uv)
            Text(
                text = uv,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 2.dp),
                color = Color.White,
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
            val sunrise = getString(R.string.sunrise, weather.value!!.current.sunRise)
            Text(
                text = sunrise,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 2.dp),
                color = Color.White,
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
            val sunset = getString(R.string.sunset, weather.value!!.current.sunSet)
            Text(
                text = sunset,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 2.dp),
                color = Color.White,
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
        }
    }

    @Composable
    fun WeatherEveryHoursForDay(hours: List<Hour>) {

        // Keeps the hourly row's scroll position across recompositions.
        val scrollState = rememberLazyListState()
        val scope = rememberCoroutineScope()

        // HoursLazyRowContent(hours) supplies the row's content function, and the row scrolls
        // through the state created above.
        LazyRow(
            Modifier
                .fillMaxWidth()
                .padding(start = 8.dp, end = 8.dp)
                .background(Gray.copy(alpha = 0.8f)),
            scrollState,
            content = HoursLazyRowContent(hours)
        )

        // Start the hourly list from its first entry whenever it enters the composition
        DisposableEffect(key1 = Unit) {
            // scrollToItem is a suspend function, so it runs in the composition's coroutine scope,
            // which is cancelled when this composable leaves. The dispose block is empty because
            // nothing needs to be undone.
            scope.launch { scrollState.scrollToItem(0) }
            onDispose { }
        }
    }

    /**
     * One compact line for one forecast day: its date, its icon and its range.
     */
    @Composable
    fun WeatherForecast(day: Day) {

        Box(
            Modifier
                .padding(start = 8.dp, top = 6.dp, end = 8.dp)
                .background(Gray.copy(alpha = 0.8f)),
            contentAlignment = Alignment.TopStart
        ) {
            Row(
                Modifier
                    .padding(start = 8.dp, top = 6.dp, end = 8.dp, bottom = 4.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = day.date,
                    color = Color.White,
                    fontSize = 20.sp
                )

                // The start padding sits inside the 24 dp size, so the picture gets 18 dp of width
                // before the 1.5 scale enlarges its drawing.
                Image(
                    painter = painterResource(id = day.stateIcon),
                    contentDescription = "",
                    modifier = Modifier
                        .scale(1.5f)
                        .width(24.dp)
                        .height(24.dp)
                        .padding(start = 6.dp)
                )

                // The minimum comes first. For min 12 and max 20 this gives "12° / 20°", the
                // reverse of the order passed to `max_min` in TodayWeather.
                val temp = "${day.minTemp}° / ${day.maxTemp}°"
                Text(
                    text = temp,
                    modifier = Modifier.padding(start = 6.dp),
                    color = Color.White,
                    fontSize = 20.sp
                )
            }
        }
    }

    @Composable
    fun BackgroundImage() {
        // Crop keeps the aspect ratio and fills the whole screen, trimming whatever overflows at
        // the edges.
        Image(
            painter = painterResource(id = R.drawable.main_background),
            contentDescription = "",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
    }
}
