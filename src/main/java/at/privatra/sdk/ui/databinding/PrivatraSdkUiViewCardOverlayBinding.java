/*
 * Declares the binding for the card overlay layout. It exposes the message text and the two action
 * buttons as fields and holds the bindable overlay view model, whose setter the concrete binding
 * supplies. Its static inflate and bind methods use the default binding component.
 */
package at.privatra.sdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import at.privatra.sdk.ui.R;
import at.privatra.sdk.ui.features.cards.BCUICardOverlayViewModel;

public abstract class PrivatraSdkUiViewCardOverlayBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton overlayButtonPrimary;

  @NonNull
  public final AppCompatButton overlayButtonSecondary;

  @NonNull
  public final AppCompatTextView overlayMessage;

  @Bindable
  public BCUICardOverlayViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable slots that the concrete binding may register. The
   * button and message views arrive already mapped.
   */
  public PrivatraSdkUiViewCardOverlayBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton overlayButtonPrimary,
      AppCompatButton overlayButtonSecondary, AppCompatTextView overlayMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.overlayButtonPrimary = overlayButtonPrimary;
    this.overlayButtonSecondary = overlayButtonSecondary;
    this.overlayMessage = overlayMessage;
  }

  public abstract void setViewModel(@Nullable BCUICardOverlayViewModel viewModel);

  @Nullable
  public BCUICardOverlayViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static PrivatraSdkUiViewCardOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates the card overlay layout and attaches it to root only when attachToRoot is true.
    return ViewDataBinding.<PrivatraSdkUiViewCardOverlayBinding>inflateInternal(inflater, R.layout.privatra_sdk_ui_view_card_overlay, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PrivatraSdkUiViewCardOverlayBinding bind(@NonNull View view) {
    // Binds a view already inflated from the card overlay layout and casts the result to this
    // type.
    return (PrivatraSdkUiViewCardOverlayBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.privatra_sdk_ui_view_card_overlay);
  }
}
