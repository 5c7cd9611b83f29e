package com.jalmevio.privatra.presentation.views.webview;

import androidx.lifecycle.ViewModelProvider;

import c.a_2;

import com.jalmevio.privatra.business.IAppSettings;
import com.jalmevio.privatra.business.ITokenSdkRepository;
import com.jalmevio.privatra.presentation.views.BaseActivity_MembersInjector;
import com.jalmevio.privatra.presentation.views.PermissionActivity_MembersInjector;
import com.jalmevio.privatra.presentation.viewservices.AppLifecycleObserver;
import com.jalmevio.privatra.presentation.viewservices.AppNetworkObserver;
import com.jalmevio.privatra.presentation.viewservices.IDialogService;
import com.jalmevio.privatra.presentation.viewservices.IProgressService;
import com.jalmevio.privatra.presentation.viewservices.NavigationService;
import com.jalmevio.privatra.presentation.viewservices.PermissionManager;

public final class WebViewActivity_MembersInjector implements a_2<WebViewActivity> {
  public final e.a.a_2<IAppSettings> appSettingsProvider;

  public final e.a.a_2<ITokenSdkRepository> tokenSdkRepositoryProvider;

  public final e.a.a_2<AppLifecycleObserver> appLifecycleObserverProvider;

  public final e.a.a_2<NavigationService> navigationServiceProvider;

  public final e.a.a_2<IDialogService> dialogServiceProvider;

  public final e.a.a_2<PermissionManager> permissionManagerProvider;

  public final e.a.a_2<ViewModelProvider.Factory> viewModelFactoryProvider;

  public final e.a.a_2<IProgressService> progressServiceProvider;

  public final e.a.a_2<AppNetworkObserver> networkObserverProvider;

  public WebViewActivity_MembersInjector(e.a.a_2<IAppSettings> appSettingsProvider,
      e.a.a_2<ITokenSdkRepository> tokenSdkRepositoryProvider,
      e.a.a_2<AppLifecycleObserver> appLifecycleObserverProvider,
      e.a.a_2<NavigationService> navigationServiceProvider,
      e.a.a_2<IDialogService> dialogServiceProvider,
      e.a.a_2<PermissionManager> permissionManagerProvider,
      e.a.a_2<ViewModelProvider.Factory> viewModelFactoryProvider,
      e.a.a_2<IProgressService> progressServiceProvider,
      e.a.a_2<AppNetworkObserver> networkObserverProvider) {
    this.appSettingsProvider = appSettingsProvider;
    this.tokenSdkRepositoryProvider = tokenSdkRepositoryProvider;
    this.appLifecycleObserverProvider = appLifecycleObserverProvider;
    this.navigationServiceProvider = navigationServiceProvider;
    this.dialogServiceProvider = dialogServiceProvider;
    this.permissionManagerProvider = permissionManagerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.progressServiceProvider = progressServiceProvider;
    this.networkObserverProvider = networkObserverProvider;
  }

  public static a_2<WebViewActivity> create(
      e.a.a_2<IAppSettings> appSettingsProvider,
      e.a.a_2<ITokenSdkRepository> tokenSdkRepositoryProvider,
      e.a.a_2<AppLifecycleObserver> appLifecycleObserverProvider,
      e.a.a_2<NavigationService> navigationServiceProvider,
      e.a.a_2<IDialogService> dialogServiceProvider,
      e.a.a_2<PermissionManager> permissionManagerProvider,
      e.a.a_2<ViewModelProvider.Factory> viewModelFactoryProvider,
      e.a.a_2<IProgressService> progressServiceProvider,
      e.a.a_2<AppNetworkObserver> networkObserverProvider) {
    return new WebViewActivity_MembersInjector(appSettingsProvider, tokenSdkRepositoryProvider, appLifecycleObserverProvider, navigationServiceProvider, dialogServiceProvider, permissionManagerProvider, viewModelFactoryProvider, progressServiceProvider, networkObserverProvider);
  }

  @Override
  public void injectMembers(WebViewActivity instance) {
    BaseActivity_MembersInjector.injectAppSettings(instance, appSettingsProvider.get());
    BaseActivity_MembersInjector.injectTokenSdkRepository(instance, tokenSdkRepositoryProvider.get());
    BaseActivity_MembersInjector.injectAppLifecycleObserver(instance, appLifecycleObserverProvider.get());
    BaseActivity_MembersInjector.injectNavigationService(instance, navigationServiceProvider.get());
    BaseActivity_MembersInjector.injectDialogService(instance, dialogServiceProvider.get());
    PermissionActivity_MembersInjector.injectPermissionManager(instance, permissionManagerProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectProgressService(instance, progressServiceProvider.get());
    injectNetworkObserver(instance, networkObserverProvider.get());
  }

  public static void injectViewModelFactory(WebViewActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectProgressService(WebViewActivity instance,
      IProgressService progressService) {
    instance.progressService = progressService;
  }

  public static void injectNetworkObserver(WebViewActivity instance,
      AppNetworkObserver networkObserver) {
    instance.networkObserver = networkObserver;
  }
}
