/*
 * Binds the progress dialog layout, which has no variables or expressions of its own. It maps five
 * views, including the included toolbar, and its only work is to track invalidation and pass
 * rebinds and the lifecycle owner on to the toolbar binding.
 */
package com.jalmevio.privatra.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BcDialogProgressBindingImpl extends BcDialogProgressBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Five slots: 0 coordinator, 1 collapsing toolbar holding the bc_view_toolbar include at
        // slot 2, and id-only views at 3 (app bar) and 4 (loading indicator).
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(1, 
            new String[] {"bc_view_toolbar"},
            new int[] {2},
            new int[] {com.jalmevio.privatra.R.layout.bc_view_toolbar});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.jalmevio.privatra.R.id.appbar, 3);
        sViewsWithIds.put(com.jalmevio.privatra.R.id.bc_dialog_progress_indicator, 4);
    }

    /**
     * Bit 0x1 marks a toolbar change and bit 0x2 a full invalidation; executeBindings clears both
     * without reading either.
     */
    public long mDirtyFlags = -1L;

    public BcDialogProgressBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public BcDialogProgressBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observer slot is reserved, used by the toolbar at localFieldId 0.
        super(bindingComponent, root, 1
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (com.google.android.material.appbar.AppBarLayout) bindings[3]
            , (com.jalmevio.privatra.presentation.widgets.BCLoadingIndicatorView) bindings[4]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[1]
            , (com.jalmevio.privatra.databinding.BcViewToolbarBinding) bindings[2]
            );
        this.activityCoordinatorLayout.setTag(null);
        this.collapsingToolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the invalidation bit so hasPendingBindings reports work, and also
                // invalidates the included toolbar.
                mDirtyFlags = 0x2L;
        }
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so nothing is stored and any id is reported as
        // accepted.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((com.jalmevio.privatra.databinding.BcViewToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbar(com.jalmevio.privatra.databinding.BcViewToolbarBinding Toolbar, int fieldId) {
        // Only a whole-binding change of the toolbar marks this binding dirty; any other field id
        // returns false and requests no rebind.
        if (fieldId == com.jalmevio.privatra.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Nothing here reads the bits, so clearing them just ends the pending state before the
            // toolbar's own bindings are run.
            mDirtyFlags = 0;
        }
        executeBindingsOn(toolbar);
    }
}
