/*
 * Fills the nine injected fields of a PinActivity from nine providers. The five base-activity
 * fields (settings, token repository, lifecycle observer, navigation and dialog services) go
 * through BaseActivity_MembersInjector. The view-model factory, progress service, network observer
 * and analytics tracker go through static setters in this class. injectMembers reads each provider
 * once per call, in declaration order, and assigns the results, with nothing cached between calls.
 * The base-class step is the same as in the payment activity's injector; the only difference is
 * the extra network observer.
 */
package com.jalmevio.privatra.presentation.views.pin;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import javax.inject.Provider;

import com.jalmevio.privatra.business.IAppSettings;
import com.jalmevio.privatra.business.ITokenSdkRepository;
import com.jalmevio.privatra.business.tracking.AnalyticsTracker;
import com.jalmevio.privatra.presentation.views.BaseActivity_MembersInjector;
import com.jalmevio.privatra.presentation.viewservices.AppLifecycleObserver;
import com.jalmevio.privatra.presentation.viewservices.AppNetworkObserver;
import com.jalmevio.privatra.presentation.viewservices.IDialogService;
import com.jalmevio.privatra.presentation.viewservices.IProgressService;
import com.jalmevio.privatra.presentation.viewservices.NavigationService;

public final class PinActivity_MembersInjector implements MembersInjector<PinActivity> {
  public final Provider<IAppSettings> appSettingsProvider;

  public final Provider<ITokenSdkRepository> tokenSdkRepositoryProvider;

  public final Provider<AppLifecycleObserver> appLifecycleObserverProvider;

  public final Provider<NavigationService> navigationServiceProvider;

  public final Provider<IDialogService> dialogServiceProvider;

  public final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public final Provider<IProgressService> progressServiceProvider;

  /**
   * This is the one provider this activity takes beyond the payment screen's set; it feeds
   * networkObserver through injectNetworkObserver.
   */
  public final Provider<AppNetworkObserver> networkObserverProvider;

  public final Provider<AnalyticsTracker> analyticsProvider;

  /**
   * Stores providers only. A null provider is not rejected here and surfaces as a
   * NullPointerException when injectMembers calls get on it.
   */
  public PinActivity_MembersInjector(Provider<IAppSettings> appSettingsProvider,
      Provider<ITokenSdkRepository> tokenSdkRepositoryProvider,
      Provider<AppLifecycleObserver> appLifecycleObserverProvider,
      Provider<NavigationService> navigationServiceProvider,
      Provider<IDialogService> dialogServiceProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<IProgressService> progressServiceProvider,
      Provider<AppNetworkObserver> networkObserverProvider,
      Provider<AnalyticsTracker> analyticsProvider) {
    this.appSettingsProvider = appSettingsProvider;
    this.tokenSdkRepositoryProvider = tokenSdkRepositoryProvider;
    this.appLifecycleObserverProvider = appLifecycleObserverProvider;
    this.navigationServiceProvider = navigationServiceProvider;
    this.dialogServiceProvider = dialogServiceProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.progressServiceProvider = progressServiceProvider;
    this.networkObserverProvider = networkObserverProvider;
    this.analyticsProvider = analyticsProvider;
  }

  /**
   * Returns a new injector on each call over the same nine providers, passing them through in
   * constructor order.
   */
  public static MembersInjector<PinActivity> create(Provider<IAppSettings> appSettingsProvider,
      Provider<ITokenSdkRepository> tokenSdkRepositoryProvider,
      Provider<AppLifecycleObserver> appLifecycleObserverProvider,
      Provider<NavigationService> navigationServiceProvider,
      Provider<IDialogService> dialogServiceProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<IProgressService> progressServiceProvider,
      Provider<AppNetworkObserver> networkObserverProvider,
      Provider<AnalyticsTracker> analyticsProvider) {
    return new PinActivity_MembersInjector(appSettingsProvider, tokenSdkRepositoryProvider, appLifecycleObserverProvider, navigationServiceProvider, dialogServiceProvider, viewModelFactoryProvider, progressServiceProvider, networkObserverProvider, analyticsProvider);
  }

  /**
   * Base-class fields come first, with each provider queried once. A provider that throws stops
   * injection partway, leaving later fields, including this class's own, unset.
   */
  @Override
  public void injectMembers(PinActivity instance) {
    BaseActivity_MembersInjector.injectAppSettings(instance, appSettingsProvider.get());
    BaseActivity_MembersInjector.injectTokenSdkRepository(instance, tokenSdkRepositoryProvider.get());
    BaseActivity_MembersInjector.injectAppLifecycleObserver(instance, appLifecycleObserverProvider.get());
    BaseActivity_MembersInjector.injectNavigationService(instance, navigationServiceProvider.get());
    BaseActivity_MembersInjector.injectDialogService(instance, dialogServiceProvider.get());
    // From here on the fields are PinActivity's own, set through the static methods below.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectProgressService(instance, progressServiceProvider.get());
    injectNetworkObserver(instance, networkObserverProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  /**
   * Each of these setters is a direct field write with no checks, so it can also be called on its
   * own without building the injector, and the target field can't be private.
   */
  public static void injectViewModelFactory(PinActivity instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectProgressService(PinActivity instance, IProgressService progressService) {
    instance.progressService = progressService;
  }

  public static void injectNetworkObserver(PinActivity instance, AppNetworkObserver networkObserver) {
    instance.networkObserver = networkObserver;
  }

  public static void injectAnalytics(PinActivity instance, AnalyticsTracker analytics) {
    instance.analytics = analytics;
  }
}
