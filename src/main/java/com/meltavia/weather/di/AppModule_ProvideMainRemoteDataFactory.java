/*
 * Supplies RemoteData through the AppModule singleton. get fetches a RemoteService from its
 * provider and passes it to provideMainRemoteData. The static methods let callers build the
 * factory, or call the module, without an instance.
 */
package com.meltavia.weather.di;

import com.meltavia.weather.data.remote.RemoteData;
import com.meltavia.weather.data.remote.RemoteService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideMainRemoteDataFactory implements Factory<RemoteData> {
  private final Provider<RemoteService> remoteServiceProvider;

  public AppModule_ProvideMainRemoteDataFactory(Provider<RemoteService> remoteServiceProvider) {
    this.remoteServiceProvider = remoteServiceProvider;
  }

  @Override
  public RemoteData get() {
    return provideMainRemoteData(remoteServiceProvider.get());
  }

  public static AppModule_ProvideMainRemoteDataFactory create(
      Provider<RemoteService> remoteServiceProvider) {
    return new AppModule_ProvideMainRemoteDataFactory(remoteServiceProvider);
  }

  public static RemoteData provideMainRemoteData(RemoteService remoteService) {
    // checkNotNullFromProvides throws if the module method returns null, so a null RemoteData is
    // never handed out.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideMainRemoteData(remoteService));
  }
}
