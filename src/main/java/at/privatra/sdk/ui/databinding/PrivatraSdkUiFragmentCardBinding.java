/*
 * Declares the typed view holder for the card fragment layout: one final field per view with an
 * id, each set once from the constructor, plus a bindable Loading value. Instances are created
 * through the static inflate and bind overloads. Where no component is given, they fill in the
 * default binding component, and they all end in ViewDataBinding's inflateInternal or bind with
 * the card layout id. The concrete subclass supplies setLoading and decides how views are pulled
 * from the inflated tree.
 */
package at.privatra.sdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import at.privatra.sdk.ui.BCWidgetResizableTextView;
import at.privatra.sdk.ui.PrivaTraBox;
import at.privatra.sdk.ui.R;
import info.hoang8f.android.segmented.SegmentedGroup;

public abstract class PrivatraSdkUiFragmentCardBinding extends ViewDataBinding {
  /**
   * Each view field is final and marked non-null, so a subclass must pass a view for every
   * constructor parameter, and the fields cannot be swapped later.
   */
  @NonNull
  public final TextView bank;

  @NonNull
  public final ImageView bankIcon;

  @NonNull
  public final PrivaTraBox bluecodebox;

  @NonNull
  public final CardView card;

  @NonNull
  public final Button defaultCardButton;

  @NonNull
  public final ImageView dummyBarcodeImage;

  @NonNull
  public final BCWidgetResizableTextView dummyBarcodeNumber;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final ImageButton menuButton;

  @NonNull
  public final Button onboardingButton;

  @NonNull
  public final ImageButton scannerButton;

  @NonNull
  public final View space;

  @NonNull
  public final ConstraintLayout staticCard;

  @NonNull
  public final Button suspendedButton;

  @NonNull
  public final TextView suspendedText;

  @NonNull
  public final CardView tipping;

  @NonNull
  public final RadioButton tippingButton0;

  @NonNull
  public final RadioButton tippingButton10;

  @NonNull
  public final RadioButton tippingButton15;

  @NonNull
  public final RadioButton tippingButton20;

  @NonNull
  public final SegmentedGroup tippingGroup;

  @NonNull
  public final TextView tippingText;

  @NonNull
  public final TextView tippingValue0;

  @NonNull
  public final TextView tippingValue10;

  @NonNull
  public final TextView tippingValue15;

  @NonNull
  public final TextView tippingValue20;

  @NonNull
  public final LinearLayout tippingValues;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageButton warningButton;

  /**
   * getLoading returns this as is, so it stays null, a third state apart from true and false,
   * until setLoading or a direct write stores a value.
   */
  @Bindable
  public Boolean mLoading;

  /**
   * _localFieldCount goes straight to ViewDataBinding; the card subclass passes 0. The remaining
   * arguments arrive in alphabetical field order, not in layout order.
   */
  public PrivatraSdkUiFragmentCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView bank, ImageView bankIcon, PrivaTraBox bluecodebox, CardView card,
      Button defaultCardButton, ImageView dummyBarcodeImage,
      BCWidgetResizableTextView dummyBarcodeNumber, ConstraintLayout header,
      ImageButton menuButton, Button onboardingButton, ImageButton scannerButton, View space,
      ConstraintLayout staticCard, Button suspendedButton, TextView suspendedText, CardView tipping,
      RadioButton tippingButton0, RadioButton tippingButton10, RadioButton tippingButton15,
      RadioButton tippingButton20, SegmentedGroup tippingGroup, TextView tippingText,
      TextView tippingValue0, TextView tippingValue10, TextView tippingValue15,
      TextView tippingValue20, LinearLayout tippingValues, TextView title,
      ImageButton warningButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bank = bank;
    this.bankIcon = bankIcon;
    this.bluecodebox = bluecodebox;
    this.card = card;
    this.defaultCardButton = defaultCardButton;
    this.dummyBarcodeImage = dummyBarcodeImage;
    this.dummyBarcodeNumber = dummyBarcodeNumber;
    this.header = header;
    this.menuButton = menuButton;
    this.onboardingButton = onboardingButton;
    this.scannerButton = scannerButton;
    this.space = space;
    this.staticCard = staticCard;
    this.suspendedButton = suspendedButton;
    this.suspendedText = suspendedText;
    this.tipping = tipping;
    this.tippingButton0 = tippingButton0;
    this.tippingButton10 = tippingButton10;
    this.tippingButton15 = tippingButton15;
    this.tippingButton20 = tippingButton20;
    this.tippingGroup = tippingGroup;
    this.tippingText = tippingText;
    this.tippingValue0 = tippingValue0;
    this.tippingValue10 = tippingValue10;
    this.tippingValue15 = tippingValue15;
    this.tippingValue20 = tippingValue20;
    this.tippingValues = tippingValues;
    this.title = title;
    this.warningButton = warningButton;
  }

  /**
   * This is abstract so each concrete binding decides what storing the value does; in the card
   * implementation it only assigns mLoading.
   */
  public abstract void setLoading(@Nullable Boolean loading);

  @Nullable
  public Boolean getLoading() {
    return mLoading;
  }

  @NonNull
  public static PrivatraSdkUiFragmentCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root and attachToRoot pass through unchanged: true adds the inflated view to root, while
    // false uses root only for layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PrivatraSdkUiFragmentCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so no container supplies layout parameters
    // for the root view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PrivatraSdkUiFragmentCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Every inflate overload ends here or in the next one; the layout id fixes which XML is
    // inflated, and the component may be null.
    return ViewDataBinding.<PrivatraSdkUiFragmentCardBinding>inflateInternal(inflater, R.layout.privatra_sdk_ui_fragment_card, null, false, component);
  }

  @Deprecated
  @NonNull
  public static PrivatraSdkUiFragmentCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PrivatraSdkUiFragmentCardBinding>inflateInternal(inflater, R.layout.privatra_sdk_ui_fragment_card, root, attachToRoot, component);
  }

  public static PrivatraSdkUiFragmentCardBinding bind(@NonNull View view) {
    // Wraps a view that was already inflated from the card layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PrivatraSdkUiFragmentCardBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The generic bind result is cast to this type, so the view must come from the card layout.
    return (PrivatraSdkUiFragmentCardBinding)bind(component, view, R.layout.privatra_sdk_ui_fragment_card);
  }
}
