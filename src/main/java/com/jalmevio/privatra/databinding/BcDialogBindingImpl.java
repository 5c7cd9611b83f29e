/*
 * Connects a dialog layout to an AppDialogViewModel by mapping the inflated views, observing the
 * view model, and copying its icon, colours, title, message and button texts into those views.
 * Property changes from the view model arrive through onFieldChange, which sets one bit per
 * property in mDirtyFlags. executeBindings later takes and clears those bits and refreshes only
 * the views they cover. The included toolbar binding receives this binding's invalidation,
 * lifecycle owner and rebind passes. Button clicks go back to the view model through two
 * OnClickListener objects that call _internalCallbackOnClick with ids 1 and 2.
 */
package com.jalmevio.privatra.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BcDialogBindingImpl extends BcDialogBinding implements com.jalmevio.privatra.generated.callback.OnClickListener.Listener {

    /**
     * Describes the layout include: binding slot 1 (the collapsing toolbar) contains the
     * bc_view_toolbar layout, whose binding is stored at slot 7 of the 9-slot bindings array.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids that carry no binding expression to fixed slots in the bindings array so
     * mapBindings can still hand them to the constructor; the app bar lands at slot 8.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(1, 
            new String[] {"bc_view_toolbar"},
            new int[] {7},
            new int[] {com.jalmevio.privatra.R.layout.bc_view_toolbar});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.jalmevio.privatra.R.id.appbar, 8);
    }
    // views
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView mboundView2;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView3;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView4;
    /**
     * Click listener for the negative button; its source id 1 selects the first case in
     * _internalCallbackOnClick.
     */
    @Nullable
    public final android.view.View.OnClickListener mCallback5;
    /**
     * Click listener for the positive button; its source id 2 selects the second case in
     * _internalCallbackOnClick.
     */
    @Nullable
    public final android.view.View.OnClickListener mCallback6;

    /**
     * Pending-work bits, one per source: 0x1 toolbar, 0x2 whole view model, 0x4 icon, 0x8
     * iconColor, 0x10 title, 0x20 message, 0x40 negativeButtonText, 0x80 backgroundColor, 0x100
     * positiveButtonText, 0x200 textColor, 0x400 full invalidation. Every access happens while
     * holding this object's lock.
     */
    public long mDirtyFlags = -1L;

    public BcDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills a 9-slot array by view tag, using
        // sIncludes and sViewsWithIds; the second constructor then reads that array by slot
        // number.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    public BcDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 2 reserves observer slots 0 (toolbar) and 1 (view model), which are the
        // localFieldId values onFieldChange switches on.
        super(bindingComponent, root, 2
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (com.google.android.material.appbar.AppBarLayout) bindings[8]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatButton) bindings[5]
            , (androidx.appcompat.widget.AppCompatButton) bindings[6]
            , (com.jalmevio.privatra.databinding.BcViewToolbarBinding) bindings[7]
            );
        // Clears the tags that mapBindings used to locate these views, so the tag property is free
        // for other use.
        this.activityCoordinatorLayout.setTag(null);
        this.collapsingToolbar.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.AppCompatImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (androidx.appcompat.widget.AppCompatTextView) bindings[4];
        this.mboundView4.setTag(null);
        this.negativeButton.setTag(null);
        this.positiveButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new com.jalmevio.privatra.generated.callback.OnClickListener(this, 1);
        mCallback6 = new com.jalmevio.privatra.generated.callback.OnClickListener(this, 2);
        // Marks everything dirty so the first executeBindings fills every view and attaches the
        // click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x400 is part of every mask in executeBindings
                // and so already forces a full refresh.
                mDirtyFlags = 0x400L;
        }
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending work exists when any of this binding's bits is set, or when the included
            // toolbar still has its own work.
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
        // 12: viewModel
        if (12 == variableId) {
            setViewModel((com.jalmevio.privatra.presentation.viewmodels.dialog.AppDialogViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.jalmevio.privatra.presentation.viewmodels.dialog.AppDialogViewModel ViewModel) {
        // Moves the change observer to the new view model (slot 1) before storing it, so later
        // property changes on it reach onChangeViewModel.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 is in every per-property mask, so replacing the view model refreshes every
            // view that depends on it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included toolbar gets the same lifecycle owner, so any lifecycle-aware data it
        // observes follows the dialog's lifecycle.
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by observer slot: 0 is the included toolbar, 1 is the view model registered
        // in setViewModel.
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((com.jalmevio.privatra.databinding.BcViewToolbarBinding) object, fieldId);
            case 1 :
                return onChangeViewModel((com.jalmevio.privatra.presentation.viewmodels.dialog.AppDialogViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbar(com.jalmevio.privatra.databinding.BcViewToolbarBinding Toolbar, int fieldId) {
        // Only a change to the whole toolbar binding is tracked; it sets 0x1, which no view mask
        // here includes, so the only effect is the executeBindingsOn(toolbar) call.
        if (fieldId == com.jalmevio.privatra.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(com.jalmevio.privatra.presentation.viewmodels.dialog.AppDialogViewModel ViewModel, int fieldId) {
        // BR._all means every property may have changed, so the whole-model bit is set. The
        // branches below map each property's field id to its own bit, and unknown ids return false
        // so no rebind is requested.
        if (fieldId == com.jalmevio.privatra.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // icon
        else if (fieldId == 4) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // iconColor
        else if (fieldId == 5) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // title
        else if (fieldId == 11) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // message
        else if (fieldId == 7) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // negativeButtonText
        else if (fieldId == 8) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        // backgroundColor
        else if (fieldId == 1) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        // positiveButtonText
        else if (fieldId == 9) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        // textColor
        else if (fieldId == 10) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot of the bits and clears them under the lock, so a change that arrives
        // during this pass sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults used when the view model is null: null texts and colours, and resource id 0 for
        // the icon.
        java.lang.String negativeButtonTextViewModelGetNegativeButtonText = null;
        boolean negativeButtonTextViewModelNegativeButtonTextNotNull = false;
        java.lang.String textViewModelGetTitle = null;
        android.content.res.ColorStateList iconColorViewModelGetIconColor = null;
        java.lang.String positiveButtonTextViewModelGetPositiveButtonText = null;
        int iconViewModelGetIcon = 0;
        android.content.res.ColorStateList textColorViewModelGetTextColor = null;
        com.jalmevio.privatra.presentation.viewmodels.dialog.AppDialogViewModel viewModel = mViewModel;
        android.content.res.ColorStateList backgroundColorViewModelGetBackgroundColor = null;
        android.text.Spanned messageViewModelGetMessage = null;

        // 0x7fe covers bits 0x2 to 0x400. A toolbar-only change (0x1) skips every read. For
        // example, a title change sets 0x10, and only the 0x412 read and its matching view update
        // run.
        if ((dirtyFlags & 0x7feL) != 0) {


            if ((dirtyFlags & 0x602L) != 0) {
                    // read viewModel.textColor
                    textColorViewModelGetTextColor = ((viewModel) != null) ? viewModel.getTextColor() : null;
            }
            if ((dirtyFlags & 0x422L) != 0) {
                    // read viewModel.message
                    messageViewModelGetMessage = ((viewModel) != null) ? viewModel.getMessage() : null;
            }
            if ((dirtyFlags & 0x40aL) != 0) {
                    // read viewModel.iconColor
                    iconColorViewModelGetIconColor = ((viewModel) != null) ? viewModel.getIconColor() : null;
            }
            if ((dirtyFlags & 0x412L) != 0) {
                    // read viewModel.title
                    textViewModelGetTitle = ((viewModel) != null) ? viewModel.getTitle() : null;
            }
            if ((dirtyFlags & 0x502L) != 0) {
                    // read viewModel.positiveButtonText
                    positiveButtonTextViewModelGetPositiveButtonText = ((viewModel) != null) ? viewModel.getPositiveButtonText() : null;
            }
            if ((dirtyFlags & 0x406L) != 0) {
                    // read viewModel.icon
                    iconViewModelGetIcon = ((viewModel) != null) ? viewModel.getIcon() : 0;
            }
            // The negative button's visibility depends on whether its text is non-null, so both
            // values are computed together from the same read.
            if ((dirtyFlags & 0x442L) != 0) {
                    // read viewModel.negativeButtonText
                    negativeButtonTextViewModelGetNegativeButtonText = ((viewModel) != null) ? viewModel.getNegativeButtonText() : null;


                    // read (viewModel.negativeButtonText) != (null)
                    negativeButtonTextViewModelNegativeButtonTextNotNull = (negativeButtonTextViewModelGetNegativeButtonText) != (null);
            }
            if ((dirtyFlags & 0x482L) != 0) {
                    // read viewModel.backgroundColor
                    backgroundColorViewModelGetBackgroundColor = ((viewModel) != null) ? viewModel.getBackgroundColor() : null;
            }
        }
        if ((dirtyFlags & 0x406L) != 0) {

            // Sets the icon view from the view model's icon resource id.
            this.mboundView2.setImageResource(iconViewModelGetIcon);
        }
        if ((dirtyFlags & 0x40aL) != 0) {

            com.jalmevio.privatra.presentation.binding.CommonBindingAdaptersKt.setBackgroundTint(this.mboundView2, iconColorViewModelGetIconColor);
        }
        if ((dirtyFlags & 0x412L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, textViewModelGetTitle);
        }
        if ((dirtyFlags & 0x422L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, messageViewModelGetMessage);
        }
        if ((dirtyFlags & 0x442L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.negativeButton, negativeButtonTextViewModelGetNegativeButtonText);
            // Shows the negative button only when the view model supplies text for it, which lets
            // a dialog work with a single button.
            com.jalmevio.privatra.presentation.binding.CommonBindingAdaptersKt.booleanVisibility(this.negativeButton, negativeButtonTextViewModelNegativeButtonTextNotNull);
        }
        // Only a full invalidation (0x400) attaches the listeners. They do not depend on the view
        // model, so a model change does not attach them again.
        if ((dirtyFlags & 0x400L) != 0) {

            this.negativeButton.setOnClickListener(mCallback5);
            this.positiveButton.setOnClickListener(mCallback6);
        }
        if ((dirtyFlags & 0x482L) != 0) {

            com.jalmevio.privatra.presentation.binding.CommonBindingAdaptersKt.setBackgroundTint(this.positiveButton, backgroundColorViewModelGetBackgroundColor);
        }
        if ((dirtyFlags & 0x502L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.positiveButton, positiveButtonTextViewModelGetPositiveButtonText);
        }
        if ((dirtyFlags & 0x602L) != 0) {

            this.positiveButton.setTextColor(textColorViewModelGetTextColor);
        }
        // Runs any pending bindings of the included toolbar as part of the same pass.
        executeBindingsOn(toolbar);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Reads mViewModel once into a local, so the null check and the call use the same
        // reference even if setViewModel runs meanwhile. A null view model makes the click do
        // nothing.
        switch (sourceId) {
            case 1: {
                // localize variables for thread safety
                // viewModel
                com.jalmevio.privatra.presentation.viewmodels.dialog.AppDialogViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.onNegativeClicked();
                }
                break;
            }
            case 2: {
                // viewModel
                com.jalmevio.privatra.presentation.viewmodels.dialog.AppDialogViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.onPositiveClicked();
                }
                break;
            }
        }
    }
}
