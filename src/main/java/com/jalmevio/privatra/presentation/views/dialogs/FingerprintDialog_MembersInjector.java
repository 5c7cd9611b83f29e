/*
 * Gives a FingerprintDialog its ITokenSdkRepository: create or the constructor stores a provider,
 * and injectMembers reads it and assigns the result through the static injectTokenSdkRepository.
 */
package com.jalmevio.privatra.presentation.views.dialogs;

import dagger.MembersInjector;
import javax.inject.Provider;

import com.jalmevio.privatra.business.ITokenSdkRepository;

public final class FingerprintDialog_MembersInjector implements MembersInjector<FingerprintDialog> {
  public final Provider<ITokenSdkRepository> tokenSdkRepositoryProvider;

  public FingerprintDialog_MembersInjector(
      Provider<ITokenSdkRepository> tokenSdkRepositoryProvider) {
    this.tokenSdkRepositoryProvider = tokenSdkRepositoryProvider;
  }

  public static MembersInjector<FingerprintDialog> create(
      Provider<ITokenSdkRepository> tokenSdkRepositoryProvider) {
    return new FingerprintDialog_MembersInjector(tokenSdkRepositoryProvider);
  }

  /**
   * This is a plain field write with no null check, so whatever is passed, null included, ends up
   * on the dialog; the field can't be private for this to compile.
   */
  public static void injectTokenSdkRepository(FingerprintDialog instance, ITokenSdkRepository tokenSdkRepository) {
    instance.tokenSdkRepository = tokenSdkRepository;
  }

  @Override
  public void injectMembers(FingerprintDialog instance) {
    injectTokenSdkRepository(instance, tokenSdkRepositoryProvider.get());
  }
}
