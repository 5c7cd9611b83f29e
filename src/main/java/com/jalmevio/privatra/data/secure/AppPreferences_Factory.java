/*
 * Provides AppPreferences objects for Dagger from an Application provider. get() routes through
 * provideInstance, which resolves the context and constructs a new AppPreferences each time.
 * newAppPreferences does the same from a context the caller already holds.
 */
package com.jalmevio.privatra.data.secure;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppPreferences_Factory implements Factory<AppPreferences> {
  public final Provider<Application> contextProvider;

  public AppPreferences_Factory(Provider<Application> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static AppPreferences_Factory create(Provider<Application> contextProvider) {
    return new AppPreferences_Factory(contextProvider);
  }

  public static AppPreferences newAppPreferences(Application context) {
    return new AppPreferences(context);
  }

  public static AppPreferences provideInstance(Provider<Application> contextProvider) {
    // No instance is kept, so repeated get() calls return distinct objects.
    return new AppPreferences(contextProvider.get());
  }

  @Override
  public AppPreferences get() {
    return provideInstance(contextProvider);
  }
}
