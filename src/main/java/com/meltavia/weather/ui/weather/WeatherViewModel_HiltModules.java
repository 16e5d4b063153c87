/*
 * Registers WeatherViewModel in two places. BindsModule maps the class-name key to the instance
 * typed as ViewModel. KeyModule adds the same name to a set of strings. Both use the identical
 * string, so a key taken from the set matches the map entry.
 */
package com.meltavia.weather.ui.weather;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class WeatherViewModel_HiltModules {
  private WeatherViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.meltavia.weather.ui.weather.WeatherViewModel")
    public abstract ViewModel binds(WeatherViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.meltavia.weather.ui.weather.WeatherViewModel";
    }
  }
}
