/*
 * Defines a single hook for injecting dependencies into a SettingsFragment.
 */
package com.meltavia.weather.ui.settings;

public interface SettingsFragment_GeneratedInjector {
  void injectSettingsFragment(SettingsFragment settingsFragment);
}
