/*
 * Resolves layout resource ids and root-view tags to the concrete binding classes of eleven
 * dialog, fragment and view layouts. A static SparseIntArray first turns a resource id into a
 * local number from 1 to 11, and getDataBinder then switches on that number, checks the root
 * view's tag and constructs the matching BindingImpl. getLayoutId runs the reverse path, from a
 * tag string to a resource id, through InnerLayoutIdLookup. convertBrIdToString names bindable
 * property ids through InnerBrLookup. All tables are filled in static initializers when the class
 * loads, so no call order is needed and afterwards they are only read.
 */
package at.privatra.sdk.ui;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import at.privatra.sdk.ui.databinding.PrivatraSdkUiDialogBindingImpl;
import at.privatra.sdk.ui.databinding.PrivatraSdkUiDialogProgressBindingImpl;
import at.privatra.sdk.ui.databinding.PrivatraSdkUiFragmentCardBindingImpl;
import at.privatra.sdk.ui.databinding.PrivatraSdkUiFragmentCardsBindingImpl;
import at.privatra.sdk.ui.databinding.PrivatraSdkUiFragmentMainBindingImpl;
import at.privatra.sdk.ui.databinding.PrivatraSdkUiFragmentMerchantTokenUpdateBindingImpl;
import at.privatra.sdk.ui.databinding.PrivatraSdkUiFragmentOverlayWebviewBindingImpl;
import at.privatra.sdk.ui.databinding.PrivatraSdkUiFragmentPinBindingImpl;
import at.privatra.sdk.ui.databinding.PrivatraSdkUiFragmentWebviewBindingImpl;
import at.privatra.sdk.ui.databinding.PrivatraSdkUiViewBadgeDrawableBindingImpl;
import at.privatra.sdk.ui.databinding.PrivatraSdkUiViewCardOverlayBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local layout numbers start at 1 because SparseIntArray.get reports a missing key as 0, which
   * getDataBinder treats as a layout this mapper does not own.
   */
  private static final int LAYOUT_BLUECODESDKUIDIALOG = 1;

  private static final int LAYOUT_BLUECODESDKUIDIALOGPROGRESS = 2;

  private static final int LAYOUT_BLUECODESDKUIFRAGMENTCARD = 3;

  private static final int LAYOUT_BLUECODESDKUIFRAGMENTCARDS = 4;

  private static final int LAYOUT_BLUECODESDKUIFRAGMENTMAIN = 5;

  private static final int LAYOUT_BLUECODESDKUIFRAGMENTMERCHANTTOKENUPDATE = 6;

  private static final int LAYOUT_BLUECODESDKUIFRAGMENTOVERLAYWEBVIEW = 7;

  private static final int LAYOUT_BLUECODESDKUIFRAGMENTPIN = 8;

  private static final int LAYOUT_BLUECODESDKUIFRAGMENTWEBVIEW = 9;

  private static final int LAYOUT_BLUECODESDKUIVIEWBADGEDRAWABLE = 10;

  private static final int LAYOUT_BLUECODESDKUIVIEWCARDOVERLAY = 11;

  /**
   * Keyed by R.layout id, with the local numbers above as values; the capacity of 11 matches the
   * eleven put calls. A layout added here without a matching switch case falls through the switch
   * and yields null.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(11);

  static {
    // Each put links one layout resource to its local number; the order of the puts does not
    // affect lookups in a SparseIntArray.
    INTERNAL_LAYOUT_ID_LOOKUP.put(at.privatra.sdk.ui.R.layout.privatra_sdk_ui_dialog, LAYOUT_BLUECODESDKUIDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(at.privatra.sdk.ui.R.layout.privatra_sdk_ui_dialog_progress, LAYOUT_BLUECODESDKUIDIALOGPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(at.privatra.sdk.ui.R.layout.privatra_sdk_ui_fragment_card, LAYOUT_BLUECODESDKUIFRAGMENTCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(at.privatra.sdk.ui.R.layout.privatra_sdk_ui_fragment_cards, LAYOUT_BLUECODESDKUIFRAGMENTCARDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(at.privatra.sdk.ui.R.layout.privatra_sdk_ui_fragment_main, LAYOUT_BLUECODESDKUIFRAGMENTMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(at.privatra.sdk.ui.R.layout.privatra_sdk_ui_fragment_merchant_token_update, LAYOUT_BLUECODESDKUIFRAGMENTMERCHANTTOKENUPDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(at.privatra.sdk.ui.R.layout.privatra_sdk_ui_fragment_overlay_webview, LAYOUT_BLUECODESDKUIFRAGMENTOVERLAYWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(at.privatra.sdk.ui.R.layout.privatra_sdk_ui_fragment_pin, LAYOUT_BLUECODESDKUIFRAGMENTPIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(at.privatra.sdk.ui.R.layout.privatra_sdk_ui_fragment_webview, LAYOUT_BLUECODESDKUIFRAGMENTWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(at.privatra.sdk.ui.R.layout.privatra_sdk_ui_view_badge_drawable, LAYOUT_BLUECODESDKUIVIEWBADGEDRAWABLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(at.privatra.sdk.ui.R.layout.privatra_sdk_ui_view_card_overlay, LAYOUT_BLUECODESDKUIVIEWCARDOVERLAY);
  }

  /**
   * Returns null for any layout id not in the table. For a known id the root view must carry the
   * exact tag its layout was built with. For example, privatra_sdk_ui_fragment_pin gives local
   * number 8, and only the tag "layout/privatra_sdk_ui_fragment_pin_0" yields a
   * PrivatraSdkUiFragmentPinBindingImpl.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A view with no tag at all is rejected before the switch, with a RuntimeException rather
      // than the per-layout IllegalArgumentException.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_BLUECODESDKUIDIALOG: {
          // The tag must match this string exactly; any other value reaches the throw below, so a
          // view is never bound to the class of a different layout.
          if ("layout/privatra_sdk_ui_dialog_0".equals(tag)) {
            return new PrivatraSdkUiDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for privatra_sdk_ui_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_BLUECODESDKUIDIALOGPROGRESS: {
          if ("layout/privatra_sdk_ui_dialog_progress_0".equals(tag)) {
            return new PrivatraSdkUiDialogProgressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for privatra_sdk_ui_dialog_progress is invalid. Received: " + tag);
        }
        case  LAYOUT_BLUECODESDKUIFRAGMENTCARD: {
          if ("layout/privatra_sdk_ui_fragment_card_0".equals(tag)) {
            return new PrivatraSdkUiFragmentCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for privatra_sdk_ui_fragment_card is invalid. Received: " + tag);
        }
        case  LAYOUT_BLUECODESDKUIFRAGMENTCARDS: {
          if ("layout/privatra_sdk_ui_fragment_cards_0".equals(tag)) {
            return new PrivatraSdkUiFragmentCardsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for privatra_sdk_ui_fragment_cards is invalid. Received: " + tag);
        }
        case  LAYOUT_BLUECODESDKUIFRAGMENTMAIN: {
          if ("layout/privatra_sdk_ui_fragment_main_0".equals(tag)) {
            return new PrivatraSdkUiFragmentMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for privatra_sdk_ui_fragment_main is invalid. Received: " + tag);
        }
        case  LAYOUT_BLUECODESDKUIFRAGMENTMERCHANTTOKENUPDATE: {
          if ("layout/privatra_sdk_ui_fragment_merchant_token_update_0".equals(tag)) {
            return new PrivatraSdkUiFragmentMerchantTokenUpdateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for privatra_sdk_ui_fragment_merchant_token_update is invalid. Received: " + tag);
        }
        case  LAYOUT_BLUECODESDKUIFRAGMENTOVERLAYWEBVIEW: {
          if ("layout/privatra_sdk_ui_fragment_overlay_webview_0".equals(tag)) {
            return new PrivatraSdkUiFragmentOverlayWebviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for privatra_sdk_ui_fragment_overlay_webview is invalid. Received: " + tag);
        }
        case  LAYOUT_BLUECODESDKUIFRAGMENTPIN: {
          if ("layout/privatra_sdk_ui_fragment_pin_0".equals(tag)) {
            return new PrivatraSdkUiFragmentPinBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for privatra_sdk_ui_fragment_pin is invalid. Received: " + tag);
        }
        case  LAYOUT_BLUECODESDKUIFRAGMENTWEBVIEW: {
          if ("layout/privatra_sdk_ui_fragment_webview_0".equals(tag)) {
            return new PrivatraSdkUiFragmentWebviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for privatra_sdk_ui_fragment_webview is invalid. Received: " + tag);
        }
        case  LAYOUT_BLUECODESDKUIVIEWBADGEDRAWABLE: {
          if ("layout/privatra_sdk_ui_view_badge_drawable_0".equals(tag)) {
            return new PrivatraSdkUiViewBadgeDrawableBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for privatra_sdk_ui_view_badge_drawable is invalid. Received: " + tag);
        }
        case  LAYOUT_BLUECODESDKUIVIEWCARDOVERLAY: {
          if ("layout/privatra_sdk_ui_view_card_overlay_0".equals(tag)) {
            return new PrivatraSdkUiViewCardOverlayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for privatra_sdk_ui_view_card_overlay is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is unknown, since every local number in the table has a case
    // that either returns or throws.
    return null;
  }

  /**
   * Multi-root variant. A null or empty array gives null, and for a known layout only the first
   * view's tag is checked. No branch builds a binding, so every input that does not throw returns
   * null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Inverse of the tag check above: a tag such as "layout/privatra_sdk_ui_dialog_0" maps to
   * R.layout.privatra_sdk_ui_dialog, while null or an unlisted tag gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns null for an id outside 0 to 12, because SparseArray.get is called without a default
   * value.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Adds one dependency, the androidx base adapters mapper, so the data binding framework also
   * consults it; a new list and a new mapper instance are created on each call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Maps bindable property ids 0 to 12 to their names, with "_all" at 0 and the rest in
   * alphabetical order; convertBrIdToString reads it directly.
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(13);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "backgroundColor");
      sKeys.put(2, "checked");
      sKeys.put(3, "error");
      sKeys.put(4, "icon");
      sKeys.put(5, "iconColor");
      sKeys.put(6, "loading");
      sKeys.put(7, "message");
      sKeys.put(8, "negativeButtonText");
      sKeys.put(9, "positiveButtonText");
      sKeys.put(10, "textColor");
      sKeys.put(11, "title");
      sKeys.put(12, "viewModel");
    }
  }

  /**
   * Tag-to-resource table used by getLayoutId. Its keys are the same strings getDataBinder
   * compares against, so the two must change together for a layout to round-trip from tag to
   * binding.
   */
  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(11);

    static {
      sKeys.put("layout/privatra_sdk_ui_dialog_0", at.privatra.sdk.ui.R.layout.privatra_sdk_ui_dialog);
      sKeys.put("layout/privatra_sdk_ui_dialog_progress_0", at.privatra.sdk.ui.R.layout.privatra_sdk_ui_dialog_progress);
      sKeys.put("layout/privatra_sdk_ui_fragment_card_0", at.privatra.sdk.ui.R.layout.privatra_sdk_ui_fragment_card);
      sKeys.put("layout/privatra_sdk_ui_fragment_cards_0", at.privatra.sdk.ui.R.layout.privatra_sdk_ui_fragment_cards);
      sKeys.put("layout/privatra_sdk_ui_fragment_main_0", at.privatra.sdk.ui.R.layout.privatra_sdk_ui_fragment_main);
      sKeys.put("layout/privatra_sdk_ui_fragment_merchant_token_update_0", at.privatra.sdk.ui.R.layout.privatra_sdk_ui_fragment_merchant_token_update);
      sKeys.put("layout/privatra_sdk_ui_fragment_overlay_webview_0", at.privatra.sdk.ui.R.layout.privatra_sdk_ui_fragment_overlay_webview);
      sKeys.put("layout/privatra_sdk_ui_fragment_pin_0", at.privatra.sdk.ui.R.layout.privatra_sdk_ui_fragment_pin);
      sKeys.put("layout/privatra_sdk_ui_fragment_webview_0", at.privatra.sdk.ui.R.layout.privatra_sdk_ui_fragment_webview);
      sKeys.put("layout/privatra_sdk_ui_view_badge_drawable_0", at.privatra.sdk.ui.R.layout.privatra_sdk_ui_view_badge_drawable);
      sKeys.put("layout/privatra_sdk_ui_view_card_overlay_0", at.privatra.sdk.ui.R.layout.privatra_sdk_ui_view_card_overlay);
    }
  }
}
