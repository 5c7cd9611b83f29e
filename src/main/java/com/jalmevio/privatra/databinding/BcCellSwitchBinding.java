/*
 * Holds typed references to the switch and title of the bc_cell_switch layout and the
 * SwitchCellViewModel they show, and offers static factories that either inflate that layout or
 * attach to an existing view of it. The overloads without a component pass DataBindingUtil's
 * default component to the deprecated ones, which hand R.layout.bc_cell_switch to the
 * ViewDataBinding helpers. The subclass implements setViewModel and keeps mViewModel current.
 */
package com.jalmevio.privatra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalmevio.privatra.R;
import com.jalmevio.privatra.presentation.viewmodels.common.SwitchCellViewModel;

public abstract class BcCellSwitchBinding extends ViewDataBinding {
  @NonNull
  public final SwitchCompat cellSwitch;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Last model passed to setViewModel; it is null until one is set, and getViewModel returns it as
   * is.
   */
  @Bindable
  public SwitchCellViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable slots the subclass tracks; the widgets arrive
   * already looked up, so the fields are never null.
   */
  public BcCellSwitchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SwitchCompat cellSwitch, AppCompatTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cellSwitch = cellSwitch;
    this.title = title;
  }

  public abstract void setViewModel(@Nullable SwitchCellViewModel viewModel);

  @Nullable
  public SwitchCellViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static BcCellSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BcCellSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BcCellSwitchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BcCellSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BcCellSwitchBinding>inflateInternal(inflater, R.layout.bc_cell_switch, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static BcCellSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the returned root is detached and the caller
    // must add it to a container.
    return ViewDataBinding.<BcCellSwitchBinding>inflateInternal(inflater, R.layout.bc_cell_switch, null, false, component);
  }

  @Deprecated
  @NonNull
  public static BcCellSwitchBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of an inflated bc_cell_switch layout.
    return (BcCellSwitchBinding)bind(component, view, R.layout.bc_cell_switch);
  }
}
