package com.jalmevio.privatra.data.settings;

import di.internal.c_2;

import com.jalmevio.privatra.data.secure.AppPreferences;

import e.a.a_2;

public final class AppSettings_Factory implements c_2<AppSettings> {
  public final a_2<AppPreferences> appPreferencesProvider;

  public AppSettings_Factory(a_2<AppPreferences> appPreferencesProvider) {
    this.appPreferencesProvider = appPreferencesProvider;
  }

  @Override
  public AppSettings get() {
    return provideInstance(appPreferencesProvider);
  }

  public static AppSettings_Factory create(a_2<AppPreferences> appPreferencesProvider) {
    return new AppSettings_Factory(appPreferencesProvider);
  }

  public static AppSettings provideInstance(a_2<AppPreferences> appPreferencesProvider) {
    return new AppSettings(appPreferencesProvider.get());
  }

  public static AppSettings newAppSettings(AppPreferences appPreferences) {
    return new AppSettings(appPreferences);
  }
}
