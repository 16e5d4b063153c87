/*
 * Defines a single hook for injecting dependencies into a MainActivity.
 */
package com.meltavia.weather.ui.weather;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
