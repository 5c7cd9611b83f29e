/*
 * Maps Android layout resource ids and root-view tags to generated data binding classes for
 * thirteen layouts. getDataBinder turns a resource id into a local index from 1 to 13 through
 * INTERNAL_LAYOUT_ID_LOOKUP, checks that the root view's tag names the same layout, and only then
 * builds the matching binding. getLayoutId goes the other way, from a tag string to a resource id,
 * and convertBrIdToString turns a binding variable id into its name. collectDependencies returns
 * the mappers of four other modules. All lookup tables are static and filled once, when the class
 * loads.
 */
package com.jalmevio.privatra;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalmevio.privatra.databinding.BcActivityBarcodeBindingImpl;
import com.jalmevio.privatra.databinding.BcActivityPinBindingImpl;
import com.jalmevio.privatra.databinding.BcActivitySettingsBindingImpl;
import com.jalmevio.privatra.databinding.BcActivitySplashscreenBindingImpl;
import com.jalmevio.privatra.databinding.BcActivityTutorialBindingImpl;
import com.jalmevio.privatra.databinding.BcActivityWebviewBindingImpl;
import com.jalmevio.privatra.databinding.BcActivityWelcomeBindingImpl;
import com.jalmevio.privatra.databinding.BcCellImageBindingImpl;
import com.jalmevio.privatra.databinding.BcCellSwitchBindingImpl;
import com.jalmevio.privatra.databinding.BcCellTextBindingImpl;
import com.jalmevio.privatra.databinding.BcDialogBindingImpl;
import com.jalmevio.privatra.databinding.BcDialogProgressBindingImpl;
import com.jalmevio.privatra.databinding.BcViewToolbarBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indices start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
   * mean the layout is not one of these.
   */
  public static final int LAYOUT_BCACTIVITYBARCODE = 1;

  public static final int LAYOUT_BCACTIVITYPIN = 2;

  public static final int LAYOUT_BCACTIVITYSETTINGS = 3;

  public static final int LAYOUT_BCACTIVITYSPLASHSCREEN = 4;

  public static final int LAYOUT_BCACTIVITYTUTORIAL = 5;

  public static final int LAYOUT_BCACTIVITYWEBVIEW = 6;

  public static final int LAYOUT_BCACTIVITYWELCOME = 7;

  public static final int LAYOUT_BCCELLIMAGE = 8;

  public static final int LAYOUT_BCCELLSWITCH = 9;

  public static final int LAYOUT_BCCELLTEXT = 10;

  public static final int LAYOUT_BCDIALOG = 11;

  public static final int LAYOUT_BCDIALOGPROGRESS = 12;

  public static final int LAYOUT_BCVIEWTOOLBAR = 13;

  /**
   * Keys are R.layout resource ids and values are the local indices 1 to 13. The initial capacity
   * of 13 matches the entries put in below.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(13);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bc_activity_barcode, LAYOUT_BCACTIVITYBARCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bc_activity_pin, LAYOUT_BCACTIVITYPIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bc_activity_settings, LAYOUT_BCACTIVITYSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bc_activity_splashscreen, LAYOUT_BCACTIVITYSPLASHSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bc_activity_tutorial, LAYOUT_BCACTIVITYTUTORIAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bc_activity_webview, LAYOUT_BCACTIVITYWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bc_activity_welcome, LAYOUT_BCACTIVITYWELCOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bc_cell_image, LAYOUT_BCCELLIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bc_cell_switch, LAYOUT_BCCELLSWITCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bc_cell_text, LAYOUT_BCCELLTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bc_dialog, LAYOUT_BCDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bc_dialog_progress, LAYOUT_BCDIALOGPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bc_view_toolbar, LAYOUT_BCVIEWTOOLBAR);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id that is not in the table yields 0, skips the whole block and ends in the final return
    // null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root view has no tag is treated as a hard error rather than being
      // passed over with null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the exact tag string for its own layout. Any other value, including
      // a non-String tag or a different suffix, throws IllegalArgumentException.
      switch(localizedLayoutId) {
        case  LAYOUT_BCACTIVITYBARCODE: {
          // For example, R.layout.bc_activity_barcode maps to 1, which lands here and requires the
          // tag "layout/bc_activity_barcode_0". The literal is the receiver of equals, so the
          // check runs the same way whatever type the tag has.
          if("layout/bc_activity_barcode_0".equals(tag)) {
            return new BcActivityBarcodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bc_activity_barcode is invalid. Received: " + tag);
        }
        case  LAYOUT_BCACTIVITYPIN: {
          if("layout/bc_activity_pin_0".equals(tag)) {
            return new BcActivityPinBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bc_activity_pin is invalid. Received: " + tag);
        }
        case  LAYOUT_BCACTIVITYSETTINGS: {
          if("layout/bc_activity_settings_0".equals(tag)) {
            return new BcActivitySettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bc_activity_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_BCACTIVITYSPLASHSCREEN: {
          if("layout/bc_activity_splashscreen_0".equals(tag)) {
            return new BcActivitySplashscreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bc_activity_splashscreen is invalid. Received: " + tag);
        }
        case  LAYOUT_BCACTIVITYTUTORIAL: {
          if("layout/bc_activity_tutorial_0".equals(tag)) {
            return new BcActivityTutorialBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bc_activity_tutorial is invalid. Received: " + tag);
        }
        case  LAYOUT_BCACTIVITYWEBVIEW: {
          if("layout/bc_activity_webview_0".equals(tag)) {
            return new BcActivityWebviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bc_activity_webview is invalid. Received: " + tag);
        }
        case  LAYOUT_BCACTIVITYWELCOME: {
          if("layout/bc_activity_welcome_0".equals(tag)) {
            return new BcActivityWelcomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bc_activity_welcome is invalid. Received: " + tag);
        }
        case  LAYOUT_BCCELLIMAGE: {
          if("layout/bc_cell_image_0".equals(tag)) {
            return new BcCellImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bc_cell_image is invalid. Received: " + tag);
        }
        case  LAYOUT_BCCELLSWITCH: {
          if("layout/bc_cell_switch_0".equals(tag)) {
            return new BcCellSwitchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bc_cell_switch is invalid. Received: " + tag);
        }
        case  LAYOUT_BCCELLTEXT: {
          if("layout/bc_cell_text_0".equals(tag)) {
            return new BcCellTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bc_cell_text is invalid. Received: " + tag);
        }
        case  LAYOUT_BCDIALOG: {
          if("layout/bc_dialog_0".equals(tag)) {
            return new BcDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bc_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_BCDIALOGPROGRESS: {
          if("layout/bc_dialog_progress_0".equals(tag)) {
            return new BcDialogProgressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bc_dialog_progress is invalid. Received: " + tag);
        }
        case  LAYOUT_BCVIEWTOOLBAR: {
          if("layout/bc_view_toolbar_0".equals(tag)) {
            return new BcViewToolbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bc_view_toolbar is invalid. Received: " + tag);
        }
      }
    }
    // This line is reached only for ids missing from the lookup, because every index from 1 to 13
    // has its own case that either returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // This overload handles layouts with several root views. A null or empty array returns null
    // before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. No layout here builds a binding from several views,
      // so a known id with a tagged first view still returns null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // 0 signals no match, the same value an unknown tag produces below.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check comes before unboxing. Without it, an unknown tag would throw a
    // NullPointerException when the Integer is converted to int.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id outside 0 to 12, so callers must handle a null name.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 4 matches the mappers added below, and the list keeps the order in which
    // they are added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    // Each entry is a new instance, so every call returns fresh mapper objects.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new at.privatra.sdk.ui.DataBinderMapperImpl());
    result.add(new me.tatarka.bindingcollectionadapter2.DataBinderMapperImpl());
    result.add(new me.tatarka.bindingcollectionadapter2.recyclerview.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the names of the binding variable ids, used by convertBrIdToString.
   */
  public static class InnerBrLookup {
    /**
     * Keys are ids 0 to 12. "_all" sits at 0 and the other names follow in alphabetical order,
     * each at the id one higher than the name before it.
     */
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
   * Holds the tag-to-layout table used by getLayoutId.
   */
  public static class InnerLayoutIdLookup {
    /**
     * This is the reverse of the tag checks in getDataBinder. Its keys must match those literals
     * exactly, or a tag accepted by getLayoutId would be rejected when the binding is built.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(13);

    static {
      // For example, "layout/bc_activity_barcode_0" gives R.layout.bc_activity_barcode, which
      // INTERNAL_LAYOUT_ID_LOOKUP then turns into local index 1.
      sKeys.put("layout/bc_activity_barcode_0", com.jalmevio.privatra.R.layout.bc_activity_barcode);
      sKeys.put("layout/bc_activity_pin_0", com.jalmevio.privatra.R.layout.bc_activity_pin);
      sKeys.put("layout/bc_activity_settings_0", com.jalmevio.privatra.R.layout.bc_activity_settings);
      sKeys.put("layout/bc_activity_splashscreen_0", com.jalmevio.privatra.R.layout.bc_activity_splashscreen);
      sKeys.put("layout/bc_activity_tutorial_0", com.jalmevio.privatra.R.layout.bc_activity_tutorial);
      sKeys.put("layout/bc_activity_webview_0", com.jalmevio.privatra.R.layout.bc_activity_webview);
      sKeys.put("layout/bc_activity_welcome_0", com.jalmevio.privatra.R.layout.bc_activity_welcome);
      sKeys.put("layout/bc_cell_image_0", com.jalmevio.privatra.R.layout.bc_cell_image);
      sKeys.put("layout/bc_cell_switch_0", com.jalmevio.privatra.R.layout.bc_cell_switch);
      sKeys.put("layout/bc_cell_text_0", com.jalmevio.privatra.R.layout.bc_cell_text);
      sKeys.put("layout/bc_dialog_0", com.jalmevio.privatra.R.layout.bc_dialog);
      sKeys.put("layout/bc_dialog_progress_0", com.jalmevio.privatra.R.layout.bc_dialog_progress);
      // The "_0" suffix appears on every key, in step with the tags getDataBinder requires.
      sKeys.put("layout/bc_view_toolbar_0", com.jalmevio.privatra.R.layout.bc_view_toolbar);
    }
  }
}
