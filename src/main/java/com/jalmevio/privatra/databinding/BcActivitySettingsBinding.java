/*
 * Declares the typed view handles and the SettingsViewModel variable for the bc_activity_settings
 * layout. That layout holds a RecyclerView list inside a LinearLayout, beneath a collapsing app
 * bar with an included toolbar. Callers get an instance from inflate or bind. The concrete
 * subclass passes in the mapped views and implements setViewModel. The constructor stores every
 * handle and then links the toolbar's nested binding.
 */
package com.jalmevio.privatra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.jalmevio.privatra.R;
import com.jalmevio.privatra.presentation.viewmodels.settings.SettingsViewModel;

public abstract class BcActivitySettingsBinding extends ViewDataBinding {
  @NonNull
  public final CoordinatorLayout activityCoordinatorLayout;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final LinearLayout fragmentContainer;

  /**
   * The list view for the settings entries, and its adapter and layout manager are not set by this
   * binding.
   */
  @NonNull
  public final RecyclerView lstItems;

  /**
   * Nested binding for the included toolbar layout, and it is linked as a contained binding in the
   * constructor.
   */
  @NonNull
  public final BcViewToolbarBinding toolbar;

  /**
   * Written by the subclass's setViewModel and returned unchanged by getViewModel, and null until
   * set.
   */
  @Bindable
  public SettingsViewModel mViewModel;

  public BcActivitySettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CoordinatorLayout activityCoordinatorLayout, AppBarLayout appbar,
      CollapsingToolbarLayout collapsingToolbar, LinearLayout fragmentContainer,
      RecyclerView lstItems, BcViewToolbarBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityCoordinatorLayout = activityCoordinatorLayout;
    this.appbar = appbar;
    this.collapsingToolbar = collapsingToolbar;
    this.fragmentContainer = fragmentContainer;
    this.lstItems = lstItems;
    this.toolbar = toolbar;
    // Without this link, the toolbar binding would not be bound as part of this layout's cycle.
    setContainedBinding(this.toolbar);
  }

  public abstract void setViewModel(@Nullable SettingsViewModel viewModel);

  @Nullable
  public SettingsViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static BcActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component. The returned root has no parent until the caller
    // attaches it.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BcActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BcActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload ends in inflateInternal with the settings layout id, so all of them
    // return the same binding type.
    return ViewDataBinding.<BcActivitySettingsBinding>inflateInternal(inflater, R.layout.bc_activity_settings, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static BcActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false means no layout params from a parent are applied when
    // inflating.
    return ViewDataBinding.<BcActivitySettingsBinding>inflateInternal(inflater, R.layout.bc_activity_settings, null, false, component);
  }

  public static BcActivitySettingsBinding bind(@NonNull View view) {
    // For a view tree that already exists, and it uses the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BcActivitySettingsBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for the settings layout id and casts it, so the view must come from
    // bc_activity_settings.
    return (BcActivitySettingsBinding)bind(component, view, R.layout.bc_activity_settings);
  }
}
