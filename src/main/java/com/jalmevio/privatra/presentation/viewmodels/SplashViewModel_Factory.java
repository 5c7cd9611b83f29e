/*
 * Supplies SplashViewModel objects to Dagger from three providers stored at construction: the
 * application, the token SDK repository and the app settings. Calling get() hands those providers
 * to provideInstance, which reads each one once and builds a new view model. newSplashViewModel
 * serves callers that already hold resolved values and touches no provider. Nothing is cached, so
 * each get() yields a distinct view model.
 */
package com.jalmevio.privatra.presentation.viewmodels;

import dagger.internal.Factory;

import com.jalmevio.privatra.business.IAppSettings;
import com.jalmevio.privatra.business.ITokenSdkRepository;

import javax.inject.Provider;

/**
 * A {@link Factory} implementation for resolving instances of type {@link SplashViewModel}.
 */
public final class SplashViewModel_Factory implements Factory<SplashViewModel> {
  // {@link Provider} instances for the {@link SplashViewModel} type dependencies.
  public final Provider<android.app.Application> applicationProvider;

  public final Provider<ITokenSdkRepository> tokenSdkRepositoryProvider;

  public final Provider<IAppSettings> appSettingsProvider;

  /**
   * Keeps the providers unresolved so that no dependency is created before the first get() call.
   */
  public SplashViewModel_Factory(Provider<android.app.Application> applicationProvider,
      Provider<ITokenSdkRepository> tokenSdkRepositoryProvider,
      Provider<IAppSettings> appSettingsProvider) {
    this.applicationProvider = applicationProvider;
    this.tokenSdkRepositoryProvider = tokenSdkRepositoryProvider;
    this.appSettingsProvider = appSettingsProvider;
  }

  public static SplashViewModel_Factory create(Provider<android.app.Application> applicationProvider,
      Provider<ITokenSdkRepository> tokenSdkRepositoryProvider,
      Provider<IAppSettings> appSettingsProvider) {
    return new SplashViewModel_Factory(applicationProvider, tokenSdkRepositoryProvider, appSettingsProvider);
  }

  public static SplashViewModel newSplashViewModel(android.app.Application application,
      ITokenSdkRepository tokenSdkRepository, IAppSettings appSettings) {
    return new SplashViewModel(application, tokenSdkRepository, appSettings);
  }

  /**
   * Java evaluates arguments left to right, so the providers are read in the order application,
   * token SDK repository, app settings, which matches the SplashViewModel constructor.
   */
  public static SplashViewModel provideInstance(
      Provider<android.app.Application> applicationProvider,
      Provider<ITokenSdkRepository> tokenSdkRepositoryProvider,
      Provider<IAppSettings> appSettingsProvider) {
    return new SplashViewModel(applicationProvider.get(), tokenSdkRepositoryProvider.get(), appSettingsProvider.get());
  }

  @Override
  public SplashViewModel get() {
    return provideInstance(applicationProvider, tokenSdkRepositoryProvider, appSettingsProvider);
  }
}
