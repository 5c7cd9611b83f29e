package com.jalmevio.privatra.presentation.views.payment;

import androidx.lifecycle.ViewModelProvider;

import c.a_2;

import com.jalmevio.privatra.business.IAppSettings;
import com.jalmevio.privatra.business.ITokenSdkRepository;
import com.jalmevio.privatra.business.tracking.AnalyticsTracker;
import com.jalmevio.privatra.presentation.views.BaseActivity_MembersInjector;
import com.jalmevio.privatra.presentation.viewservices.AppLifecycleObserver;
import com.jalmevio.privatra.presentation.viewservices.IDialogService;
import com.jalmevio.privatra.presentation.viewservices.IProgressService;
import com.jalmevio.privatra.presentation.viewservices.NavigationService;

public final class PaymentActivity_MembersInjector implements a_2<PaymentActivity> {
  public final e.a.a_2<IAppSettings> appSettingsProvider;

  public final e.a.a_2<ITokenSdkRepository> tokenSdkRepositoryProvider;

  public final e.a.a_2<AppLifecycleObserver> appLifecycleObserverProvider;

  public final e.a.a_2<NavigationService> navigationServiceProvider;

  public final e.a.a_2<IDialogService> dialogServiceProvider;

  public final e.a.a_2<ViewModelProvider.Factory> viewModelFactoryProvider;

  public final e.a.a_2<IProgressService> progressServiceProvider;

  public final e.a.a_2<AnalyticsTracker> analyticsProvider;

  public PaymentActivity_MembersInjector(e.a.a_2<IAppSettings> appSettingsProvider,
      e.a.a_2<ITokenSdkRepository> tokenSdkRepositoryProvider,
      e.a.a_2<AppLifecycleObserver> appLifecycleObserverProvider,
      e.a.a_2<NavigationService> navigationServiceProvider,
      e.a.a_2<IDialogService> dialogServiceProvider,
      e.a.a_2<ViewModelProvider.Factory> viewModelFactoryProvider,
      e.a.a_2<IProgressService> progressServiceProvider,
      e.a.a_2<AnalyticsTracker> analyticsProvider) {
    this.appSettingsProvider = appSettingsProvider;
    this.tokenSdkRepositoryProvider = tokenSdkRepositoryProvider;
    this.appLifecycleObserverProvider = appLifecycleObserverProvider;
    this.navigationServiceProvider = navigationServiceProvider;
    this.dialogServiceProvider = dialogServiceProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.progressServiceProvider = progressServiceProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static a_2<PaymentActivity> create(e.a.a_2<IAppSettings> appSettingsProvider,
      e.a.a_2<ITokenSdkRepository> tokenSdkRepositoryProvider,
      e.a.a_2<AppLifecycleObserver> appLifecycleObserverProvider,
      e.a.a_2<NavigationService> navigationServiceProvider,
      e.a.a_2<IDialogService> dialogServiceProvider,
      e.a.a_2<ViewModelProvider.Factory> viewModelFactoryProvider,
      e.a.a_2<IProgressService> progressServiceProvider,
      e.a.a_2<AnalyticsTracker> analyticsProvider) {
    return new PaymentActivity_MembersInjector(appSettingsProvider, tokenSdkRepositoryProvider, appLifecycleObserverProvider, navigationServiceProvider, dialogServiceProvider, viewModelFactoryProvider, progressServiceProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(PaymentActivity instance) {
    BaseActivity_MembersInjector.injectAppSettings(instance, appSettingsProvider.get());
    BaseActivity_MembersInjector.injectTokenSdkRepository(instance, tokenSdkRepositoryProvider.get());
    BaseActivity_MembersInjector.injectAppLifecycleObserver(instance, appLifecycleObserverProvider.get());
    BaseActivity_MembersInjector.injectNavigationService(instance, navigationServiceProvider.get());
    BaseActivity_MembersInjector.injectDialogService(instance, dialogServiceProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectProgressService(instance, progressServiceProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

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
