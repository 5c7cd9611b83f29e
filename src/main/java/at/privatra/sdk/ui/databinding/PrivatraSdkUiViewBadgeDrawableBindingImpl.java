/*
 * Binds a badge view model to a frame, an image and a count text. setViewModel stores the model
 * and sets dirty bit 0x1, and invalidateAll sets 0x2. executeBindings takes and clears the flags
 * under the lock, reads the four badge values from the model once and pushes them into the image
 * and the text. Nothing is registered on the model, so its later changes show only after
 * setViewModel or invalidateAll.
 */
package at.privatra.sdk.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import at.privatra.sdk.ui.BR;

public class PrivatraSdkUiViewBadgeDrawableBindingImpl extends PrivatraSdkUiViewBadgeDrawableBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView1;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView2;

    public PrivatraSdkUiViewBadgeDrawableBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 views are mapped by index: the frame root at 0, the image at 1 and the text at 2. None
        // of them has an id, so sViewsWithIds is null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public PrivatraSdkUiViewBadgeDrawableBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.appcompat.widget.AppCompatImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 alone is enough to rebind every view, since executeBindings tests the flags
                // against 0x3.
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
            setViewModel((at.privatra.sdk.ui.presentation.widgets.BCUIBadgeDrawable) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable at.privatra.sdk.ui.presentation.widgets.BCUIBadgeDrawable ViewModel) {
        // The model is kept by reference. No registration is made on it, so changes inside it do
        // not mark this binding dirty.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that viewModel changed, then schedules a rebind instead
        // of binding at once.
        notifyPropertyChanged(BR.viewModel);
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
            // The flags are copied and cleared in one locked step. A setViewModel that arrives
            // during the pass therefore sets its bit again and requests a new pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        at.privatra.sdk.ui.presentation.widgets.BCUIBadgeDrawable viewModel = mViewModel;
        android.graphics.drawable.Drawable viewModelBadgeDrawable = null;
        java.lang.String viewModelBadgeCount = null;
        int viewModelBadgeBackgroundColor = 0;
        int viewModelBadgeBorderColor = 0;

        // Example: right after construction the flags are 0x2 and the model is null, so 0x2 & 0x3
        // is nonzero. The image then gets no drawable, the text gets no count, and both tints are
        // built from color 0.
        if ((dirtyFlags & 0x3L) != 0) {
                if (viewModel != null) {
                    // read viewModel.badgeDrawable, badgeCount, badgeBackgroundColor, badgeBorderColor
                    viewModelBadgeDrawable = viewModel.getBadgeDrawable();
                    viewModelBadgeCount = viewModel.getBadgeCount();
                    viewModelBadgeBackgroundColor = viewModel.getBadgeBackgroundColor();
                    viewModelBadgeBorderColor = viewModel.getBadgeBorderColor();
                }
            // api target 1

            androidx.core.view.ViewCompat.setBackgroundTintList(this.mboundView1, at.privatra.sdk.ui.presentation.binding.BCUICommonBindingAdaptersKt.convertIntToColorStateList(viewModelBadgeBackgroundColor));
            this.mboundView1.setImageDrawable(viewModelBadgeDrawable);
            at.privatra.sdk.ui.presentation.binding.BCUICommonBindingAdaptersKt.setBackgroundTint(this.mboundView2, at.privatra.sdk.ui.presentation.binding.BCUICommonBindingAdaptersKt.convertIntToColorStateList(viewModelBadgeBorderColor));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelBadgeCount);
            // The count text takes the badge background color, while the tint of the text view
            // uses the border color.
            this.mboundView2.setTextColor(viewModelBadgeBackgroundColor);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
