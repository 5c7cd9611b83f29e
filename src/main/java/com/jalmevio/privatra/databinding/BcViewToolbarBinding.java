/*
 * Declares the typed binding for the bc_view_toolbar layout: fields for its Toolbar, image and
 * progress bar. It also provides static helpers that inflate or bind that layout through the data
 * binding library. The dialog bindings above hold an instance of it for their included toolbar.
 */
package com.jalmevio.privatra.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class BcViewToolbarBinding extends androidx.databinding.ViewDataBinding {
    // views and included bindings.
    @NonNull
    public final androidx.appcompat.widget.Toolbar viewToolbar;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView viewToolbarImage;
    @NonNull
    public final android.widget.ProgressBar viewToolbarProgressBar;

    // factory methods.
    @NonNull
    public static com.jalmevio.privatra.databinding.BcViewToolbarBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent and delegates to the overload that takes an
        // explicit component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static com.jalmevio.privatra.databinding.BcViewToolbarBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Binds an existing view tree; the view must have been inflated from bc_view_toolbar for the
     * cast in the delegate to succeed.
     */
    public static com.jalmevio.privatra.databinding.BcViewToolbarBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    //region deprecated
    @Deprecated
    @NonNull
    public static com.jalmevio.privatra.databinding.BcViewToolbarBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable java.lang.Object component) {
        // inflateInternal inflates R.layout.bc_view_toolbar and returns its binding; the view is
        // added to root only when attachToRoot is true.
        return androidx.databinding.ViewDataBinding.<com.jalmevio.privatra.databinding.BcViewToolbarBinding>inflateInternal(inflater, com.jalmevio.privatra.R.layout.bc_view_toolbar, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull
    public static com.jalmevio.privatra.databinding.BcViewToolbarBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable java.lang.Object component) {
        // Inflates with no parent and without attaching, so the caller decides where the returned
        // root goes.
        return androidx.databinding.ViewDataBinding.<com.jalmevio.privatra.databinding.BcViewToolbarBinding>inflateInternal(inflater, com.jalmevio.privatra.R.layout.bc_view_toolbar, null, false, component);
    }
    @Deprecated
    public static com.jalmevio.privatra.databinding.BcViewToolbarBinding bind(@NonNull android.view.View view, @Nullable java.lang.Object component) {
        return (com.jalmevio.privatra.databinding.BcViewToolbarBinding)bind(component, view, com.jalmevio.privatra.R.layout.bc_view_toolbar);
    }
    //endregion

    public BcViewToolbarBinding(@Nullable java.lang.Object _bindingComponent, @NonNull View _root, int _localFieldCount, @NonNull androidx.appcompat.widget.Toolbar viewToolbar, @NonNull androidx.appcompat.widget.AppCompatImageView viewToolbarImage, @NonNull android.widget.ProgressBar viewToolbarProgressBar) {
        // The three view references are final and set once here; the implementation passes 0 as
        // the local field count because nothing is observed.
        super(_bindingComponent, _root, _localFieldCount);
        this.viewToolbar = viewToolbar;
        this.viewToolbarImage = viewToolbarImage;
        this.viewToolbarProgressBar = viewToolbarProgressBar;
    }
}
