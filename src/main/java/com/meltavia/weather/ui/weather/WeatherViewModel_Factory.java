/*
 * Creates WeatherViewModel objects in two steps. First the constructor runs with a MainRepository
 * and an Application. Then a second MainRepository is set on its field through
 * WeatherViewModel_MembersInjector. The constructor argument and the field each take their own
 * repository provider.
 */
package com.meltavia.weather.ui.weather;

import android.app.Application;

import com.meltavia.weather.data.MainRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WeatherViewModel_Factory implements Factory<WeatherViewModel> {
  private final Provider<MainRepository> repositoryProvider;

  private final Provider<Application> appProvider;

  /**
   * Used only for the field set after construction; repositoryProvider feeds the constructor
   * argument instead.
   */
  private final Provider<MainRepository> mainRepositoryProvider;

  public WeatherViewModel_Factory(Provider<MainRepository> repositoryProvider,
      Provider<Application> appProvider, Provider<MainRepository> mainRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.appProvider = appProvider;
    this.mainRepositoryProvider = mainRepositoryProvider;
  }

  @Override
  public WeatherViewModel get() {
    WeatherViewModel instance = newInstance(repositoryProvider.get(), appProvider.get());
    // Runs after the constructor returns, so code inside the constructor cannot see the repository
    // assigned here.
    WeatherViewModel_MembersInjector.injectMainRepository(instance, mainRepositoryProvider.get());
    return instance;
  }

  public static WeatherViewModel_Factory create(Provider<MainRepository> repositoryProvider,
      Provider<Application> appProvider, Provider<MainRepository> mainRepositoryProvider) {
    return new WeatherViewModel_Factory(repositoryProvider, appProvider, mainRepositoryProvider);
  }

  public static WeatherViewModel newInstance(MainRepository repository, Application app) {
    return new WeatherViewModel(repository, app);
  }
}
