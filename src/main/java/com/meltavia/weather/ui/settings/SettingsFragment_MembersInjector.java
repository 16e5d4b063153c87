/*
 * Fills the mainRepository field of an existing SettingsFragment. injectMembers asks the provider
 * for a MainRepository on each call and hands it to the static injectMainRepository, which sets
 * the field.
 */
package com.meltavia.weather.ui.settings;

import com.meltavia.weather.data.MainRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  private final Provider<MainRepository> mainRepositoryProvider;

  public SettingsFragment_MembersInjector(Provider<MainRepository> mainRepositoryProvider) {
    this.mainRepositoryProvider = mainRepositoryProvider;
  }

  public static MembersInjector<SettingsFragment> create(
      Provider<MainRepository> mainRepositoryProvider) {
    return new SettingsFragment_MembersInjector(mainRepositoryProvider);
  }

  @Override
  public void injectMembers(SettingsFragment instance) {
    injectMainRepository(instance, mainRepositoryProvider.get());
  }

  public static void injectMainRepository(SettingsFragment instance,
      MainRepository mainRepository) {
    // Plain field assignment: mainRepository must be visible from this package, so it cannot be
    // private.
    instance.mainRepository = mainRepository;
  }
}
