/*
 * Fills the injected fields of a WebViewActivity from nine javax.inject providers. The constructor
 * and create only store the providers, and nothing is fetched until injectMembers runs. That
 * method calls get on each provider in turn and passes each result either to a static helper of an
 * ancestor class's injector or to one of this class's own static helpers. Ancestor fields are
 * written before the activity's own three fields, so a provider that throws from get leaves every
 * later field in this order unset.
 */
package com.jalmevio.privatra.presentation.views.webview;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import javax.inject.Provider;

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

public final class WebViewActivity_MembersInjector implements MembersInjector<WebViewActivity> {
  /**
   * Providers are kept instead of values so that each injectMembers call asks every provider
   * again; whether get returns a fresh or a shared object depends on the binding behind the
   * provider, not on this class.
   */
  public final Provider<IAppSettings> appSettingsProvider;

  public final Provider<ITokenSdkRepository> tokenSdkRepositoryProvider;

  public final Provider<AppLifecycleObserver> appLifecycleObserverProvider;

  public final Provider<NavigationService> navigationServiceProvider;

  public final Provider<IDialogService> dialogServiceProvider;

  public final Provider<PermissionManager> permissionManagerProvider;

  public final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public final Provider<IProgressService> progressServiceProvider;

  public final Provider<AppNetworkObserver> networkObserverProvider;

  public WebViewActivity_MembersInjector(Provider<IAppSettings> appSettingsProvider,
      Provider<ITokenSdkRepository> tokenSdkRepositoryProvider,
      Provider<AppLifecycleObserver> appLifecycleObserverProvider,
      Provider<NavigationService> navigationServiceProvider,
      Provider<IDialogService> dialogServiceProvider,
      Provider<PermissionManager> permissionManagerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<IProgressService> progressServiceProvider,
      Provider<AppNetworkObserver> networkObserverProvider) {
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

  /**
   * Takes the same nine providers as the constructor, in the same order, and returns them wrapped
   * as the MembersInjector interface, so callers need not name this concrete class.
   */
  public static MembersInjector<WebViewActivity> create(
      Provider<IAppSettings> appSettingsProvider,
      Provider<ITokenSdkRepository> tokenSdkRepositoryProvider,
      Provider<AppLifecycleObserver> appLifecycleObserverProvider,
      Provider<NavigationService> navigationServiceProvider,
      Provider<IDialogService> dialogServiceProvider,
      Provider<PermissionManager> permissionManagerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<IProgressService> progressServiceProvider,
      Provider<AppNetworkObserver> networkObserverProvider) {
    return new WebViewActivity_MembersInjector(appSettingsProvider, tokenSdkRepositoryProvider, appLifecycleObserverProvider, navigationServiceProvider, dialogServiceProvider, permissionManagerProvider, viewModelFactoryProvider, progressServiceProvider, networkObserverProvider);
  }

  @Override
  public void injectMembers(WebViewActivity instance) {
    // These first five values belong to fields the activity inherits from its base activity, so
    // they are written through BaseActivity_MembersInjector rather than by helpers in this class.
    BaseActivity_MembersInjector.injectAppSettings(instance, appSettingsProvider.get());
    BaseActivity_MembersInjector.injectTokenSdkRepository(instance, tokenSdkRepositoryProvider.get());
    BaseActivity_MembersInjector.injectAppLifecycleObserver(instance, appLifecycleObserverProvider.get());
    BaseActivity_MembersInjector.injectNavigationService(instance, navigationServiceProvider.get());
    BaseActivity_MembersInjector.injectDialogService(instance, dialogServiceProvider.get());
    // The permission manager is set through PermissionActivity_MembersInjector, the one step here
    // that the tutorial activity's injector does not take.
    PermissionActivity_MembersInjector.injectPermissionManager(instance, permissionManagerProvider.get());
    // Only these last three fields are written by this class's own helpers, after all inherited
    // fields are already in place.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectProgressService(instance, progressServiceProvider.get());
    injectNetworkObserver(instance, networkObserverProvider.get());
  }

  /**
   * Assigns straight to the activity's field, so viewModelFactory cannot be private for this to
   * compile from this package; the value is stored as given, with no null check.
   */
  public static void injectViewModelFactory(WebViewActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * Same direct write for the progress service, which is fetched from its provider only when
   * injectMembers reaches this step.
   */
  public static void injectProgressService(WebViewActivity instance,
      IProgressService progressService) {
    instance.progressService = progressService;
  }

  /**
   * Direct write of the network observer, the last field filled and the one the tutorial
   * activity's injector has no provider for.
   */
  public static void injectNetworkObserver(WebViewActivity instance,
      AppNetworkObserver networkObserver) {
    instance.networkObserver = networkObserver;
  }
}
