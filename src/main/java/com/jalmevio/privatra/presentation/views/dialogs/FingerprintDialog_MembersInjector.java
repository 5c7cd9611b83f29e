package com.jalmevio.privatra.presentation.views.dialogs;

import c.a_2;

import com.jalmevio.privatra.business.ITokenSdkRepository;

public final class FingerprintDialog_MembersInjector implements a_2<FingerprintDialog> {
  public final e.a.a_2<ITokenSdkRepository> tokenSdkRepositoryProvider;

  public FingerprintDialog_MembersInjector(
      e.a.a_2<ITokenSdkRepository> tokenSdkRepositoryProvider) {
    this.tokenSdkRepositoryProvider = tokenSdkRepositoryProvider;
  }

  public static a_2<FingerprintDialog> create(
      e.a.a_2<ITokenSdkRepository> tokenSdkRepositoryProvider) {
    return new FingerprintDialog_MembersInjector(tokenSdkRepositoryProvider);
  }

  public static void injectTokenSdkRepository(FingerprintDialog instance, ITokenSdkRepository tokenSdkRepository) {
    instance.tokenSdkRepository = tokenSdkRepository;
  }

  @Override
  public void injectMembers(FingerprintDialog instance) {
    injectTokenSdkRepository(instance, tokenSdkRepositoryProvider.get());
  }
}
