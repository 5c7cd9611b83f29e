/*
 * Exposes the two text views of the bc_cell_text layout, one for the title and one for the value,
 * with the TextCellViewModel they display. Static inflate and bind helpers without a component use
 * DataBindingUtil's default component and delegate to the deprecated overloads, which pass
 * R.layout.bc_cell_text to the ViewDataBinding helpers; the subclass implements setViewModel.
 */
package com.jalmevio.privatra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalmevio.privatra.R;
import com.jalmevio.privatra.presentation.viewmodels.common.TextCellViewModel;

public abstract class BcCellTextBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView cellValue;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Holds the model from the most recent setViewModel call, null before the first one.
   */
  @Bindable
  public TextCellViewModel mViewModel;

  /**
   * Both views are looked up before construction and stored unchanged.
   */
  public BcCellTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView cellValue, AppCompatTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cellValue = cellValue;
    this.title = title;
  }

  public abstract void setViewModel(@Nullable TextCellViewModel viewModel);

  @Nullable
  public TextCellViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static BcCellTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the inflated view is added to root; root also supplies the
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BcCellTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BcCellTextBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BcCellTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BcCellTextBinding>inflateInternal(inflater, R.layout.bc_cell_text, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static BcCellTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BcCellTextBinding>inflateInternal(inflater, R.layout.bc_cell_text, null, false, component);
  }

  @Deprecated
  @NonNull
  public static BcCellTextBinding bind(@NonNull View view, @Nullable Object component) {
    // Only valid when view is the root of a bc_cell_text layout, since the result is cast to this
    // type.
    return (BcCellTextBinding)bind(component, view, R.layout.bc_cell_text);
  }
}
