/*
 * Keeps the switch cell's views in step with a SwitchCellViewModel. setViewModel and the model's
 * change notifications set bits in mDirtyFlags and request a rebind; executeBindings later reads
 * those bits once, clears them and pushes only the affected values into the switch and title. The
 * model is registered as observable slot 0, so its property changes come back through
 * onFieldChange. Clicks on the row and on the switch reach _internalCallbackOnClick through two
 * listeners carrying source ids 1 and 2, and both end in the model's onClicked.
 */
package com.jalmevio.privatra.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BcCellSwitchBindingImpl extends BcCellSwitchBinding implements com.jalmevio.privatra.generated.callback.OnClickListener.Listener {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final android.widget.RelativeLayout mboundView0;
    // listeners
    @Nullable
    public final android.view.View.OnClickListener mCallback8;
    @Nullable
    public final android.view.View.OnClickListener mCallback9;

    public BcCellSwitchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings finds the three views of the layout: index 0 is the root RelativeLayout, 1
        // the title and 2 the switch, matching the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public BcCellSwitchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.SwitchCompat) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        this.cellSwitch.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // listeners
        mCallback8 = new com.jalmevio.privatra.generated.callback.OnClickListener(this, 1);
        mCallback9 = new com.jalmevio.privatra.generated.callback.OnClickListener(this, 2);
        // Replaces the all-ones initial value of mDirtyFlags with 0x4, so the first
        // executeBindings pass sets the checked state, the title and both click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 12 is accepted; any other id leaves the binding untouched and returns
        // false.
        if (12 == variableId) {
            setViewModel((com.jalmevio.privatra.presentation.viewmodels.common.SwitchCellViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.jalmevio.privatra.presentation.viewmodels.common.SwitchCellViewModel ViewModel) {
        // Registers the new model in slot 0, replacing any previous one, so its later property
        // changes reach onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.jalmevio.privatra.presentation.viewmodels.common.SwitchCellViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 sets the view-model bit, which re-reads both title and checked; field id 2 sets
     * only the checked bit. Any other id returns false and schedules nothing.
     */
    private boolean onChangeViewModel(com.jalmevio.privatra.presentation.viewmodels.common.SwitchCellViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 2) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so a change arriving while binding sets
        // fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelChecked = false;
        com.jalmevio.privatra.presentation.viewmodels.common.SwitchCellViewModel viewModel = mViewModel;
        java.lang.String viewModelTitle = null;

        // Example: after a checked-only change dirtyFlags is 0x2; 0x2 & 0x7 is non-zero, so
        // checked is read and applied, but 0x2 & 0x5 is zero, so the title is neither read nor set
        // and the listeners stay as they are. With a null model the switch is set unchecked and
        // the title text to null.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.checked
                    viewModelChecked = viewModel.getChecked();
                }


                if ((dirtyFlags & 0x5L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.title
                            viewModelTitle = viewModel.getTitle();
                        }
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.cellSwitch, viewModelChecked);
        }
        // Listeners are attached only on a full invalidation, since the listener objects never
        // change after construction.
        if ((dirtyFlags & 0x4L) != 0) {

            this.cellSwitch.setOnClickListener(mCallback9);
            this.mboundView0.setOnClickListener(mCallback8);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, viewModelTitle);
        }
    }
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        switch(sourceId) {
            // Source 1 is the listener on the root row and 2 the one on the switch; both call
            // onClicked, and a click while no model is set is ignored.
            case 1: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.jalmevio.privatra.presentation.viewmodels.common.SwitchCellViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.onClicked();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.jalmevio.privatra.presentation.viewmodels.common.SwitchCellViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.onClicked();
                }
                break;
            }
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.checked
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
