/*
 * Supplies PinViewModel objects to Dagger using four providers: the application, the token SDK
 * repository, the Bluetooth SDK repository and the app settings. The constructor and create only
 * keep these providers; each get() passes them to provideInstance, which resolves every one once
 * and returns a new view model. newPinViewModel is the path for callers that already hold resolved
 * dependencies, so it reads no provider.
 */
package com.jalmevio.privatra.presentation.viewmodels.pin;

import dagger.internal.Factory;

import com.jalmevio.privatra.business.IAppSettings;
import com.jalmevio.privatra.business.IBluetoothSdkRepository;
import com.jalmevio.privatra.business.ITokenSdkRepository;

import javax.inject.Provider;

/**
 * A {@link Factory} implementation for resolving instances of type {@link PinViewModel}.
 */
public final class PinViewModel_Factory implements Factory<PinViewModel> {
  // {@link Provider} instances for the {@link PinViewModel} type dependencies.
  public final Provider<android.app.Application> applicationProvider;

  public final Provider<ITokenSdkRepository> tokenSdkRepositoryProvider;

  public final Provider<IBluetoothSdkRepository> bluetoothSdkRepositoryProvider;

  public final Provider<IAppSettings> appSettingsProvider;

  /**
   * The providers are held, not resolved, so building the factory does not yet create any
   * repository or settings object.
   */
  public PinViewModel_Factory(Provider<android.app.Application> applicationProvider,
      Provider<ITokenSdkRepository> tokenSdkRepositoryProvider,
      Provider<IBluetoothSdkRepository> bluetoothSdkRepositoryProvider,
      Provider<IAppSettings> appSettingsProvider) {
    this.applicationProvider = applicationProvider;
    this.tokenSdkRepositoryProvider = tokenSdkRepositoryProvider;
    this.bluetoothSdkRepositoryProvider = bluetoothSdkRepositoryProvider;
    this.appSettingsProvider = appSettingsProvider;
  }

  public static PinViewModel_Factory create(Provider<android.app.Application> applicationProvider,
      Provider<ITokenSdkRepository> tokenSdkRepositoryProvider,
      Provider<IBluetoothSdkRepository> bluetoothSdkRepositoryProvider,
      Provider<IAppSettings> appSettingsProvider) {
    return new PinViewModel_Factory(applicationProvider, tokenSdkRepositoryProvider, bluetoothSdkRepositoryProvider, appSettingsProvider);
  }

  public static PinViewModel newPinViewModel(android.app.Application application,
      ITokenSdkRepository tokenSdkRepository, IBluetoothSdkRepository bluetoothSdkRepository,
      IAppSettings appSettings) {
    return new PinViewModel(application, tokenSdkRepository, bluetoothSdkRepository, appSettings);
  }

  /**
   * Reads the providers left to right, in the same order the PinViewModel constructor takes its
   * parameters; whatever each provider returns is passed straight through.
   */
  public static PinViewModel provideInstance(
      Provider<android.app.Application> applicationProvider,
      Provider<ITokenSdkRepository> tokenSdkRepositoryProvider,
      Provider<IBluetoothSdkRepository> bluetoothSdkRepositoryProvider,
      Provider<IAppSettings> appSettingsProvider) {
    return new PinViewModel(applicationProvider.get(), tokenSdkRepositoryProvider.get(), bluetoothSdkRepositoryProvider.get(), appSettingsProvider.get());
  }

  /**
   * No instance is cached here, so two get() calls yield two different view models.
   */
  @Override
  public PinViewModel get() {
    return provideInstance(applicationProvider, tokenSdkRepositoryProvider, bluetoothSdkRepositoryProvider, appSettingsProvider);
  }
}
