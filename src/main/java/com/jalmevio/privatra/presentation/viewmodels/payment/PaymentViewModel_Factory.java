/*
 * Supplies PaymentViewModel objects to Dagger from four providers kept in public final fields: the
 * application, the token SDK repository, the Bluetooth SDK repository and the app settings. get()
 * forwards the stored providers to provideInstance, which resolves each once and constructs a new
 * view model, so no instance survives between calls. create is the static entry point for building
 * the factory itself, and newPaymentViewModel takes already resolved values instead of providers.
 */
package com.jalmevio.privatra.presentation.viewmodels.payment;

import dagger.internal.Factory;

import com.jalmevio.privatra.business.IAppSettings;
import com.jalmevio.privatra.business.IBluetoothSdkRepository;
import com.jalmevio.privatra.business.ITokenSdkRepository;

import javax.inject.Provider;

/**
 * A {@link Factory} implementation for resolving instances of type {@link PaymentViewModel}.
 */
public final class PaymentViewModel_Factory implements Factory<PaymentViewModel> {
  // {@link Provider} instances for the {@link PaymentViewModel} type dependencies.
  public final Provider<android.app.Application> applicationProvider;

  public final Provider<ITokenSdkRepository> tokenSdkRepositoryProvider;

  public final Provider<IBluetoothSdkRepository> bluetoothSdkRepositoryProvider;

  public final Provider<IAppSettings> appSettingsProvider;

  /**
   * Only stores the providers; reading them here would create dependencies before any view model
   * is asked for.
   */
  public PaymentViewModel_Factory(Provider<android.app.Application> applicationProvider,
      Provider<ITokenSdkRepository> tokenSdkRepositoryProvider,
      Provider<IBluetoothSdkRepository> bluetoothSdkRepositoryProvider,
      Provider<IAppSettings> appSettingsProvider) {
    this.applicationProvider = applicationProvider;
    this.tokenSdkRepositoryProvider = tokenSdkRepositoryProvider;
    this.bluetoothSdkRepositoryProvider = bluetoothSdkRepositoryProvider;
    this.appSettingsProvider = appSettingsProvider;
  }

  public static PaymentViewModel_Factory create(Provider<android.app.Application> applicationProvider,
      Provider<ITokenSdkRepository> tokenSdkRepositoryProvider,
      Provider<IBluetoothSdkRepository> bluetoothSdkRepositoryProvider,
      Provider<IAppSettings> appSettingsProvider) {
    return new PaymentViewModel_Factory(applicationProvider, tokenSdkRepositoryProvider, bluetoothSdkRepositoryProvider, appSettingsProvider);
  }

  public static PaymentViewModel newPaymentViewModel(android.app.Application application,
      ITokenSdkRepository tokenSdkRepository, IBluetoothSdkRepository bluetoothSdkRepository,
      IAppSettings appSettings) {
    return new PaymentViewModel(application, tokenSdkRepository, bluetoothSdkRepository, appSettings);
  }

  /**
   * Java evaluates the arguments left to right, so the providers are read in constructor order; a
   * change to the PaymentViewModel constructor's parameter order must be mirrored here and in
   * newPaymentViewModel.
   */
  public static PaymentViewModel provideInstance(
      Provider<android.app.Application> applicationProvider,
      Provider<ITokenSdkRepository> tokenSdkRepositoryProvider,
      Provider<IBluetoothSdkRepository> bluetoothSdkRepositoryProvider,
      Provider<IAppSettings> appSettingsProvider) {
    return new PaymentViewModel(applicationProvider.get(), tokenSdkRepositoryProvider.get(), bluetoothSdkRepositoryProvider.get(), appSettingsProvider.get());
  }

  /**
   * Delegates to the static method so both construction paths follow one rule.
   */
  @Override
  public PaymentViewModel get() {
    return provideInstance(applicationProvider, tokenSdkRepositoryProvider, bluetoothSdkRepositoryProvider, appSettingsProvider);
  }
}
