/*
 * Builds a RemoteData for injection: each get call pulls a RemoteService from the provider and
 * passes it to the RemoteData constructor. Nothing is cached here, so every call yields a new
 * object.
 */
package com.meltavia.weather.data.remote;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemoteData_Factory implements Factory<RemoteData> {
  private final Provider<RemoteService> remoteServiceProvider;

  public RemoteData_Factory(Provider<RemoteService> remoteServiceProvider) {
    this.remoteServiceProvider = remoteServiceProvider;
  }

  @Override
  public RemoteData get() {
    return newInstance(remoteServiceProvider.get());
  }

  public static RemoteData_Factory create(Provider<RemoteService> remoteServiceProvider) {
    return new RemoteData_Factory(remoteServiceProvider);
  }

  public static RemoteData newInstance(RemoteService remoteService) {
    return new RemoteData(remoteService);
  }
}
