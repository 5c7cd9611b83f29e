/*
 * Declares the binding type for the web view fragment layout, exposing its progress bar, its web
 * view widget and a bindable loading flag. The static overloads inflate the layout or bind an
 * existing view through the data binding library, using the default component unless one is
 * supplied. Changes to loading go through the abstract setLoading, which a concrete binding
 * implements.
 */
package at.privatra.sdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import at.privatra.sdk.ui.R;
import at.privatra.sdk.ui.presentation.widgets.BCUIWebViewPWA;

public abstract class PrivatraSdkUiFragmentWebviewBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar privatraSdkUiFragmentWebviewProgressBar;

  @NonNull
  public final BCUIWebViewPWA privatraSdkUiFragmentWebviewWebview;

  /**
   * Starts as null until setLoading assigns it; getLoading returns it unchanged.
   */
  @Bindable
  public Boolean mLoading;

  /**
   * Both views are supplied by the concrete binding after it has located them in the inflated
   * layout.
   */
  public PrivatraSdkUiFragmentWebviewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ProgressBar privatraSdkUiFragmentWebviewProgressBar,
      BCUIWebViewPWA privatraSdkUiFragmentWebviewWebview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.privatraSdkUiFragmentWebviewProgressBar = privatraSdkUiFragmentWebviewProgressBar;
    this.privatraSdkUiFragmentWebviewWebview = privatraSdkUiFragmentWebviewWebview;
  }

  public abstract void setLoading(@Nullable Boolean loading);

  @Nullable
  public Boolean getLoading() {
    return mLoading;
  }

  @NonNull
  public static PrivatraSdkUiFragmentWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the default component; attachToRoot true adds
    // the root view to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static PrivatraSdkUiFragmentWebviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PrivatraSdkUiFragmentWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PrivatraSdkUiFragmentWebviewBinding>inflateInternal(inflater, R.layout.privatra_sdk_ui_fragment_webview, root, attachToRoot, component);
  }

  @NonNull
  public static PrivatraSdkUiFragmentWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PrivatraSdkUiFragmentWebviewBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (PrivatraSdkUiFragmentWebviewBinding)bind(component, view, R.layout.privatra_sdk_ui_fragment_webview);
  }

  @Deprecated
  @NonNull
  public static PrivatraSdkUiFragmentWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and without attaching, leaving placement to the caller.
    return ViewDataBinding.<PrivatraSdkUiFragmentWebviewBinding>inflateInternal(inflater, R.layout.privatra_sdk_ui_fragment_webview, null, false, component);
  }
}
