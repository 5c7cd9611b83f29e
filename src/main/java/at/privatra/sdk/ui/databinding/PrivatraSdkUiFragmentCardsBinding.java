/*
 * Typed holder for the cards fragment layout that exposes its single FrameLayout container and a
 * bindable Loading value whose setter a subclass supplies. Its static inflate and bind overloads
 * fill in the default binding component when none is given. They all resolve through
 * ViewDataBinding's inflateInternal or bind with the cards layout id.
 */
package at.privatra.sdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import at.privatra.sdk.ui.R;

public abstract class PrivatraSdkUiFragmentCardsBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout privatraSdkUiFragmentCardContainer;

  /**
   * getLoading returns this as is, so it is null until something stores a value.
   */
  @Bindable
  public Boolean mLoading;

  public PrivatraSdkUiFragmentCardsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout privatraSdkUiFragmentCardContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.privatraSdkUiFragmentCardContainer = privatraSdkUiFragmentCardContainer;
  }

  public abstract void setLoading(@Nullable Boolean loading);

  @Nullable
  public Boolean getLoading() {
    return mLoading;
  }

  @NonNull
  public static PrivatraSdkUiFragmentCardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root and attachToRoot pass through unchanged: true adds the inflated view to root, while
    // false uses root only for layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PrivatraSdkUiFragmentCardsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PrivatraSdkUiFragmentCardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The overloads without a parent inflate with a null root and do not attach.
    return ViewDataBinding.<PrivatraSdkUiFragmentCardsBinding>inflateInternal(inflater, R.layout.privatra_sdk_ui_fragment_cards, null, false, component);
  }

  @Deprecated
  @NonNull
  public static PrivatraSdkUiFragmentCardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PrivatraSdkUiFragmentCardsBinding>inflateInternal(inflater, R.layout.privatra_sdk_ui_fragment_cards, root, attachToRoot, component);
  }

  public static PrivatraSdkUiFragmentCardsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PrivatraSdkUiFragmentCardsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The generic result is cast to this type, so the view must come from the cards layout.
    return (PrivatraSdkUiFragmentCardsBinding)bind(component, view, R.layout.privatra_sdk_ui_fragment_cards);
  }
}
