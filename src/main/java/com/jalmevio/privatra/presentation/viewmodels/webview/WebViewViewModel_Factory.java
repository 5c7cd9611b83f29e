/*
 * Supplies WebViewViewModel objects to Dagger from three providers: the application, the token SDK
 * repository and the app settings. The factory only stores these; get() passes them to
 * provideInstance, which resolves each once and constructs a fresh view model per call.
 * newWebViewViewModel builds directly from resolved values without any provider.
 */
package com.jalmevio.privatra.presentation.viewmodels.webview;

import dagger.internal.Factory;

import com.jalmevio.privatra.business.IAppSettings;
import com.jalmevio.privatra.business.ITokenSdkRepository;

import javax.inject.Provider;

/**
 * A {@link Factory} implementation for resolving instances of type {@link WebViewViewModel}.
 */
public final class WebViewViewModel_Factory implements Factory<WebViewViewModel> {
  // {@link Provider} instances for the {@link WebViewViewModel} type dependencies.
  public final Provider<android.app.Application> applicationProvider;

  public final Provider<ITokenSdkRepository> tokenSdkRepositoryProvider;

  public final Provider<IAppSettings> appSettingsProvider;

  /**
   * Stores the providers without reading them, so creating the factory has no dependency side
   * effects.
   */
  public WebViewViewModel_Factory(Provider<android.app.Application> applicationProvider,
      Provider<ITokenSdkRepository> tokenSdkRepositoryProvider,
      Provider<IAppSettings> appSettingsProvider) {
    this.applicationProvider = applicationProvider;
    this.tokenSdkRepositoryProvider = tokenSdkRepositoryProvider;
    this.appSettingsProvider = appSettingsProvider;
  }

  public static WebViewViewModel_Factory create(Provider<android.app.Application> applicationProvider,
      Provider<ITokenSdkRepository> tokenSdkRepositoryProvider,
      Provider<IAppSettings> appSettingsProvider) {
    return new WebViewViewModel_Factory(applicationProvider, tokenSdkRepositoryProvider, appSettingsProvider);
  }

  public static WebViewViewModel newWebViewViewModel(android.app.Application application,
      ITokenSdkRepository tokenSdkRepository, IAppSettings appSettings) {
    return new WebViewViewModel(application, tokenSdkRepository, appSettings);
  }

  /**
   * Argument order follows the WebViewViewModel constructor, application, token SDK repository,
   * app settings, and Java reads the providers in that same order.
   */
  public static WebViewViewModel provideInstance(
      Provider<android.app.Application> applicationProvider,
      Provider<ITokenSdkRepository> tokenSdkRepositoryProvider,
      Provider<IAppSettings> appSettingsProvider) {
    return new WebViewViewModel(applicationProvider.get(), tokenSdkRepositoryProvider.get(), appSettingsProvider.get());
  }

  /**
   * Returns a new view model on each call because nothing is cached here.
   */
  @Override
  public WebViewViewModel get() {
    return provideInstance(applicationProvider, tokenSdkRepositoryProvider, appSettingsProvider);
  }
}
