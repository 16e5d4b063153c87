/*
 * Turns the injected Context into a PreferencesHelper by delegating to
 * AppModule.INSTANCE.providePreferencesHelper on every get call. The factory keeps only the
 * Context provider and holds no PreferencesHelper of its own between calls.
 */
package com.meltavia.weather.di;

import android.content.Context;

import com.meltavia.weather.data.prefs.PreferencesHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidePreferencesHelperFactory implements Factory<PreferencesHelper> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvidePreferencesHelperFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PreferencesHelper get() {
    return providePreferencesHelper(contextProvider.get());
  }

  public static AppModule_ProvidePreferencesHelperFactory create(
      Provider<Context> contextProvider) {
    return new AppModule_ProvidePreferencesHelperFactory(contextProvider);
  }

  public static PreferencesHelper providePreferencesHelper(Context context) {
    // A null result from the module method raises an exception here rather than reaching the
    // caller.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.providePreferencesHelper(context));
  }
}
