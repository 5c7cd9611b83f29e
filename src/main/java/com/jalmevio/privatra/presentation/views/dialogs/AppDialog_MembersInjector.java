package com.jalmevio.privatra.presentation.views.dialogs;

import androidx.lifecycle.ViewModelProvider;

import c.a_2;

public final class AppDialog_MembersInjector implements a_2<AppDialog> {
  public final e.a.a_2<ViewModelProvider.Factory> viewModelFactoryProvider;

  public AppDialog_MembersInjector(e.a.a_2<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static a_2<AppDialog> create(
      e.a.a_2<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new AppDialog_MembersInjector(viewModelFactoryProvider);
  }

  public static void injectViewModelFactory(AppDialog instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  @Override
  public void injectMembers(AppDialog instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }
}
