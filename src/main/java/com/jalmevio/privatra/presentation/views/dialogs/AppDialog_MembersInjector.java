/*
 * Sets the view-model factory field on an AppDialog. injectMembers pulls one factory from the
 * stored provider and passes it to the static injectViewModelFactory, which other code can also
 * call to set the field directly.
 */
package com.jalmevio.privatra.presentation.views.dialogs;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class AppDialog_MembersInjector implements MembersInjector<AppDialog> {
  public final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public AppDialog_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<AppDialog> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new AppDialog_MembersInjector(viewModelFactoryProvider);
  }

  public static void injectViewModelFactory(AppDialog instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  @Override
  public void injectMembers(AppDialog instance) {
    // The provider is asked again on every call, so injecting the same dialog twice may assign a
    // different factory, depending on the provider.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }
}
