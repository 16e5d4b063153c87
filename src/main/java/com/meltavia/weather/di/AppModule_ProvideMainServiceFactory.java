/*
 * Produces a RemoteService by fetching a Retrofit from its provider and passing it to
 * AppModule.INSTANCE.provideMainService. This places it after the Retrofit binding and before
 * anything that needs a RemoteService, such as RemoteData.
 */
package com.meltavia.weather.di;

import com.meltavia.weather.data.remote.RemoteService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AppModule_ProvideMainServiceFactory implements Factory<RemoteService> {
  private final Provider<Retrofit> retrofitProvider;

  public AppModule_ProvideMainServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RemoteService get() {
    return provideMainService(retrofitProvider.get());
  }

  public static AppModule_ProvideMainServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new AppModule_ProvideMainServiceFactory(retrofitProvider);
  }

  public static RemoteService provideMainService(Retrofit retrofit) {
    // If the module returns null, this throws instead of injecting a null service.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideMainService(retrofit));
  }
}
