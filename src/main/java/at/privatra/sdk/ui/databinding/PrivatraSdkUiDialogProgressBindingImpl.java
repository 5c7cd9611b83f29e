/*
 * Binds a progress dialog layout whose root RelativeLayout holds a loading indicator and a text
 * view, and exposes those views through the parent binding's fields. The constructor maps the
 * inflated views into a three-slot array, hands them to the parent, tags the root and marks
 * everything dirty. State lives in mDirtyFlags, guarded by synchronizing on this. invalidateAll
 * and onChangeViewModel set bits in it, hasPendingBindings reads it, and executeBindings clears it
 * without writing to any view.
 */
package at.privatra.sdk.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import at.privatra.sdk.ui.BR;
import at.privatra.sdk.ui.R;

public class PrivatraSdkUiDialogProgressBindingImpl extends PrivatraSdkUiDialogProgressBinding  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // The slot numbers in this map are the indexes the second constructor reads: the indicator
        // lands in bindings[1] and the text in bindings[2], and slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.privatra_sdk_ui_dialog_progress_indicator, 1);
        sViewsWithIds.put(R.id.privatra_sdk_ui_dialog_progress_text, 2);
    }

    public PrivatraSdkUiDialogProgressBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    public PrivatraSdkUiDialogProgressBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observable local fields and matches the single case 0 handled in
        // onFieldChange.
        super(bindingComponent, root, 1
            , (at.privatra.sdk.ui.presentation.widgets.BCUILoadingIndicatorView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[0]
            );
        // content is the root RelativeLayout from bindings[0]; its tag is cleared before
        // setRootTag links this binding to root.
        this.content.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones starting value with 0x2, so a new binding reports pending
                // bindings until executeBindings runs.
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
            setViewModel((at.privatra.sdk.ui.presentation.viewmodles.dialogs.BCUIDialogViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable at.privatra.sdk.ui.presentation.viewmodles.dialogs.BCUIDialogViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                at.privatra.sdk.ui.presentation.viewmodles.dialogs.BCUIDialogViewModel viewModel = (at.privatra.sdk.ui.presentation.viewmodles.dialogs.BCUIDialogViewModel) object;
                return onChangeViewModel(fieldId);
        }
        return false;
    }
    public final boolean onChangeViewModel(int fieldId) {
        // Only the whole-object change id marks the view model dirty; any single property id
        // returns false and leaves the flags unchanged.
        if (fieldId == BR._all) {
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
            mDirtyFlags = 0;
        }
    }
    // 0x1: view model changed, 0x2: everything invalidated
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
