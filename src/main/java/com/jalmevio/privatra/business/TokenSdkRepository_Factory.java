/*
 * Supplies TokenSdkRepository instances for Dagger from an Application, an IAppSettings and a
 * TokenSdkResetHandler. create or the constructor keeps the three providers as fields. get() hands
 * them to provideInstance, which resolves each one and constructs a fresh repository on every
 * call, so nothing is cached here. newTokenSdkRepository takes values that are already resolved
 * and skips the providers.
 */
package com.jalmevio.privatra.business;

import android.app.Application;

import dagger.internal.Factory;

import com.jalmevio.privatra.presentation.components.TokenSdkResetHandler;

import javax.inject.Provider;

public final class TokenSdkRepository_Factory implements Factory<TokenSdkRepository> {
  public final Provider<Application> contextProvider;
  public final Provider<IAppSettings> appSettingsProvider;
  public final Provider<TokenSdkResetHandler> resetHandlerProvider;

  public TokenSdkRepository_Factory(
      Provider<Application> contextProvider,
      Provider<IAppSettings> appSettingsProvider,
      Provider<TokenSdkResetHandler> resetHandlerProvider) {
    this.contextProvider = contextProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.resetHandlerProvider = resetHandlerProvider;
  }

  public static TokenSdkRepository_Factory create(
      Provider<Application> contextProvider,
      Provider<IAppSettings> appSettingsProvider,
      Provider<TokenSdkResetHandler> resetHandlerProvider) {
    return new TokenSdkRepository_Factory(contextProvider, appSettingsProvider, resetHandlerProvider);
  }

  /**
   * Arguments reach the constructor in the same order as in provideInstance: context, then
   * settings, then reset handler.
   */
  public static TokenSdkRepository newTokenSdkRepository(
      Application context, IAppSettings appSettings, TokenSdkResetHandler tokenSdkResetHandler) {
    return new TokenSdkRepository(context, appSettings, tokenSdkResetHandler);
  }

  public static TokenSdkRepository provideInstance(
      Provider<Application> contextProvider,
      Provider<IAppSettings> appSettingsProvider,
      Provider<TokenSdkResetHandler> resetHandlerProvider) {
    // Each provider is asked once per call, in declaration order, before the constructor runs.
    return new TokenSdkRepository(contextProvider.get(), appSettingsProvider.get(),
        resetHandlerProvider.get());
  }

  @Override
  public TokenSdkRepository get() {
    return provideInstance(contextProvider, appSettingsProvider, resetHandlerProvider);
  }
}
