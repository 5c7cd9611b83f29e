/*
 * Binds the web view fragment layout. The root layout, a progress bar and the web view are mapped
 * into the binding, and pending work is tracked in mDirtyFlags, which invalidateAll sets to 0x2
 * and executeBindings clears.
 */
package at.privatra.sdk.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import at.privatra.sdk.ui.BR;
import at.privatra.sdk.ui.R;

public class PrivatraSdkUiFragmentWebviewBindingImpl extends PrivatraSdkUiFragmentWebviewBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The values are indexes into the array that mapBindings fills. The root takes index 0, so
        // the progress bar is 1 and the web view is 2, which matches the casts in the second
        // constructor.
        sViewsWithIds.put(R.id.privatra_sdk_ui_fragment_webview_progress_bar, 1);
        sViewsWithIds.put(R.id.privatra_sdk_ui_fragment_webview_webview, 2);
    }

    public PrivatraSdkUiFragmentWebviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the number of views mapped: the root and the two views listed with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public PrivatraSdkUiFragmentWebviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ProgressBar) bindings[1]
            , (at.privatra.sdk.ui.presentation.widgets.BCUIWebViewPWA) bindings[2]
            );
        ((android.widget.RelativeLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps the flags consistent with a hasPendingBindings or executeBindings call
        // running at the same time.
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
        // Any id other than loading returns false, which tells the caller that this layout has no
        // such variable.
        if (BR.loading == variableId) {
            setLoading((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLoading(@Nullable Boolean Loading) {
        this.mLoading = Loading;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // 0x2: everything invalidated
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
