/*
 * Declares the typed view handles and the PinViewModel variable for the bc_activity_pin layout.
 * That layout holds a PrivaTraNumberPad, a main frame container and a RelativeLayout fragment
 * container beneath a collapsing app bar. The static inflate and bind methods inflate the layout
 * or attach to an existing one by its layout id. The implementation subclass supplies the
 * constructor's views and the setViewModel body. The included toolbar is registered as a contained
 * binding during construction.
 */
package com.jalmevio.privatra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import at.privatra.sdk.ui.PrivaTraNumberPad;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.jalmevio.privatra.R;
import com.jalmevio.privatra.presentation.viewmodels.pin.PinViewModel;

public abstract class BcActivityPinBinding extends ViewDataBinding {
  @NonNull
  public final CoordinatorLayout activityCoordinatorLayout;

  @NonNull
  public final FrameLayout activityPinMainContainer;

  @NonNull
  public final AppBarLayout appbar;

  /**
   * Number pad widget from the PrivaTra SDK, which is reached directly through this handle, since
   * no binding expression drives it here.
   */
  @NonNull
  public final PrivaTraNumberPad bcActivityPinBcNumberPad;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  /**
   * A RelativeLayout here, while the barcode and settings screens use other layout types for a
   * field with the same name, so code that shares logic across screens cannot assume one type.
   */
  @NonNull
  public final RelativeLayout fragmentContainer;

  @NonNull
  public final BcViewToolbarBinding toolbar;

  /**
   * Holds the model that the subclass's setViewModel writes. getViewModel returns null before any
   * model is set.
   */
  @Bindable
  public PinViewModel mViewModel;

  public BcActivityPinBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CoordinatorLayout activityCoordinatorLayout, FrameLayout activityPinMainContainer,
      AppBarLayout appbar, PrivaTraNumberPad bcActivityPinBcNumberPad,
      CollapsingToolbarLayout collapsingToolbar, RelativeLayout fragmentContainer,
      BcViewToolbarBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityCoordinatorLayout = activityCoordinatorLayout;
    this.activityPinMainContainer = activityPinMainContainer;
    this.appbar = appbar;
    this.bcActivityPinBcNumberPad = bcActivityPinBcNumberPad;
    this.collapsingToolbar = collapsingToolbar;
    this.fragmentContainer = fragmentContainer;
    this.toolbar = toolbar;
    // Registers the included toolbar binding under this one, so it takes part in this binding's
    // rebinds.
    setContainedBinding(this.toolbar);
  }

  public abstract void setViewModel(@Nullable PinViewModel viewModel);

  @Nullable
  public PinViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static BcActivityPinBinding inflate(@NonNull LayoutInflater inflater) {
    // Default-component overload, and the layout comes back unattached with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BcActivityPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Lets the caller pick the parent. With attachToRoot true, the root is added to that parent at
    // once.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BcActivityPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id pins this call to bc_activity_pin whatever component is passed.
    return ViewDataBinding.<BcActivityPinBinding>inflateInternal(inflater, R.layout.bc_activity_pin, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static BcActivityPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BcActivityPinBinding>inflateInternal(inflater, R.layout.bc_activity_pin, null, false, component);
  }

  public static BcActivityPinBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BcActivityPinBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view that was inflated from bc_activity_pin, and the result is cast to this
    // binding type.
    return (BcActivityPinBinding)bind(component, view, R.layout.bc_activity_pin);
  }
}
