/*
 * Declares the binding for the badge view layout. It holds the bindable view model field and
 * leaves its setter to the concrete binding. Its static methods either inflate the layout or bind
 * a view that is already inflated, both with the default binding component.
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
import at.privatra.sdk.ui.presentation.widgets.BCUIBadgeDrawable;

public abstract class PrivatraSdkUiViewBadgeDrawableBinding extends ViewDataBinding {
  @Bindable
  public BCUIBadgeDrawable mViewModel;

  public PrivatraSdkUiViewBadgeDrawableBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable BCUIBadgeDrawable viewModel);

  @Nullable
  public BCUIBadgeDrawable getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static PrivatraSdkUiViewBadgeDrawableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates the badge layout and returns its binding. The view is added to root only when
    // attachToRoot is true.
    return ViewDataBinding.<PrivatraSdkUiViewBadgeDrawableBinding>inflateInternal(inflater, R.layout.privatra_sdk_ui_view_badge_drawable, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PrivatraSdkUiViewBadgeDrawableBinding bind(@NonNull View view) {
    // Binds against the badge layout id and casts the result to this type.
    return (PrivatraSdkUiViewBadgeDrawableBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.privatra_sdk_ui_view_badge_drawable);
  }
}
