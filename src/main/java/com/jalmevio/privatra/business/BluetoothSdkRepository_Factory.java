/*
 * Builds BluetoothSdkRepository instances for Dagger from an Application provider and an
 * IAppSettings provider. get() delegates to provideInstance, which calls get() on each provider
 * and passes the results to the constructor, so every call yields a new repository. create only
 * wraps the two providers, while newBluetoothSdkRepository serves callers that already hold the
 * resolved values.
 */
package com.jalmevio.privatra.business;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BluetoothSdkRepository_Factory implements Factory<BluetoothSdkRepository> {
  public final Provider<Application> contextProvider;
  public final Provider<IAppSettings> appSettingsProvider;

  public BluetoothSdkRepository_Factory(
      Provider<Application> contextProvider, Provider<IAppSettings> appSettingsProvider) {
    this.contextProvider = contextProvider;
    this.appSettingsProvider = appSettingsProvider;
  }

  public static BluetoothSdkRepository_Factory create(
      Provider<Application> contextProvider, Provider<IAppSettings> appSettingsProvider) {
    return new BluetoothSdkRepository_Factory(contextProvider, appSettingsProvider);
  }

  public static BluetoothSdkRepository newBluetoothSdkRepository(
      Application context, IAppSettings appSettings) {
    return new BluetoothSdkRepository(context, appSettings);
  }

  public static BluetoothSdkRepository provideInstance(
      Provider<Application> contextProvider, Provider<IAppSettings> appSettingsProvider) {
    // The context provider is read before the settings provider, and both are resolved anew on
    // each call.
    return new BluetoothSdkRepository(contextProvider.get(), appSettingsProvider.get());
  }

  @Override
  public BluetoothSdkRepository get() {
    return provideInstance(contextProvider, appSettingsProvider);
  }
}
