/*
 * Holds typed references to the header text, footer text, icon and progress bar of the merchant
 * token update layout, and offers static ways to inflate that layout or attach to a view already
 * inflated from it. Every inflate and bind overload ends in the data binding library's
 * inflateInternal or bind call for this layout resource. Each call passes either the supplied
 * component or DataBindingUtil.getDefaultComponent(). This type declares no bindable variables;
 * the subclass supplies the binding logic.
 */
package at.privatra.sdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import at.privatra.sdk.ui.R;

public abstract class PrivatraSdkUiFragmentMerchantTokenUpdateBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView footer;

  @NonNull
  public final AppCompatTextView header;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ProgressBar progress;

  /**
   * Receives the four views after the subclass has located them. The local field count is the
   * number of observable slots the base class tracks, and the subclass passes zero.
   */
  public PrivatraSdkUiFragmentMerchantTokenUpdateBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView footer, AppCompatTextView header, ImageView icon,
      ProgressBar progress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.footer = footer;
    this.header = header;
    this.icon = icon;
    this.progress = progress;
  }

  @NonNull
  public static PrivatraSdkUiFragmentMerchantTokenUpdateBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static PrivatraSdkUiFragmentMerchantTokenUpdateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PrivatraSdkUiFragmentMerchantTokenUpdateBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // With a null root and attachToRoot false, the inflated view has no parent; a non-null root
    // with attachToRoot true adds the view to that parent.
    return ViewDataBinding.<PrivatraSdkUiFragmentMerchantTokenUpdateBinding>inflateInternal(inflater, R.layout.privatra_sdk_ui_fragment_merchant_token_update, root, attachToRoot, component);
  }

  @NonNull
  public static PrivatraSdkUiFragmentMerchantTokenUpdateBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PrivatraSdkUiFragmentMerchantTokenUpdateBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (PrivatraSdkUiFragmentMerchantTokenUpdateBinding)bind(component, view, R.layout.privatra_sdk_ui_fragment_merchant_token_update);
  }

  @Deprecated
  @NonNull
  public static PrivatraSdkUiFragmentMerchantTokenUpdateBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Same as the four-argument overload with no parent and no attaching, so the caller places the
    // returned root view itself.
    return ViewDataBinding.<PrivatraSdkUiFragmentMerchantTokenUpdateBinding>inflateInternal(inflater, R.layout.privatra_sdk_ui_fragment_merchant_token_update, null, false, component);
  }
}
