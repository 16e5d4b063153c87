/*
 * Sets the mainRepository field of an already constructed WeatherViewModel. injectMembers fetches
 * a MainRepository from the provider and passes it to the static injectMainRepository.
 * WeatherViewModel_Factory also calls that static method directly right after construction.
 */
package com.meltavia.weather.ui.weather;

import com.meltavia.weather.data.MainRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WeatherViewModel_MembersInjector implements MembersInjector<WeatherViewModel> {
  private final Provider<MainRepository> mainRepositoryProvider;

  public WeatherViewModel_MembersInjector(Provider<MainRepository> mainRepositoryProvider) {
    this.mainRepositoryProvider = mainRepositoryProvider;
  }

  public static MembersInjector<WeatherViewModel> create(
      Provider<MainRepository> mainRepositoryProvider) {
    return new WeatherViewModel_MembersInjector(mainRepositoryProvider);
  }

  @Override
  public void injectMembers(WeatherViewModel instance) {
    injectMainRepository(instance, mainRepositoryProvider.get());
  }

  public static void injectMainRepository(WeatherViewModel instance,
      MainRepository mainRepository) {
    // Direct assignment means the field must be reachable from this package, so it cannot be
    // private.
    instance.mainRepository = mainRepository;
  }
}
