/*
 * Assembles a Retrofit from two inputs, a Context and a base URL string. Each get call reads both
 * providers and passes their values to AppModule.INSTANCE.provideRetrofit. The static
 * provideRetrofit lets callers skip the providers and supply the values directly.
 */
package com.meltavia.weather.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AppModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final Provider<Context> contextProvider;

  /**
   * Supplies the string that becomes the second argument, the base URL, of provideRetrofit.
   */
  private final Provider<String> baseUrlProvider;

  public AppModule_ProvideRetrofitFactory(Provider<Context> contextProvider,
      Provider<String> baseUrlProvider) {
    this.contextProvider = contextProvider;
    this.baseUrlProvider = baseUrlProvider;
  }

  @Override
  public Retrofit get() {
    return provideRetrofit(contextProvider.get(), baseUrlProvider.get());
  }

  public static AppModule_ProvideRetrofitFactory create(Provider<Context> contextProvider,
      Provider<String> baseUrlProvider) {
    return new AppModule_ProvideRetrofitFactory(contextProvider, baseUrlProvider);
  }

  public static Retrofit provideRetrofit(Context context, String baseUrl) {
    // Throws if the module hands back null instead of a Retrofit.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideRetrofit(context, baseUrl));
  }
}
