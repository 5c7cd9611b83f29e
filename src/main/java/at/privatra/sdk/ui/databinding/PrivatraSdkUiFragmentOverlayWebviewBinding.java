/*
 * Exposes typed references to the overlay web view layout, together with a bindable view model
 * field. The layout has back and close buttons, a toolbar and content container, an icon, a
 * progress bar, a title and a web view widget. The static inflate and bind overloads resolve to
 * the data binding library with this layout resource, using the default component unless one is
 * supplied. The subclass implements setViewModel, where the model's title, back navigation and
 * loading state are turned into view updates.
 */
package at.privatra.sdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import at.privatra.sdk.ui.BCWidgetWebViewPWA;
import at.privatra.sdk.ui.R;
import at.privatra.sdk.ui.features.vas.BCUIOverlayWebViewViewModel;

public abstract class PrivatraSdkUiFragmentOverlayWebviewBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final BCWidgetWebViewPWA webview;

  /**
   * setViewModel assigns this field and schedules a rebind; assigning the field directly would
   * skip that, and the views would keep showing the previous model's values.
   */
  @Bindable
  public BCUIOverlayWebViewViewModel mViewModel;

  /**
   * The local field count tells the base class how many observables it may track; the subclass
   * passes 4.
   */
  public PrivatraSdkUiFragmentOverlayWebviewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton backButton, ImageButton closeButton,
      ConstraintLayout content, ImageView icon, ProgressBar progress, TextView title,
      ConstraintLayout toolbar, BCWidgetWebViewPWA webview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.closeButton = closeButton;
    this.content = content;
    this.icon = icon;
    this.progress = progress;
    this.title = title;
    this.toolbar = toolbar;
    this.webview = webview;
  }

  /**
   * Replaces the model used on the next binding pass. Null is accepted and leaves the bound views
   * with empty or false values.
   */
  public abstract void setViewModel(@Nullable BCUIOverlayWebViewViewModel viewModel);

  @Nullable
  public BCUIOverlayWebViewViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static PrivatraSdkUiFragmentOverlayWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Attaches to a view that was inflated from this layout, using the default binding component.
   */
  public static PrivatraSdkUiFragmentOverlayWebviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PrivatraSdkUiFragmentOverlayWebviewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<PrivatraSdkUiFragmentOverlayWebviewBinding>inflateInternal(inflater, R.layout.privatra_sdk_ui_fragment_overlay_webview, root, attachToRoot, component);
  }

  @NonNull
  public static PrivatraSdkUiFragmentOverlayWebviewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PrivatraSdkUiFragmentOverlayWebviewBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (PrivatraSdkUiFragmentOverlayWebviewBinding)bind(component, view, R.layout.privatra_sdk_ui_fragment_overlay_webview);
  }

  @Deprecated
  @NonNull
  public static PrivatraSdkUiFragmentOverlayWebviewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<PrivatraSdkUiFragmentOverlayWebviewBinding>inflateInternal(inflater, R.layout.privatra_sdk_ui_fragment_overlay_webview, null, false, component);
  }
}
