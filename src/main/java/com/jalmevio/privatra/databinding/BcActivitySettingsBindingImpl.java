/*
 * Binds the settings screen layout to a SettingsViewModel. Views are located once by mapBindings,
 * a RecyclerView adapter is fed from the view model's observable items list, and an included
 * toolbar binding is kept in step. Setters and change callbacks only OR bits into mDirtyFlags
 * under the instance lock and request a rebind. executeBindings later takes and clears those bits
 * and updates only the views whose bits are set. The toolbar is invalidated, checked for pending
 * work, given the lifecycle owner and rebound along with this binding.
 */
package com.jalmevio.privatra.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalmevio.privatra.R;
import com.jalmevio.privatra.presentation.binding.ListItemTemplates;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;
import me.tatarka.bindingcollectionadapter2.ItemBinding;
import me.tatarka.bindingcollectionadapter2.itembindings.OnItemBindClass;

public class BcActivitySettingsBindingImpl extends BcActivitySettingsBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Six binding slots in all; view slot 1 (the collapsing toolbar) includes the toolbar
        // layout, whose binding lands in slot 3.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(1, 
            new String[] {"bc_view_toolbar"},
            new int[] {3},
            new int[] {R.layout.bc_view_toolbar});
        // Views found by id rather than by tag go to slots 4 and 5.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 4);
        sViewsWithIds.put(R.id.fragmentContainer, 5);
    }

    public BcActivitySettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 6-element array with the views and the included binding, indexed as
        // in sIncludes and sViewsWithIds, before the other constructor casts them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public BcActivitySettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observable local fields: 0 for the toolbar, 1 for the view model and 2 for its
        // items list; onFieldChange dispatches on these ids.
        super(bindingComponent, root, 3
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (com.google.android.material.appbar.AppBarLayout) bindings[4]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (com.jalmevio.privatra.databinding.BcViewToolbarBinding) bindings[3]
            );
        // Clears tags that served only to locate these views while mapping.
        this.activityCoordinatorLayout.setTag(null);
        this.collapsingToolbar.setTag(null);
        this.lstItems.setTag(null);
        setRootTag(root);
        // Field initializers run after super returns, so this call replaces the all-ones initial
        // value of mDirtyFlags with just 0x8.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the 0x8 bit is set, yet it falls inside the 0xe mask in executeBindings, so
                // a full invalidate rebinds the adapter as well as the divider.
                mDirtyFlags = 0x8L;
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
        // Pending work in the included toolbar counts as pending work here too.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 12 is the view model variable id, the same id passed to notifyPropertyChanged; any other
        // id is rejected with false.
        if (12 == variableId) {
            setViewModel((com.jalmevio.privatra.presentation.viewmodels.settings.SettingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.jalmevio.privatra.presentation.viewmodels.settings.SettingsViewModel ViewModel) {
        // Registers local field 1 so later changes on the view model reach onChangeViewModel;
        // passing null drops the previous registration.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((com.jalmevio.privatra.databinding.BcViewToolbarBinding) object, fieldId);
            case 1 :
                return onChangeViewModel((com.jalmevio.privatra.presentation.viewmodels.settings.SettingsViewModel) object, fieldId);
            case 2 :
                return onChangeViewModelItems((androidx.databinding.ObservableList<java.lang.Object>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbar(com.jalmevio.privatra.databinding.BcViewToolbarBinding Toolbar, int fieldId) {
        // Only field id 0 sets a bit; other ids return false and schedule nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(com.jalmevio.privatra.presentation.viewmodels.settings.SettingsViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelItems(androidx.databinding.ObservableList<java.lang.Object> ViewModelItems, int fieldId) {
        // Set when the registered items list reports a change; bit 0x4 makes executeBindings hand
        // the list to the adapter again.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear happen in one locked step, so bits set by another thread during
            // binding trigger another pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.jalmevio.privatra.presentation.viewmodels.settings.SettingsViewModel viewModel = mViewModel;
        androidx.databinding.ObservableList<java.lang.Object> viewModelItems = null;
        OnItemBindClass<Object> viewModelItemTemplateSelector = null;

        // Mask 0xe covers the view model, items and initial 0x8 bits. Example: after setViewModel
        // the flags are 0x2, and 0x2 & 0xe is nonzero, so the items are reread and the adapter is
        // reset, while the divider branch (0x8) is skipped.
        if ((dirtyFlags & 0xeL) != 0) {
            viewModelItemTemplateSelector = ListItemTemplates.getSettingsItemTemplateSelector();
            // Re-registering keeps the listener on the current view model, and registering local
            // field 2 on the current items list lets list edits set 0x4; with a null view model
            // the items stay null, which also drops the old list's registration.
            updateRegistration(1, viewModel);
            if (viewModel != null) {
                // read viewModel.items
                viewModelItems = viewModel.getItems();
            }
            updateRegistration(2, viewModelItems);
        }
        // The divider decoration is applied only on a full invalidate, such as the one run by the
        // constructor.
        if ((dirtyFlags & 0x8L) != 0) {
            com.jalmevio.privatra.presentation.binding.CommonBindingAdaptersKt.setDividerDecoration(this.lstItems, 8, 1, androidx.databinding.ViewDataBinding.getDrawableFromResource(lstItems, R.drawable.shape_divider));
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // Passes the template selector and the current items, which are null when there is no
            // view model.
            BindingRecyclerViewAdapters.setAdapter(this.lstItems, ItemBinding.of(viewModelItemTemplateSelector), viewModelItems, null, null, null, null);
        }
        // The included toolbar binding is executed on every pass.
        executeBindingsOn(toolbar);
    }
    /**
     * Starts as all ones, but the constructor's invalidateAll overwrites it with 0x8.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolbar
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): viewModel.items
        flag 3 (0x8L): null
    flag mapping end*/
}
