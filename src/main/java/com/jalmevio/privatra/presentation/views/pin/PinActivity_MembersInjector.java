package com.jalmevio.privatra.presentation.views.pin;

import androidx.lifecycle.ViewModelProvider;

import c.a_2;

import com.jalmevio.privatra.business.IAppSettings;
import com.jalmevio.privatra.business.ITokenSdkRepository;
import com.jalmevio.privatra.business.tracking.AnalyticsTracker;
import com.jalmevio.privatra.presentation.views.BaseActivity_MembersInjector;
import com.jalmevio.privatra.presentation.viewservices.AppLifecycleObserver;
import com.jalmevio.privatra.presentation.viewservices.AppNetworkObserver;
import com.jalmevio.privatra.presentation.viewservices.IDialogService;
import com.jalmevio.privatra.presentation.viewservices.IProgressService;
import com.jalmevio.privatra.presentation.viewservices.NavigationService;

public final class PinActivity_MembersInjector implements a_2<PinActivity> {
  public final e.a.a_2<IAppSettings> appSettingsProvider;

  public final e.a.a_2<ITokenSdkRepository> tokenSdkRepositoryProvider;

  public final e.a.a_2<AppLifecycleObserver> appLifecycleObserverProvider;

  public final e.a.a_2<NavigationService> navigationServiceProvider;

  public final e.a.a_2<IDialogService> dialogServiceProvider;

  public final e.a.a_2<ViewModelProvider.Factory> viewModelFactoryProvider;

  public final e.a.a_2<IProgressService> progressServiceProvider;

  public final e.a.a_2<AppNetworkObserver> networkObserverProvider;

  public final e.a.a_2<AnalyticsTracker> analyticsProvider;

  public PinActivity_MembersInjector(e.a.a_2<IAppSettings> appSettingsProvider,
      e.a.a_2<ITokenSdkRepository> tokenSdkRepositoryProvider,
      e.a.a_2<AppLifecycleObserver> appLifecycleObserverProvider,
      e.a.a_2<NavigationService> navigationServiceProvider,
      e.a.a_2<IDialogService> dialogServiceProvider,
      e.a.a_2<ViewModelProvider.Factory> viewModelFactoryProvider,
      e.a.a_2<IProgressService> progressServiceProvider,
      e.a.a_2<AppNetworkObserver> networkObserverProvider,
      e.a.a_2<AnalyticsTracker> analyticsProvider) {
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

  public static a_2<PinActivity> create(e.a.a_2<IAppSettings> appSettingsProvider,
      e.a.a_2<ITokenSdkRepository> tokenSdkRepositoryProvider,
      e.a.a_2<AppLifecycleObserver> appLifecycleObserverProvider,
      e.a.a_2<NavigationService> navigationServiceProvider,
      e.a.a_2<IDialogService> dialogServiceProvider,
      e.a.a_2<ViewModelProvider.Factory> viewModelFactoryProvider,
      e.a.a_2<IProgressService> progressServiceProvider,
      e.a.a_2<AppNetworkObserver> networkObserverProvider,
      e.a.a_2<AnalyticsTracker> analyticsProvider) {
    return new PinActivity_MembersInjector(appSettingsProvider, tokenSdkRepositoryProvider, appLifecycleObserverProvider, navigationServiceProvider, dialogServiceProvider, viewModelFactoryProvider, progressServiceProvider, networkObserverProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(PinActivity instance) {
    BaseActivity_MembersInjector.injectAppSettings(instance, appSettingsProvider.get());
    BaseActivity_MembersInjector.injectTokenSdkRepository(instance, tokenSdkRepositoryProvider.get());
    BaseActivity_MembersInjector.injectAppLifecycleObserver(instance, appLifecycleObserverProvider.get());
    BaseActivity_MembersInjector.injectNavigationService(instance, navigationServiceProvider.get());
    BaseActivity_MembersInjector.injectDialogService(instance, dialogServiceProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectProgressService(instance, progressServiceProvider.get());
    injectNetworkObserver(instance, networkObserverProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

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
