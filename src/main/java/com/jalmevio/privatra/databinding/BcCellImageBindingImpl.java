/*
 * Binds one image cell to an ImageCellViewModel: it applies the model's title, text appearance and
 * text color, and forwards taps on the root RelativeLayout to the model. Three tagged views are
 * mapped from the layout, and no views are found by id alone. Setting a model marks bit 0x1 dirty
 * and a full invalidation marks bit 0x2; executeBindings pushes model values when either bit is
 * set, but attaches the click listener only on 0x2. The model itself is not observed, so only
 * replacing it triggers a rebind.
 */
package com.jalmevio.privatra.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class BcCellImageBindingImpl extends BcCellImageBinding implements com.jalmevio.privatra.generated.callback.OnClickListener.Listener {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }
  // views
  @NonNull
  public final android.widget.RelativeLayout mboundView0;
  // listeners
  @Nullable
  public final View.OnClickListener mCallback7;

  public BcCellImageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings fills 3 slots: 0 the root RelativeLayout, 1 the title and 2 the image.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  public BcCellImageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // No observed fields are reserved, so onFieldChange has nothing to react to.
    super(bindingComponent, root, 0
      , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
      , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
      );
    this.cellImage.setTag(null);
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.title.setTag(null);
    setRootTag(root);
    // listeners
    mCallback7 = new com.jalmevio.privatra.generated.callback.OnClickListener(this, 1);
    // Schedules the first pass, which attaches the root click listener and applies the model
    // values, or their defaults while no model is set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 12 is the id of the viewModel variable
    if (12 == variableId) {
      setViewModel((com.jalmevio.privatra.presentation.viewmodels.common.ImageCellViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable com.jalmevio.privatra.presentation.viewmodels.common.ImageCellViewModel ViewModel) {
    // No updateRegistration here, so changes inside the same model object do not rebind; only
    // passing a model in does.
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(12);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int titleGetTextAppearance = 0;
    java.lang.String titleGetTitle = null;
    android.content.res.ColorStateList viewModelGetTextColor = null;
    com.jalmevio.privatra.presentation.viewmodels.common.ImageCellViewModel viewModel = mViewModel;

    // Mask 0x3 covers both a new model and a full refresh; after invalidateAll the flags are 0x2,
    // and 0x2 & 0x3 = 2, so values are read here as well.
    if ((dirtyFlags & 0x3L) != 0) {
        if (viewModel != null) {
            // read viewModel.getTextColor()
            viewModelGetTextColor = viewModel.getTextColor();
            // read viewModel.getTextAppearance()
            titleGetTextAppearance = viewModel.getTextAppearance();
            // read viewModel.getTitle()
            titleGetTitle = viewModel.getTitle();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {
        // With no model set, null color, null title and appearance 0 are pushed to the views. The
        // image is tinted with the model's text color, so it matches the title.
        com.jalmevio.privatra.presentation.binding.CommonBindingAdaptersKt.setBackgroundTint(this.cellImage, viewModelGetTextColor);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, titleGetTitle);
        com.jalmevio.privatra.presentation.binding.CommonBindingAdaptersKt.setTextAppearance(this.title, titleGetTextAppearance);
    }
    // The tap listener goes on the whole cell, and only when a full refresh was requested.
    if ((dirtyFlags & 0x2L) != 0) {
        this.mboundView0.setOnClickListener(mCallback7);
    }
  }
  /**
   * There is one callback, so sourceId is not checked; a tap with no model set is ignored.
   */
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // localize variables for thread safety
    com.jalmevio.privatra.presentation.viewmodels.common.ImageCellViewModel viewModel = mViewModel;
    boolean viewModelJavaLangObjectNull = false;

    // viewModel != null
    viewModelJavaLangObjectNull = (viewModel) != (null);
    if (viewModelJavaLangObjectNull) {
      viewModel.onClicked();
    }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel
      flag 1 (0x2L): null
    flag mapping end*/
}
