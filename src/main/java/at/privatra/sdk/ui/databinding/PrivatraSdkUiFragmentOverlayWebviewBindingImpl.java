/*
 * Binds a BCUIOverlayWebViewViewModel to the overlay web view layout. setViewModel and the model's
 * observable fields set bits in mDirtyFlags. On a later pass, executeBindings reads the model's
 * title, canGoBack and loading values, re-registers listeners on them and updates only the views
 * whose bits are set. Clicks on the back and close buttons come back through
 * _internalCallbackOnClick and go to whichever model is current at that moment. Every read and
 * write of mDirtyFlags happens under the instance lock.
 */
package at.privatra.sdk.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import at.privatra.sdk.ui.BR;
import at.privatra.sdk.ui.R;

public class PrivatraSdkUiFragmentOverlayWebviewBindingImpl extends PrivatraSdkUiFragmentOverlayWebviewBinding implements com.jalmevio.privatra.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views 5 to 8 are found by id. The views at slots 1 to 4 carry binding tags in the layout
        // instead, and mapBindings places them by those tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.icon, 6);
        sViewsWithIds.put(R.id.content, 7);
        sViewsWithIds.put(R.id.webview, 8);
    }
    /**
     * Each listener carries a source id, 1 for back and 2 for close, which
     * _internalCallbackOnClick switches on.
     */
    @Nullable
    public final android.view.View.OnClickListener mCallback2;
    @Nullable
    public final android.view.View.OnClickListener mCallback3;

    public PrivatraSdkUiFragmentOverlayWebviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    public PrivatraSdkUiFragmentOverlayWebviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four observable slots: 0 is title, 1 is canGoBack, 2 is loading and 3 is the view model
        // itself. These match the ids used by updateRegistration and onFieldChange.
        super(bindingComponent, root, 4
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.ImageButton) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ProgressBar) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (at.privatra.sdk.ui.BCWidgetWebViewPWA) bindings[8]
            );
        this.backButton.setTag(null);
        this.closeButton.setTag(null);
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        this.progress.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.jalmevio.privatra.generated.callback.OnClickListener(this, 1);
        mCallback3 = new com.jalmevio.privatra.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only flag 4 is set, yet every branch of executeBindings tests a mask that
                // includes 0x10. A full invalidation therefore refreshes all views and reinstalls
                // the click listeners.
                mDirtyFlags = 0x10L;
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
        // Any other variable id returns false, telling the caller the variable does not belong to
        // this layout.
        if (BR.viewModel == variableId) {
            setViewModel((at.privatra.sdk.ui.features.vas.BCUIOverlayWebViewViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable at.privatra.sdk.ui.features.vas.BCUIOverlayWebViewViewModel ViewModel) {
        // Moves slot 3's listener from the old model to the new one before storing it, so changes
        // on a replaced model no longer mark this binding dirty.
        updateRegistration(3, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 3 lies in all three value masks (0x19, 0x1a, 0x1c), so a new model refreshes
            // the title, back visibility and progress. It does not touch the click listeners,
            // which read mViewModel at click time anyway.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration. Returning true asks the base class
        // to schedule a rebind.
        switch (localFieldId) {
            case 0 : {
                androidx.databinding.ObservableField<java.lang.String> viewModelTitle = (androidx.databinding.ObservableField<java.lang.String>) object;
                return onTitleChanged(fieldId);
            }
            case 1 : {
                androidx.databinding.ObservableBoolean viewModelCanGoBack = (androidx.databinding.ObservableBoolean) object;
                return onCanGoBackChanged(fieldId);
            }
            case 2 : {
                androidx.databinding.ObservableBoolean viewModelLoading = (androidx.databinding.ObservableBoolean) object;
                return onLoadingChanged(fieldId);
            }
            case 3 : {
                at.privatra.sdk.ui.features.vas.BCUIOverlayWebViewViewModel viewModel = (at.privatra.sdk.ui.features.vas.BCUIOverlayWebViewViewModel) object;
                return onViewModelChanged(fieldId);
            }
        }
        return false;
    }
    public final boolean onTitleChanged(int fieldId) {
        // Only a change reported as BR._all counts, which is what ObservableField.set sends. A
        // notification for one named property returns false and triggers no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onCanGoBackChanged(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onLoadingChanged(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onViewModelChanged(int fieldId) {
        // The model is tracked as a whole: only BR._all events mark flag 3, and a notification for
        // one of its individual properties is ignored here.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The flags are copied and cleared under the lock. A change that arrives while views are
        // being updated sets fresh bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<java.lang.String> viewModelTitle = null;
        java.lang.String viewModelTitleGet = null;
        androidx.databinding.ObservableBoolean viewModelLoading = null;
        boolean viewModelCanGoBackGet = false;
        boolean viewModelLoadingGet = false;
        androidx.databinding.ObservableBoolean viewModelCanGoBack = null;
        at.privatra.sdk.ui.features.vas.BCUIOverlayWebViewViewModel viewModel = mViewModel;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingGet = false;

        // Example: if only loading changed, dirtyFlags is 0x4. Then 0x4 & 0x1c is non-zero while
        // 0x4 & 0x19 and 0x4 & 0x1a are zero, so only the loading block and the progress update
        // run.
        if ((dirtyFlags & 0x1fL) != 0) {


            if ((dirtyFlags & 0x19L) != 0) {

                    // With a null model, viewModelTitle stays null, updateRegistration(0, null)
                    // drops any listener on an old title field, and the title text is set to null.
                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitle = viewModel.getTitle();
                    }
                    updateRegistration(0, viewModelTitle);


                    if (viewModelTitle != null) {
                        // read viewModel.title.get()
                        viewModelTitleGet = viewModelTitle.get();
                    }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.canGoBack
                        viewModelCanGoBack = viewModel.getCanGoBack();
                    }
                    updateRegistration(1, viewModelCanGoBack);


                    if (viewModelCanGoBack != null) {
                        // read viewModel.canGoBack.get()
                        viewModelCanGoBackGet = viewModelCanGoBack.get();
                    }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.loading
                        viewModelLoading = viewModel.isLoading();
                    }
                    updateRegistration(2, viewModelLoading);


                    if (viewModelLoading != null) {
                        // read viewModel.loading.get()
                        viewModelLoadingGet = viewModelLoading.get();
                    }
                androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingGet = viewModelLoadingGet;
            }
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            at.privatra.sdk.ui.presentation.binding.BCUICommonBindingAdaptersKt.booleanVisibilityInvisible(this.backButton, viewModelCanGoBackGet);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // Listeners are attached only when flag 0x10 is set, which comes from invalidateAll
            // and not from model or field changes.
            this.backButton.setOnClickListener(mCallback2);
            this.closeButton.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            at.privatra.sdk.ui.presentation.binding.BCUICommonBindingAdaptersKt.booleanVisibility(this.progress, androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingGet);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, viewModelTitleGet);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // The model is read when the click happens, so it follows the latest setViewModel; with no
        // model set, the click does nothing.
        switch(sourceId) {
            case 1: {
                at.privatra.sdk.ui.features.vas.BCUIOverlayWebViewViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onBackButtonClicked();
                }
                break;
            }
            case 2: {
                at.privatra.sdk.ui.features.vas.BCUIOverlayWebViewViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onCloseButtonClicked();
                }
                break;
            }
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.title
        flag 1 (0x2L): viewModel.canGoBack
        flag 2 (0x4L): viewModel.loading
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
