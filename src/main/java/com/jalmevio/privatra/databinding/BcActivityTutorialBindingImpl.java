/*
 * Concrete tutorial binding: it maps eight view slots, holds the TutorialViewModel and routes
 * clicks on the help and next buttons to that view model. The constructor builds two click
 * callbacks once, each tagged with a source id, and _internalCallbackOnClick switches on that id.
 * The listeners are attached only on a full invalidate. Because each click reads mViewModel at
 * that moment, a later view model needs no reattachment, and a click with no view model does
 * nothing.
 */
package com.jalmevio.privatra.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalmevio.privatra.R;

public class BcActivityTutorialBindingImpl extends BcActivityTutorialBinding implements com.jalmevio.privatra.generated.callback.OnClickListener.Listener {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root and slots 1 and 2 are the two buttons, found by tag; slots 3 to 7 are
        // found by id.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 3);
        sViewsWithIds.put(R.id.collapsing_toolbar, 4);
        sViewsWithIds.put(R.id.fragmentContainer, 5);
        sViewsWithIds.put(R.id.videoView, 6);
        sViewsWithIds.put(R.id.infoText, 7);
    }
    /**
     * Built with source id 1, which selects the help case.
     */
    @Nullable
    public final android.view.View.OnClickListener mCallback3;
    /**
     * Built with source id 2, which selects the next case.
     */
    @Nullable
    public final android.view.View.OnClickListener mCallback4;

    public BcActivityTutorialBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public BcActivityTutorialBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable local field, id 0, for the view model.
        super(bindingComponent, root, 1
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (com.google.android.material.appbar.AppBarLayout) bindings[3]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[5]
            , (androidx.appcompat.widget.AppCompatButton) bindings[1]
            , (android.widget.TextSwitcher) bindings[7]
            , (androidx.appcompat.widget.AppCompatButton) bindings[2]
            , (android.view.TextureView) bindings[6]
            );
        this.activityCoordinatorLayout.setTag(null);
        this.helpButton.setTag(null);
        this.nextButton.setTag(null);
        setRootTag(root);
        // The callbacks are created before invalidateAll, so they exist when the first
        // executeBindings attaches them.
        mCallback3 = new com.jalmevio.privatra.generated.callback.OnClickListener(this, 1);
        mCallback4 = new com.jalmevio.privatra.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the bit that attaches the click listeners; it replaces the all-ones
                // initial value.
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
        // 12 is the view model variable id; other ids return false.
        if (12 == variableId) {
            setViewModel((com.jalmevio.privatra.presentation.viewmodels.welcome.TutorialViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.jalmevio.privatra.presentation.viewmodels.welcome.TutorialViewModel ViewModel) {
        // Registers the view model as local field 0 so its changes reach onChangeViewModel; null
        // drops the old registration.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Sets only 0x1, which executeBindings does not test, so the pass requested here
            // leaves the listeners as they are.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.jalmevio.privatra.presentation.viewmodels.welcome.TutorialViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.jalmevio.privatra.presentation.viewmodels.welcome.TutorialViewModel ViewModel, int fieldId) {
        // Only field id 0 sets the view model bit.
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
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the bits in one locked step means a change made during binding
            // schedules another pass.
            mDirtyFlags = 0;
        }
        // Example: after construction the flags are 0x2, so both listeners are set; a later
        // setViewModel leaves 0x1, 0x1 & 0x2 is 0, and nothing is reattached.
        if ((dirtyFlags & 0x2L) != 0) {
            this.helpButton.setOnClickListener(mCallback3);
            this.nextButton.setOnClickListener(mCallback4);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id given to the callback in the constructor, 1 for help and 2 for next;
        // any other id does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                com.jalmevio.privatra.presentation.viewmodels.welcome.TutorialViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // A click before any view model is set, or after it is set to null, is ignored.
                if (viewModelJavaLangObjectNull) {
                    viewModel.onHelpClicked();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                com.jalmevio.privatra.presentation.viewmodels.welcome.TutorialViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onNextClicked();
                }
                break;
            }
        }
    }
    /**
     * Starts as all ones, but the constructor's invalidateAll overwrites it with 0x2.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
