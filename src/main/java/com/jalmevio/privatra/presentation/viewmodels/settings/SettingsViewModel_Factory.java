/*
 * Supplies SettingsViewModel objects to Dagger from four stored providers covering the
 * application, the token SDK repository, the Bluetooth SDK repository and the app settings. A call
 * to get() hands them to provideInstance, which reads each provider one time and builds a new view
 * model, so the factory holds no view model state. newSettingsViewModel builds from resolved
 * values when no providers are involved, and create builds the factory itself.
 */
package com.jalmevio.privatra.presentation.viewmodels.settings;

import dagger.internal.Factory;

import com.jalmevio.privatra.business.IAppSettings;
import com.jalmevio.privatra.business.IBluetoothSdkRepository;
import com.jalmevio.privatra.business.ITokenSdkRepository;

import javax.inject.Provider;

/**
 * A {@link Factory} implementation for resolving instances of type {@link SettingsViewModel}.
 */
public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  // {@link Provider} instances for the {@link SettingsViewModel} type dependencies.
  public final Provider<android.app.Application> applicationProvider;

  public final Provider<ITokenSdkRepository> tokenSdkRepositoryProvider;

  public final Provider<IBluetoothSdkRepository> bluetoothSdkRepositoryProvider;

  public final Provider<IAppSettings> appSettingsProvider;

  /**
   * Assigns the four providers in parameter order and does nothing else; reading them is deferred
   * to get().
   */
  public SettingsViewModel_Factory(Provider<android.app.Application> applicationProvider,
      Provider<ITokenSdkRepository> tokenSdkRepositoryProvider,
      Provider<IBluetoothSdkRepository> bluetoothSdkRepositoryProvider,
      Provider<IAppSettings> appSettingsProvider) {
    this.applicationProvider = applicationProvider;
    this.tokenSdkRepositoryProvider = tokenSdkRepositoryProvider;
    this.bluetoothSdkRepositoryProvider = bluetoothSdkRepositoryProvider;
    this.appSettingsProvider = appSettingsProvider;
  }

  public static SettingsViewModel_Factory create(Provider<android.app.Application> applicationProvider,
      Provider<ITokenSdkRepository> tokenSdkRepositoryProvider,
      Provider<IBluetoothSdkRepository> bluetoothSdkRepositoryProvider,
      Provider<IAppSettings> appSettingsProvider) {
    return new SettingsViewModel_Factory(applicationProvider, tokenSdkRepositoryProvider, bluetoothSdkRepositoryProvider, appSettingsProvider);
  }

  public static SettingsViewModel newSettingsViewModel(android.app.Application application,
      ITokenSdkRepository tokenSdkRepository, IBluetoothSdkRepository bluetoothSdkRepository,
      IAppSettings appSettings) {
    return new SettingsViewModel(application, tokenSdkRepository, bluetoothSdkRepository, appSettings);
  }

  /**
   * Each provider is read once per call, left to right, and the results go to the
   * SettingsViewModel constructor in that order; whether two view models share a repository
   * depends only on what the provider returns.
   */
  public static SettingsViewModel provideInstance(
      Provider<android.app.Application> applicationProvider,
      Provider<ITokenSdkRepository> tokenSdkRepositoryProvider,
      Provider<IBluetoothSdkRepository> bluetoothSdkRepositoryProvider,
      Provider<IAppSettings> appSettingsProvider) {
    return new SettingsViewModel(applicationProvider.get(), tokenSdkRepositoryProvider.get(), bluetoothSdkRepositoryProvider.get(), appSettingsProvider.get());
  }

  /**
   * Routes through provideInstance so this path and the static path build alike.
   */
  @Override
  public SettingsViewModel get() {
    return provideInstance(applicationProvider, tokenSdkRepositoryProvider, bluetoothSdkRepositoryProvider, appSettingsProvider);
  }
}
