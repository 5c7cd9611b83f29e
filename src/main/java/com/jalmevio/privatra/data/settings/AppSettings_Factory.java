/*
 * Supplies AppSettings objects to a Dagger-style object graph. get hands the stored provider to
 * provideInstance, which asks that provider for an AppPreferences on every call, so each get
 * builds a new AppSettings.
 */
package com.jalmevio.privatra.data.settings;

import dagger.internal.Factory;

import com.jalmevio.privatra.data.secure.AppPreferences;

import javax.inject.Provider;

public final class AppSettings_Factory implements Factory<AppSettings> {
  public final Provider<AppPreferences> appPreferencesProvider;

  public AppSettings_Factory(Provider<AppPreferences> appPreferencesProvider) {
    this.appPreferencesProvider = appPreferencesProvider;
  }

  @Override
  public AppSettings get() {
    return provideInstance(appPreferencesProvider);
  }

  public static AppSettings_Factory create(Provider<AppPreferences> appPreferencesProvider) {
    return new AppSettings_Factory(appPreferencesProvider);
  }

  public static AppSettings provideInstance(Provider<AppPreferences> appPreferencesProvider) {
    return new AppSettings(appPreferencesProvider.get());
  }

  /**
   * Skips the provider, so a caller that already holds an AppPreferences can build an AppSettings
   * directly.
   */
  public static AppSettings newAppSettings(AppPreferences appPreferences) {
    return new AppSettings(appPreferences);
  }
}
