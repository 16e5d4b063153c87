/*
 * Exposes the base URL string from AppModule.INSTANCE.providesBaseUrl as an injectable value. It
 * needs no inputs, so create returns one shared factory kept in a nested holder class.
 */
package com.meltavia.weather.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidesBaseUrlFactory implements Factory<String> {
  @Override
  public String get() {
    return providesBaseUrl();
  }

  public static AppModule_ProvidesBaseUrlFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String providesBaseUrl() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.providesBaseUrl());
  }

  private static final class InstanceHolder {
    private static final AppModule_ProvidesBaseUrlFactory INSTANCE = new AppModule_ProvidesBaseUrlFactory();
  }
}
