/*
 * Holds typed references to the image and title views of the bc_cell_image layout and to the
 * ImageCellViewModel bound to it. The inflate overloads without a component pass DataBindingUtil's
 * default component to their counterparts, which inflate bc_cell_image through ViewDataBinding;
 * bind attaches to a view already inflated from that layout. setViewModel is abstract for the
 * subclass to implement, and getViewModel returns the stored field.
 */
package com.jalmevio.privatra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalmevio.privatra.R;
import com.jalmevio.privatra.presentation.viewmodels.common.ImageCellViewModel;

@SuppressWarnings("unchecked")
public abstract class BcCellImageBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView cellImage;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Assigned by the subclass's setViewModel and null until then, so getViewModel may return null.
   */
  @Bindable
  public ImageCellViewModel mViewModel;

  public BcCellImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView cellImage, AppCompatTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cellImage = cellImage;
    this.title = title;
  }

  public abstract void setViewModel(@Nullable ImageCellViewModel viewModel);

  @Nullable
  public ImageCellViewModel getViewModel() {
    return mViewModel;
  }

  public static BcCellImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BcCellImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates bc_cell_image under root; attachToRoot decides whether the cell is added to root or
    // only takes its layout parameters.
    return ViewDataBinding.<BcCellImageBinding>inflateInternal(inflater, R.layout.bc_cell_image, root, attachToRoot, component);
  }

  @NonNull
  public static BcCellImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BcCellImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment; the caller places the returned root view itself.
    return ViewDataBinding.<BcCellImageBinding>inflateInternal(inflater, R.layout.bc_cell_image, null, false, component);
  }

  public static BcCellImageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BcCellImageBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for a view inflated from bc_cell_image and casts it to this type.
    return (BcCellImageBinding)bind(component, view, R.layout.bc_cell_image);
  }
}
