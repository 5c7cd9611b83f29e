/*
 * Declares the typed binding for the progress dialog layout: fields for the coordinator, app bar,
 * loading indicator, collapsing toolbar and the included toolbar binding. It also provides static
 * helpers that inflate or bind bc_dialog_progress through the data binding library and return the
 * matching binding instance.
 */
package com.jalmevio.privatra.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class BcDialogProgressBinding extends androidx.databinding.ViewDataBinding {
    // views and included bindings.
    @NonNull
    public final androidx.coordinatorlayout.widget.CoordinatorLayout activityCoordinatorLayout;
    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appbar;
    @NonNull
    public final com.jalmevio.privatra.presentation.widgets.BCLoadingIndicatorView bcDialogProgressIndicator;
    @NonNull
    public final com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbar;
    @NonNull
    public final com.jalmevio.privatra.databinding.BcViewToolbarBinding toolbar;

    // factory methods.
    @NonNull
    public static com.jalmevio.privatra.databinding.BcDialogProgressBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default DataBindingComponent and delegates to the four-argument
        // inflate overload.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static com.jalmevio.privatra.databinding.BcDialogProgressBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Attaches to a view already inflated from bc_dialog_progress instead of inflating a new one.
     */
    public static com.jalmevio.privatra.databinding.BcDialogProgressBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    //region deprecated
    @Deprecated
    @NonNull
    public static com.jalmevio.privatra.databinding.BcDialogProgressBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable java.lang.Object component) {
        // inflateInternal inflates R.layout.bc_dialog_progress and returns the binding registered
        // for that layout; attachToRoot decides whether the result is added to root.
        return androidx.databinding.ViewDataBinding.<com.jalmevio.privatra.databinding.BcDialogProgressBinding>inflateInternal(inflater, com.jalmevio.privatra.R.layout.bc_dialog_progress, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull
    public static com.jalmevio.privatra.databinding.BcDialogProgressBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable java.lang.Object component) {
        // Inflates without a parent, so no layout parameters from a container apply and the root
        // is not attached anywhere.
        return androidx.databinding.ViewDataBinding.<com.jalmevio.privatra.databinding.BcDialogProgressBinding>inflateInternal(inflater, com.jalmevio.privatra.R.layout.bc_dialog_progress, null, false, component);
    }
    @Deprecated
    public static com.jalmevio.privatra.databinding.BcDialogProgressBinding bind(@NonNull android.view.View view, @Nullable java.lang.Object component) {
        // The cast relies on the library returning the binding for bc_dialog_progress; the view
        // must come from that layout.
        return (com.jalmevio.privatra.databinding.BcDialogProgressBinding)bind(component, view, com.jalmevio.privatra.R.layout.bc_dialog_progress);
    }
    //endregion

    public BcDialogProgressBinding(@Nullable java.lang.Object _bindingComponent, @NonNull View _root, int _localFieldCount, @NonNull androidx.coordinatorlayout.widget.CoordinatorLayout activityCoordinatorLayout, @NonNull com.google.android.material.appbar.AppBarLayout appbar, @NonNull com.jalmevio.privatra.presentation.widgets.BCLoadingIndicatorView bcDialogProgressIndicator, @NonNull com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbar, @NonNull com.jalmevio.privatra.databinding.BcViewToolbarBinding toolbar) {
        // _localFieldCount sets how many observed objects the subclass can register; the
        // implementation passes 1 for the toolbar.
        super(_bindingComponent, _root, _localFieldCount);
        this.activityCoordinatorLayout = activityCoordinatorLayout;
        this.appbar = appbar;
        this.bcDialogProgressIndicator = bcDialogProgressIndicator;
        this.collapsingToolbar = collapsingToolbar;
        this.toolbar = toolbar;
        // Registers the toolbar as a nested binding so the library treats it as part of this
        // binding, for example when rebinding.
        setContainedBinding(this.toolbar);
    }
}
