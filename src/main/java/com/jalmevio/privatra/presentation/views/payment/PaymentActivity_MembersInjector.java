/*
 * Fills all eight injected fields of a PaymentActivity from eight providers captured when the
 * injector is built. injectMembers calls get() on each provider once and assigns the results. The
 * five fields declared by the base activity go through BaseActivity_MembersInjector's static
 * setters, and the remaining three go through this class's own static setters. Those static
 * setters also let other code assign a single field without building an injector.
 */
package com.jalmevio.privatra.presentation.views.payment;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import javax.inject.Provider;

import com.jalmevio.privatra.business.IAppSettings;
import com.jalmevio.privatra.business.ITokenSdkRepository;
import com.jalmevio.privatra.business.tracking.AnalyticsTracker;
import com.jalmevio.privatra.presentation.views.BaseActivity_MembersInjector;
import com.jalmevio.privatra.presentation.viewservices.AppLifecycleObserver;
import com.jalmevio.privatra.presentation.viewservices.IDialogService;
import com.jalmevio.privatra.presentation.viewservices.IProgressService;
import com.jalmevio.privatra.presentation.viewservices.NavigationService;

public final class PaymentActivity_MembersInjector implements MembersInjector<PaymentActivity> {
  /**
   * Providers are kept rather than values, so every injectMembers call reads from them afresh.
   * None is checked for null here, so a null provider fails with a NullPointerException only when
   * injectMembers calls get on it.
   */
  public final Provider<IAppSettings> appSettingsProvider;

  public final Provider<ITokenSdkRepository> tokenSdkRepositoryProvider;

  public final Provider<AppLifecycleObserver> appLifecycleObserverProvider;

  public final Provider<NavigationService> navigationServiceProvider;

  public final Provider<IDialogService> dialogServiceProvider;

  public final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public final Provider<IProgressService> progressServiceProvider;

  public final Provider<AnalyticsTracker> analyticsProvider;

  /**
   * Only stores the providers; nothing is fetched until injectMembers runs.
   */
  public PaymentActivity_MembersInjector(Provider<IAppSettings> appSettingsProvider,
      Provider<ITokenSdkRepository> tokenSdkRepositoryProvider,
      Provider<AppLifecycleObserver> appLifecycleObserverProvider,
      Provider<NavigationService> navigationServiceProvider,
      Provider<IDialogService> dialogServiceProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<IProgressService> progressServiceProvider,
      Provider<AnalyticsTracker> analyticsProvider) {
    this.appSettingsProvider = appSettingsProvider;
    this.tokenSdkRepositoryProvider = tokenSdkRepositoryProvider;
    this.appLifecycleObserverProvider = appLifecycleObserverProvider;
    this.navigationServiceProvider = navigationServiceProvider;
    this.dialogServiceProvider = dialogServiceProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.progressServiceProvider = progressServiceProvider;
    this.analyticsProvider = analyticsProvider;
  }

  /**
   * Returns a new injector on each call, passing the eight providers through in constructor order.
   */
  public static MembersInjector<PaymentActivity> create(Provider<IAppSettings> appSettingsProvider,
      Provider<ITokenSdkRepository> tokenSdkRepositoryProvider,
      Provider<AppLifecycleObserver> appLifecycleObserverProvider,
      Provider<NavigationService> navigationServiceProvider,
      Provider<IDialogService> dialogServiceProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<IProgressService> progressServiceProvider,
      Provider<AnalyticsTracker> analyticsProvider) {
    return new PaymentActivity_MembersInjector(appSettingsProvider, tokenSdkRepositoryProvider, appLifecycleObserverProvider, navigationServiceProvider, dialogServiceProvider, viewModelFactoryProvider, progressServiceProvider, analyticsProvider);
  }

  /**
   * Base-class fields are set first, then PaymentActivity's own, and each get() runs in this
   * sequence. A provider that throws stops injection partway, leaving every later field unset.
   */
  @Override
  public void injectMembers(PaymentActivity instance) {
    BaseActivity_MembersInjector.injectAppSettings(instance, appSettingsProvider.get());
    BaseActivity_MembersInjector.injectTokenSdkRepository(instance, tokenSdkRepositoryProvider.get());
    BaseActivity_MembersInjector.injectAppLifecycleObserver(instance, appLifecycleObserverProvider.get());
    BaseActivity_MembersInjector.injectNavigationService(instance, navigationServiceProvider.get());
    BaseActivity_MembersInjector.injectDialogService(instance, dialogServiceProvider.get());
    // These three fields belong to PaymentActivity itself, so they use the setters below rather
    // than BaseActivity_MembersInjector.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectProgressService(instance, progressServiceProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  /**
   * Writes straight to the activity's field, which therefore can't be private; a null argument is
   * stored as is.
   */
  public static void injectViewModelFactory(PaymentActivity instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectProgressService(PaymentActivity instance, IProgressService progressService) {
    instance.progressService = progressService;
  }

  public static void injectAnalytics(PaymentActivity instance, AnalyticsTracker analytics) {
    instance.analytics = analytics;
  }
}
