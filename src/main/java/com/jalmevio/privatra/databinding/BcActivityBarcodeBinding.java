/*
 * Declares the typed view handles and the PaymentViewModel variable for the bc_activity_barcode
 * layout. Instances come from the static inflate or bind entry points. The concrete implementation
 * subclass fills the fields from the mapped views and implements setViewModel. The toolbar is a
 * nested binding for an included layout, and it is linked to this binding when the object is
 * constructed.
 */
package com.jalmevio.privatra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.jalmevio.privatra.R;
import com.jalmevio.privatra.presentation.viewmodels.payment.PaymentViewModel;

/**
 * Every view field is final and set once in the constructor, so a binding instance stays tied to a
 * single inflated view tree.
 */
public abstract class BcActivityBarcodeBinding extends ViewDataBinding {
  @NonNull
  public final CoordinatorLayout activityCoordinatorLayout;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final FrameLayout fragmentContainer;

  /**
   * Binding of the included toolbar layout rather than a plain view, so it has its own variables
   * and pending bindings.
   */
  @NonNull
  public final BcViewToolbarBinding toolbar;

  /**
   * Written by the subclass's setViewModel and read back by getViewModel, and null until a model
   * is set.
   */
  @Bindable
  public PaymentViewModel mViewModel;

  public BcActivityBarcodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CoordinatorLayout activityCoordinatorLayout, AppBarLayout appbar,
      CollapsingToolbarLayout collapsingToolbar, FrameLayout fragmentContainer,
      BcViewToolbarBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityCoordinatorLayout = activityCoordinatorLayout;
    this.appbar = appbar;
    this.collapsingToolbar = collapsingToolbar;
    this.fragmentContainer = fragmentContainer;
    this.toolbar = toolbar;
    // Links the included toolbar binding to this one as its container, so it belongs to this
    // binding's rebind cycle.
    setContainedBinding(this.toolbar);
  }

  public abstract void setViewModel(@Nullable PaymentViewModel viewModel);

  @Nullable
  public PaymentViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default binding component. With a null root and attachToRoot false, the caller must
   * add the returned root view to a parent.
   */
  @NonNull
  public static BcActivityBarcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BcActivityBarcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BcActivityBarcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Both the component-taking overloads end here, and the layout id fixes which XML file is
    // inflated.
    return ViewDataBinding.<BcActivityBarcodeBinding>inflateInternal(inflater, R.layout.bc_activity_barcode, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static BcActivityBarcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BcActivityBarcodeBinding>inflateInternal(inflater, R.layout.bc_activity_barcode, null, false, component);
  }

  public static BcActivityBarcodeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BcActivityBarcodeBinding bind(@NonNull View view, @Nullable Object component) {
    // Works on a view tree that was already inflated from bc_activity_barcode, and casts the
    // generic binding to this type.
    return (BcActivityBarcodeBinding)bind(component, view, R.layout.bc_activity_barcode);
  }
}
