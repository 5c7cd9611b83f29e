/*
 * Binds a card overlay view model to a layout with a title, a message and two buttons, and passes
 * clicks on the buttons back to the model. The model and the ten observable fields it exposes are
 * registered as slots 0 to 10. A change reported for all of a field's properties sets dirty bit
 * 0x1, and invalidateAll sets 0x2. executeBindings reads every field's current value when either
 * bit is set, and it attaches the click listeners only on 0x2.
 */
package at.privatra.sdk.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import at.privatra.sdk.ui.BR;
import at.privatra.sdk.ui.features.cards.BCUICardOverlayViewModel;

public class PrivatraSdkUiViewCardOverlayBindingImpl extends PrivatraSdkUiViewCardOverlayBinding implements com.jalmevio.privatra.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView1;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public PrivatraSdkUiViewCardOverlayBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 views are mapped by index: root 0, title 1, message 2, primary button 3 and secondary
        // button 4, as the casts below and in the superclass call expect.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public PrivatraSdkUiViewCardOverlayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 11 is the number of observable slots: the view model at 0 and its ten fields at 1 to 10.
        super(bindingComponent, root, 11
            , (androidx.appcompat.widget.AppCompatButton) bindings[3]
            , (androidx.appcompat.widget.AppCompatButton) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.appcompat.widget.AppCompatTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.overlayMessage.setTag(null);
        this.overlayButtonPrimary.setTag(null);
        this.overlayButtonSecondary.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.jalmevio.privatra.generated.callback.OnClickListener(this, 1);
        mCallback2 = new com.jalmevio.privatra.generated.callback.OnClickListener(this, 2);
        // Sets bit 0x2, so the first binding pass both fills the views and attaches the listeners.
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
        if (BR.viewModel == variableId) {
            setViewModel((BCUICardOverlayViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable BCUICardOverlayViewModel ViewModel) {
        // Registers the new model in slot 0 so that its property changes reach onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Only 0x1 is set, so a new model refreshes every value but keeps the listeners
            // already attached. Those listeners read mViewModel at click time in any case.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // viewModel (0) and each of its observable fields (1..10): any change rebinds the overlay
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // Only a notification for BR._all marks the overlay dirty. One that names a specific
        // property id returns false here.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BCUICardOverlayViewModel viewModel = mViewModel;
        android.graphics.drawable.Drawable viewModelOverlayBackgroundGet = null;
        java.lang.String viewModelTitleGet = null;
        android.content.res.ColorStateList viewModelTintColorGet = null;
        java.lang.String viewModelMessageGet = null;
        java.lang.String viewModelPrimaryButtonTitleGet = null;
        android.content.res.ColorStateList viewModelPrimaryButtonTextColorGet = null;
        java.lang.Integer viewModelPrimaryButtonVisibilityGet = null;
        java.lang.String viewModelSecondaryButtonTitleGet = null;
        android.content.res.ColorStateList viewModelSecondaryButtonTextColorGet = null;
        java.lang.Integer viewModelSecondaryButtonVisibilityGet = null;

        // Example: after setViewModel the flags are 0x1. 0x1 & 0x3 is nonzero, so all values are
        // bound, while 0x1 & 0x2 is zero, so the listeners are left alone.
        if ((dirtyFlags & 0x3L) != 0) {
            if (viewModel != null) {
                // Registrations are refreshed on each pass, so if the model hands out a different
                // field object, the slot follows the new one.
                updateRegistration(1, viewModel.getOverlayBackground());
                updateRegistration(2, viewModel.getTitle());
                updateRegistration(3, viewModel.getTintColor());
                updateRegistration(4, viewModel.getMessage());
                updateRegistration(5, viewModel.getPrimaryButtonTitle());
                updateRegistration(6, viewModel.getPrimaryButtonTextColor());
                updateRegistration(7, viewModel.getPrimaryButtonVisibility());
                updateRegistration(8, viewModel.getSecondaryButtonTitle());
                updateRegistration(9, viewModel.getSecondaryButtonTextColor());
                updateRegistration(10, viewModel.getSecondaryButtonVisibility());
                // read viewModel.*.get()
                viewModelOverlayBackgroundGet = viewModel.getOverlayBackground().get();
                viewModelTitleGet = viewModel.getTitle().get();
                viewModelTintColorGet = viewModel.getTintColor().get();
                viewModelMessageGet = viewModel.getMessage().get();
                viewModelPrimaryButtonTitleGet = viewModel.getPrimaryButtonTitle().get();
                viewModelPrimaryButtonTextColorGet = viewModel.getPrimaryButtonTextColor().get();
                viewModelPrimaryButtonVisibilityGet = viewModel.getPrimaryButtonVisibility().get();
                viewModelSecondaryButtonTitleGet = viewModel.getSecondaryButtonTitle().get();
                viewModelSecondaryButtonTextColorGet = viewModel.getSecondaryButtonTextColor().get();
                viewModelSecondaryButtonVisibilityGet = viewModel.getSecondaryButtonVisibility().get();
            }
            this.mboundView0.setBackground(viewModelOverlayBackgroundGet);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelTitleGet);
            this.mboundView1.setTextColor(viewModelTintColorGet);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.overlayMessage, viewModelMessageGet);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.overlayButtonPrimary, viewModelPrimaryButtonTitleGet);
            this.overlayButtonPrimary.setTextColor(viewModelPrimaryButtonTextColorGet);
            // A null visibility hides the button with GONE rather than keeping its previous state.
            // For example, a model whose primary visibility holds null shows only the secondary
            // button, provided that one is VISIBLE.
            this.overlayButtonPrimary.setVisibility(viewModelPrimaryButtonVisibilityGet == null ? View.GONE : viewModelPrimaryButtonVisibilityGet);
            // The primary button's tint changes only for a non-null color, so a null tint keeps
            // the last tint on the button.
            if (viewModelTintColorGet != null) {
                at.privatra.sdk.ui.presentation.binding.BCUICommonBindingAdaptersKt.setBackgroundTint((View) this.overlayButtonPrimary, viewModelTintColorGet);
            }
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.overlayButtonSecondary, viewModelSecondaryButtonTitleGet);
            this.overlayButtonSecondary.setTextColor(viewModelSecondaryButtonTextColorGet);
            this.overlayButtonSecondary.setVisibility(viewModelSecondaryButtonVisibilityGet == null ? View.GONE : viewModelSecondaryButtonVisibilityGet);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // Listeners are attached only when 0x2 is dirty, that is after invalidateAll, because
            // they do not depend on the model.
            this.overlayButtonPrimary.setOnClickListener(mCallback1);
            this.overlayButtonSecondary.setOnClickListener(mCallback2);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        BCUICardOverlayViewModel viewModel = mViewModel;
        // A click that arrives while no model is set is dropped.
        if (viewModel == null) {
            return;
        }
        // Source ids other than 1 and 2 match no case and do nothing.
        switch(sourceId) {
            case 1: {
                viewModel.onPrimaryButtonClicked();
                break;
            }
            case 2: {
                viewModel.onSecondaryButtonClicked();
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel and its observable fields
        flag 1 (0x2L): null
    flag mapping end*/
}
