/*
 * Builds TokenSdkResetHandler objects for Dagger from a single settings provider held by the
 * factory. Each get() call goes through provideInstance, which asks the provider for a value and
 * passes it to a fresh handler, so this factory keeps no handler between calls.
 */
package com.jalmevio.privatra.presentation.components;

import dagger.internal.Factory;

import com.jalmevio.privatra.business.IAppSettings;

import javax.inject.Provider;

/**
 * A {@link Factory} implementation for resolving instances of type {@link TokenSdkResetHandler}.
 */
public final class TokenSdkResetHandler_Factory implements Factory<TokenSdkResetHandler> {
  // {@link Provider} instances for the {@link TokenSdkResetHandler} type dependencies.
  public final Provider<IAppSettings> appSettingsProvider;

  /**
   * Stores the provider as given; it is only read later, when get() or provideInstance runs, so
   * building the factory creates no settings object.
   */
  public TokenSdkResetHandler_Factory(Provider<IAppSettings> appSettingsProvider) {
    this.appSettingsProvider = appSettingsProvider;
  }

  public static TokenSdkResetHandler_Factory create(Provider<IAppSettings> appSettingsProvider) {
    return new TokenSdkResetHandler_Factory(appSettingsProvider);
  }

  public static TokenSdkResetHandler newTokenSdkResetHandler(IAppSettings appSettings) {
    return new TokenSdkResetHandler(appSettings);
  }

  public static TokenSdkResetHandler provideInstance(Provider<IAppSettings> appSettingsProvider) {
    return new TokenSdkResetHandler(appSettingsProvider.get());
  }

  @Override
  public TokenSdkResetHandler get() {
    return provideInstance(appSettingsProvider);
  }
}
