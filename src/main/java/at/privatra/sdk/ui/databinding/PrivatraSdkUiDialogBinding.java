/*
 * Declares the typed view handles and the view-model slot for the dialog layout, plus the static
 * entry points that inflate or bind it. The inflate and bind overloads without a component pass
 * DataBindingUtil's default component to the deprecated overloads. Those hand
 * R.layout.privatra_sdk_ui_dialog to ViewDataBinding, so the mapper's tag check decides which
 * concrete class comes back. setViewModel is left abstract; the subclass stores the model into
 * mViewModel, which getViewModel only reads.
 */
package at.privatra.sdk.ui.databinding;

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

import at.privatra.sdk.ui.R;
import at.privatra.sdk.ui.presentation.viewmodles.dialogs.BCUIDialogViewModel;

public abstract class PrivatraSdkUiDialogBinding extends ViewDataBinding {
  @NonNull
  public final CoordinatorLayout activityCoordinatorLayout;

  @NonNull
  public final AppCompatButton negativeButton;

  @NonNull
  public final AppCompatButton positiveButton;

  /**
   * Read this through getViewModel and change it through setViewModel; a direct field write skips
   * the listener registration, the notification and the rebind.
   */
  @Bindable
  public BCUIDialogViewModel mViewModel;

  public PrivatraSdkUiDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CoordinatorLayout activityCoordinatorLayout, AppCompatButton negativeButton,
      AppCompatButton positiveButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityCoordinatorLayout = activityCoordinatorLayout;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
  }

  public abstract void setViewModel(@Nullable BCUIDialogViewModel viewModel);

  @Nullable
  public BCUIDialogViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static PrivatraSdkUiDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PrivatraSdkUiDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static PrivatraSdkUiDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PrivatraSdkUiDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PrivatraSdkUiDialogBinding>inflateInternal(inflater, R.layout.privatra_sdk_ui_dialog, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static PrivatraSdkUiDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PrivatraSdkUiDialogBinding>inflateInternal(inflater, R.layout.privatra_sdk_ui_dialog, null, false, component);
  }

  @Deprecated
  public static PrivatraSdkUiDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from this layout. A view from another layout of this module yields a
    // binding of a different class, and this cast then fails; an unknown layout gives null, which
    // passes through the cast.
    return (PrivatraSdkUiDialogBinding)bind(component, view, R.layout.privatra_sdk_ui_dialog);
  }
}
