/*
 * Binds the bc_dialog layout to an AppDialogViewModel; its views include a coordinator layout, an
 * app bar with a collapsing toolbar, positive and negative buttons, and an included toolbar layout
 * with its own BcViewToolbarBinding. The class keeps typed references to these views, the current
 * model and the static factories, while the subclass supplies setViewModel. Factories without an
 * explicit component pass DataBindingUtil's default component to the deprecated overloads, which
 * inflate or bind R.layout.bc_dialog.
 */
package com.jalmevio.privatra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.jalmevio.privatra.R;
import com.jalmevio.privatra.presentation.viewmodels.dialog.AppDialogViewModel;

public abstract class BcDialogBinding extends ViewDataBinding {
  @NonNull
  public final CoordinatorLayout activityCoordinatorLayout;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final AppCompatButton negativeButton;

  @NonNull
  public final AppCompatButton positiveButton;

  /**
   * A binding of the included toolbar layout rather than a view; its own widgets are reached
   * through it.
   */
  @NonNull
  public final BcViewToolbarBinding toolbar;

  /**
   * Current dialog model, null until setViewModel is first called.
   */
  @Bindable
  public AppDialogViewModel mViewModel;

  public BcDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CoordinatorLayout activityCoordinatorLayout, AppBarLayout appbar,
      CollapsingToolbarLayout collapsingToolbar, AppCompatButton negativeButton,
      AppCompatButton positiveButton, BcViewToolbarBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityCoordinatorLayout = activityCoordinatorLayout;
    this.appbar = appbar;
    this.collapsingToolbar = collapsingToolbar;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.toolbar = toolbar;
    // Registers the toolbar binding as a child of this one, so it takes part in this binding's
    // rebinds.
    setContainedBinding(this.toolbar);
  }

  public abstract void setViewModel(@Nullable AppDialogViewModel viewModel);

  @Nullable
  public AppDialogViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static BcDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BcDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Root is null and attachToRoot false here, so the dialog's root view comes back unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BcDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BcDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BcDialogBinding>inflateInternal(inflater, R.layout.bc_dialog, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static BcDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BcDialogBinding>inflateInternal(inflater, R.layout.bc_dialog, null, false, component);
  }

  @Deprecated
  @NonNull
  public static BcDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts whatever binding the view's layout yields; view must be the root of a bc_dialog
    // layout.
    return (BcDialogBinding)bind(component, view, R.layout.bc_dialog);
  }
}
