/*
 * Declares the binding type for the PIN fragment layout, which exposes no child views and one
 * bindable variable, loading. The static inflate and bind overloads resolve to the data binding
 * library with that layout resource. They use the default component unless one is given, and a
 * subclass implements setLoading.
 */
package at.privatra.sdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import at.privatra.sdk.ui.R;

public abstract class PrivatraSdkUiFragmentPinBinding extends ViewDataBinding {
  /**
   * A nullable Boolean, so it can hold true, false or no value; getLoading returns it as is.
   */
  @Bindable
  public Boolean mLoading;

  /**
   * No view fields are passed because no views besides the root are referenced.
   */
  public PrivatraSdkUiFragmentPinBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setLoading(@Nullable Boolean loading);

  @Nullable
  public Boolean getLoading() {
    return mLoading;
  }

  @NonNull
  public static PrivatraSdkUiFragmentPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static PrivatraSdkUiFragmentPinBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PrivatraSdkUiFragmentPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PrivatraSdkUiFragmentPinBinding>inflateInternal(inflater, R.layout.privatra_sdk_ui_fragment_pin, root, attachToRoot, component);
  }

  @NonNull
  public static PrivatraSdkUiFragmentPinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PrivatraSdkUiFragmentPinBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (PrivatraSdkUiFragmentPinBinding)bind(component, view, R.layout.privatra_sdk_ui_fragment_pin);
  }

  @Deprecated
  @NonNull
  public static PrivatraSdkUiFragmentPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching; the caller adds the returned root view
    // itself.
    return ViewDataBinding.<PrivatraSdkUiFragmentPinBinding>inflateInternal(inflater, R.layout.privatra_sdk_ui_fragment_pin, null, false, component);
  }
}
