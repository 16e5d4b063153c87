/*
 * Defines a single hook for injecting dependencies into a SettingsActivity.
 */
package com.meltavia.weather.ui.settings;

public interface SettingsActivity_GeneratedInjector {
  void injectSettingsActivity(SettingsActivity settingsActivity);
}
