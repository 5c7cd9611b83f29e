/*
 * Supplies AppDialogViewModel objects to Dagger from one application provider. get() passes the
 * stored provider to provideInstance, which reads it and builds a new view model each time;
 * newAppDialogViewModel skips the provider when an Application is already in hand.
 */
package com.jalmevio.privatra.presentation.viewmodels.dialog;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * A {@link Factory} implementation for resolving instances of type {@link AppDialogViewModel}.
 */
public final class AppDialogViewModel_Factory implements Factory<AppDialogViewModel> {
  // {@link Provider} instances for the {@link AppDialogViewModel} type dependencies.
  public final Provider<Application> applicationProvider;

  public AppDialogViewModel_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  public static AppDialogViewModel_Factory create(Provider<Application> applicationProvider) {
    return new AppDialogViewModel_Factory(applicationProvider);
  }

  public static AppDialogViewModel newAppDialogViewModel(Application application) {
    return new AppDialogViewModel(application);
  }

  /**
   * Reads the provider once per call, so two calls give two view models even if the provider
   * returns the same Application.
   */
  public static AppDialogViewModel provideInstance(Provider<Application> applicationProvider) {
    return new AppDialogViewModel(applicationProvider.get());
  }

  @Override
  public AppDialogViewModel get() {
    return provideInstance(applicationProvider);
  }
}
