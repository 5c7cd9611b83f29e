/*
 * Binds the welcome screen's views and forwards its help and next button clicks to the
 * WelcomeViewModel. The constructor maps the layout into a seven slot array, assigns the typed
 * fields and creates two click listeners with source ids 1 and 2; invalidateAll then schedules a
 * pass in which executeBindings attaches those listeners. mDirtyFlags records what changed: bit
 * 0x1 a new or changed view model, bit 0x2 a full refresh. Clicks read mViewModel at the moment
 * they happen, so replacing the model needs no view update.
 */
package com.jalmevio.privatra.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalmevio.privatra.R;

public class BcActivityWelcomeBindingImpl extends BcActivityWelcomeBinding implements com.jalmevio.privatra.generated.callback.OnClickListener.Listener {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Views found by resource id rather than by binding tag; each value is their slot in the
    // bindings array, so R.id.infoText lands in slot 6 and becomes infoText.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.appbar, 3);
    sViewsWithIds.put(R.id.collapsing_toolbar, 4);
    sViewsWithIds.put(R.id.fragmentContainer, 5);
    sViewsWithIds.put(R.id.infoText, 6);
  }
  // listeners
  @Nullable
  public final View.OnClickListener mCallback1;
  @Nullable
  public final View.OnClickListener mCallback2;

  public BcActivityWelcomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings fills 7 slots: the tagged views at 0 to 2 and the id-only views listed in
    // sViewsWithIds at 3 to 6.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  public BcActivityWelcomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One observed field is reserved; slot 0 is the view model, registered in setViewModel.
    super(bindingComponent, root, 1
      , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
      , (com.google.android.material.appbar.AppBarLayout) bindings[3]
      , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[4]
      , (android.widget.RelativeLayout) bindings[5]
      , (androidx.appcompat.widget.AppCompatButton) bindings[1]
      , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
      , (androidx.appcompat.widget.AppCompatButton) bindings[2]
      );
    // Clears the tags on the views used during mapping, now that they are held in fields.
    this.activityCoordinatorLayout.setTag(null);
    this.helpButton.setTag(null);
    this.nextButton.setTag(null);
    setRootTag(root);
    // listeners
    mCallback1 = new com.jalmevio.privatra.generated.callback.OnClickListener(this, 1);
    // Source id 2 selects the next button's case in _internalCallbackOnClick, as id 1 does for
    // help.
    mCallback2 = new com.jalmevio.privatra.generated.callback.OnClickListener(this, 2);
    // Schedules the first pass that attaches the click listeners.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces rather than ORs, so the all-ones start value becomes just 0x2, the only bit
        // executeBindings acts on.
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
      setViewModel((com.jalmevio.privatra.presentation.viewmodels.welcome.WelcomeViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable com.jalmevio.privatra.presentation.viewmodels.welcome.WelcomeViewModel ViewModel) {
    // Stops observing the previous model and observes the new one in field slot 0, so later
    // changes to it arrive in onFieldChange.
    updateRegistration(0, ViewModel);
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Tells observers of this binding that variable 12, the view model, changed.
    notifyPropertyChanged(12);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModel((com.jalmevio.privatra.presentation.viewmodels.welcome.WelcomeViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModel(com.jalmevio.privatra.presentation.viewmodels.welcome.WelcomeViewModel ViewModel, int fieldId) {
    // fieldId 0 means every property of the model changed; a single-property notification does not
    // mark this binding dirty.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copies and clears the flags under the lock, so changes made while bindings run are kept
      // for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Only a full refresh attaches the listeners; the 0x1 bit needs no view work because clicks
    // read the model when they happen.
    if ((dirtyFlags & 0x2L) != 0) {
        this.helpButton.setOnClickListener(mCallback1);
        this.nextButton.setOnClickListener(mCallback2);
    }
  }
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // localize variables for thread safety
    boolean viewModelJavaLangObjectNull = false;
    com.jalmevio.privatra.presentation.viewmodels.welcome.WelcomeViewModel viewModel = mViewModel;

    // Source 1 is the help button and 2 the next button; any other id does nothing, and with no
    // model set both clicks are ignored.
    switch(sourceId) {
      case 1: {
        // viewModel != null
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
          viewModel.onHelpClicked();
        }
        break;
      }
      case 2: {
        // viewModel != null
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
          viewModel.onNextClicked();
        }
        break;
      }
    }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel
      flag 1 (0x2L): null
    flag mapping end*/
}
