/*
 * Restores the last weather and place name from shared preferences when created, then fetches
 * fresh weather whenever a location is posted. requestLocation registers this object for network
 * and GPS updates and also posts the best last-known fix. Each posted location sets the place name
 * by geocoding, then asks the repository for weather, posts the result and caches it as JSON. The
 * first live fix unregisters the listener, and reInit reposts the current location to fetch again.
 * Units come from the field-injected mainRepository, which is read only inside the location
 * observer.
 */
package com.meltavia.weather.ui.weather

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.meltavia.weather.data.MainRepository
import com.meltavia.weather.ui.model.WeatherUI
import com.meltavia.weather.util.TempUnit
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class WeatherViewModel @Inject constructor(
    internal val repository: MainRepository,
    internal val app: Application
) : AndroidViewModel(app), LocationListener {

    /**
     * Assigned in init and named after this class, so every instance reads and writes the same
     * cache.
     */
    var prefs: SharedPreferences

    /**
     * Field-injected apart from the constructor's repository and used only for its temperature and
     * speed units.
     */
    @Inject
    lateinit var mainRepository: MainRepository

    private val locationManager: LocationManager =
        app.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /**
     * Set true once any location reaches the observer and never reset in this class.
     */
    var hasLocation = false

    var isSettingsOpened = false

    /**
     * Placeholder label, kept until a cached or geocoded name is posted.
     */
    private val _locationName = MutableLiveData("City, Country")
    val locationName: LiveData<String> = _locationName

    /**
     * Private. Each value posted here, even a repeat, runs the observer registered in init.
     */
    private val _location = MutableLiveData<Location>()

    private val _weather = MutableLiveData(WeatherUI())
    val weather: LiveData<WeatherUI> = _weather

    init {
        prefs = app.getSharedPreferences(
            this::class.java.name,
            Context.MODE_PRIVATE
        )

        // An empty result, which is also the default, leaves the default WeatherUI in place.
        val json = prefs.getString("weatherUI", "")!!

        if (json.isNotEmpty()) {
            _weather.postValue(Gson().fromJson(json, WeatherUI::class.java))
        }

        // The default is not empty, so this posts either the cached name or the same placeholder.
        val city = prefs.getString("Location", "City, Country")!!
        if (city.isNotEmpty()) {
            _locationName.postValue(city)
        }

        // observeForever needs no lifecycle owner, so it sees every posted location, including
        // reInit's repost.
        _location.observeForever {
            hasLocation = true
            showWeather(it)
            viewModelScope.launch {
                // For example, TempUnit.F sends "us" and TempUnit.C sends "metric".
                val unit = if (mainRepository.tempUnit == TempUnit.F) "us" else "metric"
                val result =
                    repository.getWeather(it.latitude.toString(), it.longitude.toString(), unit)

                // When the body is null, the shown weather and the cache stay as they were.
                if (result.body() != null) {
                    val weather = WeatherUI(
                        app,
                        result.body()!!,
                        mainRepository.tempUnit,
                        mainRepository.speedUnit
                    )

                    _weather.postValue(weather)
                    val weatherUIJson = Gson().toJson(weather)

                    // init reads this JSON back the next time the view model is created.
                    prefs.edit().putString("weatherUI", weatherUIJson).apply()
                }
            }
        }
    }

    fun reInit() {
        // Reposting the same location runs the observer again, which refetches with the units
        // mainRepository holds at that moment.
        _location.postValue(_location.value)
    }

    private fun showWeather(location: Location) {

        showAddress(location)
    }

    private fun showAddress(location: Location) {
        //Use Geocoder to get address readable from Lat and Long
        try {
            val geocoder = Geocoder(getApplication(), Locale.getDefault())
            val addresses = geocoder.getFromLocation(location.latitude, location.longitude, 1)

            // Only the first match is used, and the label is built as "locality, countryName".
            if (addresses.isNotEmpty()) {
                _locationName.postValue(addresses[0].locality + ", " + addresses[0].countryName)
                prefs.edit()
                    .putString("Location", addresses[0].locality + ", " + addresses[0].countryName)
                    .apply()
            }
        } catch (e: Exception) {
            // If geocoding throws, the label and the cached name are taken from each later weather
            // value's current.addres.
            _weather.observeForever {
                _locationName.postValue(it.current.addres)
                prefs.edit().putString("Location", it.current.addres).apply()
            }
        }
    }

    fun requestLocation() {
        requestUserLocation()
    }

    /**
     * The lint check is suppressed because a missing permission is handled by the
     * SecurityException catch below.
     */
    @SuppressLint("MissingPermission")
    private fun requestUserLocation() {
        try {

            // Zero time and zero distance ask for fixes as soon as possible. onLocationChanged
            // unregisters after the first one.
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER,
                    0,
                    0F,
                    this
                )
            }
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                locationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER,
                    0,
                    0F,
                    this
                )
            }

            // The last-known fallback order is network, then GPS, then passive, and it is tried
            // only while the network provider is enabled. For example, if network is enabled but
            // has no fix, GPS is enabled but has no fix, and passive has one, the passive fix is
            // posted.
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {

                val lKnownLoc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                if (lKnownLoc == null) {
                    if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

                        val gLKnownLoc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                        if (gLKnownLoc == null) {
                            val pLKnownLoc = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER)
                            if (pLKnownLoc != null) {
                                _location.postValue(pLKnownLoc)
                            }
                        }
                        else {
                            _location.postValue(gLKnownLoc)
                        }
                    }
                }
                else {
                    _location.postValue(lKnownLoc)
                }

            }

        } catch (e: SecurityException) {
            // On a SecurityException, updates are requested from the passive provider instead. It
            // needs a location permission too, so without one nothing is requested.
            try {
                locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER,0,0F,this)
            } catch (e: SecurityException) {
            }
        }
    }

    /**
     * removeUpdates stops updates from all providers, so a later fix needs another requestLocation
     * call.
     */
    override fun onLocationChanged(location: Location) {
        _location.postValue(location)

        locationManager.removeUpdates(this)
    }

    // A listener still waiting for its first fix is removed with the view model.
    override fun onCleared() {
        locationManager.removeUpdates(this)
    }

    /**
     * Status and provider changes are ignored; only onLocationChanged feeds locations in.
     */
    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}

    override fun onProviderEnabled(provider: String) {}

    override fun onProviderDisabled(provider: String) {}

}
