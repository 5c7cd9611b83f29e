/*
 * Fills the barcode screen's binding from a five-slot array of mapped views. This array holds the
 * root coordinator, the collapsing toolbar, the included toolbar binding, the app bar and the
 * fragment container. Two change sources are tracked as bits in mDirtyFlags: the toolbar binding
 * is bit 0x1 and the view model is bit 0x2. invalidateAll sets 0x4 and cascades to the toolbar.
 * executeBindings clears every flag and then runs only the toolbar's own bindings, because this
 * layout binds no expressions of its own. Each change to a flag happens inside synchronized(this).
 */
package com.jalmevio.privatra.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.jalmevio.privatra.R;

public class BcActivityBarcodeBindingImpl extends BcActivityBarcodeBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Five slots match the five casts in the array constructor: indices 0 to 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // Marks slot 1 (the collapsing toolbar) as the parent of an include. It puts the
        // bc_view_toolbar binding into slot 2 of the bindings array.
        sIncludes.setIncludes(1, 
            new String[] {"bc_view_toolbar"},
            new int[] {2},
            new int[] {R.layout.bc_view_toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 3);
        sViewsWithIds.put(R.id.fragment_container, 4);
    }

    public BcActivityBarcodeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public BcActivityBarcodeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2 matches the two ids handled in onFieldChange: 0 for the toolbar and
        // 1 for the view model.
        super(bindingComponent, root, 2
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (com.google.android.material.appbar.AppBarLayout) bindings[3]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[4]
            , (com.jalmevio.privatra.databinding.BcViewToolbarBinding) bindings[2]
            );
        // Clears the layout tags that were used to find these views during mapping, and the root
        // gets a binding tag in their place.
        this.activityCoordinatorLayout.setTag(null);
        this.collapsingToolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any earlier flags with the bit just above the two mapped ones, so
                // pending work is flagged apart from a toolbar or model change.
                mDirtyFlags = 0x4L;
        }
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work if any dirty bit is set here, or, failing that, if the included
            // toolbar still has its own.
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
        boolean variableSet = true;
        // Only variable id 12 is accepted, and any other id returns false and leaves the binding
        // as it was.
        if (12 == variableId) {
            setViewModel((com.jalmevio.privatra.presentation.viewmodels.payment.PaymentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.jalmevio.privatra.presentation.viewmodels.payment.PaymentViewModel ViewModel) {
        // Stores the model only, and it raises no dirty flag and calls no requestRebind.
        this.mViewModel = ViewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner to the included toolbar so that both bindings observe on the same
        // lifecycle.
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Ids outside 0 and 1 fall through and return false, meaning no rebind is needed.
                return onChangeToolbar((com.jalmevio.privatra.databinding.BcViewToolbarBinding) object, fieldId);
            case 1 :
                return onChangeViewModel((com.jalmevio.privatra.presentation.viewmodels.payment.PaymentViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbar(com.jalmevio.privatra.databinding.BcViewToolbarBinding Toolbar, int fieldId) {
        // Field id 0 signals a change to the whole object, so bit 0x1 is set and true asks for a
        // rebind. Other field ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(com.jalmevio.privatra.presentation.viewmodels.payment.PaymentViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // The flags are cleared under the lock before the work runs, so a change that arrives
            // during execution sets fresh bits for the next pass.
            mDirtyFlags = 0;
        }
        executeBindingsOn(toolbar);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolbar
        flag 1 (0x2L): viewModel
    flag mapping end*/
}
