/*
 * Holds typed references to the views of the bc_activity_webview layout and to the
 * WebViewViewModel bound to it, plus static factories that inflate that layout or attach to an
 * existing view. Each factory without a component argument passes DataBindingUtil's default
 * component to its counterpart, which resolves the binding through ViewDataBinding using the
 * bc_activity_webview layout id. setViewModel is abstract, so a concrete subclass decides how a
 * new model reaches the views, while getViewModel only returns the stored field.
 */
package com.jalmevio.privatra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import at.privatra.sdk.ui.presentation.widgets.BCUIWebViewPWA;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.jalmevio.privatra.R;
import com.jalmevio.privatra.presentation.viewmodels.webview.WebViewViewModel;

@SuppressWarnings("unchecked")
public abstract class BcActivityWebviewBinding extends ViewDataBinding {
  @NonNull
  public final CoordinatorLayout activityCoordinatorLayout;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final BCUIWebViewPWA bcActivityWebviewWebview;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final BcViewToolbarBinding toolbar;

  /**
   * Filled in by the subclass's setViewModel and null until then, which is why getViewModel may
   * return null.
   */
  @Bindable
  public WebViewViewModel mViewModel;

  /**
   * The view arguments are stored as given; the base constructor receives the component, the root
   * view and how many observed fields the subclass tracks.
   */
  public BcActivityWebviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CoordinatorLayout activityCoordinatorLayout, AppBarLayout appbar,
      BCUIWebViewPWA bcActivityWebviewWebview, CollapsingToolbarLayout collapsingToolbar,
      BcViewToolbarBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityCoordinatorLayout = activityCoordinatorLayout;
    this.appbar = appbar;
    this.bcActivityWebviewWebview = bcActivityWebviewWebview;
    this.collapsingToolbar = collapsingToolbar;
    this.toolbar = toolbar;
    // Registers the included toolbar binding as a child of this one, so rebinding this layout also
    // runs the toolbar's pending updates.
    setContainedBinding(this.toolbar);
  }

  public abstract void setViewModel(@Nullable WebViewViewModel viewModel);

  @Nullable
  public WebViewViewModel getViewModel() {
    return mViewModel;
  }

  public static BcActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BcActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates bc_activity_webview under root; attachToRoot decides whether the new views are
    // added to root or only use its layout parameters.
    return ViewDataBinding.<BcActivityWebviewBinding>inflateInternal(inflater, R.layout.bc_activity_webview, root, attachToRoot, component);
  }

  @NonNull
  public static BcActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BcActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must add the returned root view to
    // a hierarchy itself.
    return ViewDataBinding.<BcActivityWebviewBinding>inflateInternal(inflater, R.layout.bc_activity_webview, null, false, component);
  }

  public static BcActivityWebviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BcActivityWebviewBinding bind(@NonNull View view, @Nullable Object component) {
    // Resolves the binding for an already inflated bc_activity_webview view and casts it to this
    // type.
    return (BcActivityWebviewBinding)bind(component, view, R.layout.bc_activity_webview);
  }
}
