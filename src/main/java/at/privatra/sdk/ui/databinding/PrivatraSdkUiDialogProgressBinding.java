/*
 * Declares the typed handles for the progress dialog layout: a loading indicator, a text view and
 * a RelativeLayout container, plus the view-model slot they are bound from. The inflate and bind
 * overloads without a component delegate to the deprecated ones, passing DataBindingUtil's default
 * component. Those pass R.layout.privatra_sdk_ui_dialog_progress to ViewDataBinding, and the
 * mapper picks the concrete class from the root tag. Only setViewModel is left to a subclass, and
 * getViewModel returns whatever that subclass stored.
 */
package at.privatra.sdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import at.privatra.sdk.ui.R;
import at.privatra.sdk.ui.presentation.viewmodles.dialogs.BCUIDialogViewModel;
import at.privatra.sdk.ui.presentation.widgets.BCUILoadingIndicatorView;

public abstract class PrivatraSdkUiDialogProgressBinding extends ViewDataBinding {
  @NonNull
  public final BCUILoadingIndicatorView privatraSdkUiDialogProgressIndicator;

  @NonNull
  public final AppCompatTextView privatraSdkUiDialogProgressText;

  @NonNull
  public final RelativeLayout content;

  /**
   * Uses the same dialog view-model type as the regular dialog binding, so one model instance can
   * be set on either layout.
   */
  @Bindable
  public BCUIDialogViewModel mViewModel;

  public PrivatraSdkUiDialogProgressBinding(Object _bindingComponent, View _root,
      int _localFieldCount, BCUILoadingIndicatorView privatraSdkUiDialogProgressIndicator,
      AppCompatTextView privatraSdkUiDialogProgressText, RelativeLayout content) {
    super(_bindingComponent, _root, _localFieldCount);
    this.privatraSdkUiDialogProgressIndicator = privatraSdkUiDialogProgressIndicator;
    this.privatraSdkUiDialogProgressText = privatraSdkUiDialogProgressText;
    this.content = content;
  }

  public abstract void setViewModel(@Nullable BCUIDialogViewModel viewModel);

  @Nullable
  public BCUIDialogViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static PrivatraSdkUiDialogProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot has the usual LayoutInflater meaning; the single-argument inflate creates the
    // view with no parent and does not attach it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PrivatraSdkUiDialogProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Expects a view already inflated from this layout. A view from another layout of this module
   * yields a binding of a different class, and the cast in the two-argument overload then fails.
   */
  public static PrivatraSdkUiDialogProgressBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PrivatraSdkUiDialogProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PrivatraSdkUiDialogProgressBinding>inflateInternal(inflater, R.layout.privatra_sdk_ui_dialog_progress, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static PrivatraSdkUiDialogProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PrivatraSdkUiDialogProgressBinding>inflateInternal(inflater, R.layout.privatra_sdk_ui_dialog_progress, null, false, component);
  }

  @Deprecated
  public static PrivatraSdkUiDialogProgressBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (PrivatraSdkUiDialogProgressBinding)bind(component, view, R.layout.privatra_sdk_ui_dialog_progress);
  }
}
