/*
 * Declares the splash screen layout binding. It holds final references to the layout's
 * coordinator, error layout, app bar, collapsing toolbar and fragment container, plus a bindable
 * SplashViewModel field whose setter subclasses supply. The static inflate and bind methods all
 * load or attach R.layout.bc_activity_splashscreen. The shorter overloads pass DataBindingUtil's
 * default component to the deprecated overloads that take a component explicitly.
 */
package com.jalmevio.privatra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.jalmevio.privatra.R;
import com.jalmevio.privatra.presentation.viewmodels.SplashViewModel;

public abstract class BcActivitySplashscreenBinding extends ViewDataBinding {

    @NonNull
    public final CoordinatorLayout activityCoordinatorLayout;

    @NonNull
    public final LinearLayout activitySplashscreenErrorLayout;

    @NonNull
    public final AppBarLayout appbar;

    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;

    @NonNull
    public final RelativeLayout fragmentContainer;

    /**
     * Holds the last view model given to setViewModel; getViewModel returns it as is, and it is
     * null until set.
     */
    @Bindable
    public SplashViewModel mViewModel;

    /**
     * _localFieldCount is the number of observable fields the subclass tracks; the view references
     * arrive from the subclass after it has mapped the layout.
     */
    public BcActivitySplashscreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
        CoordinatorLayout activityCoordinatorLayout, LinearLayout activitySplashscreenErrorLayout,
        AppBarLayout appbar, CollapsingToolbarLayout collapsingToolbar,
        RelativeLayout fragmentContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.activityCoordinatorLayout = activityCoordinatorLayout;
        this.activitySplashscreenErrorLayout = activitySplashscreenErrorLayout;
        this.appbar = appbar;
        this.collapsingToolbar = collapsingToolbar;
        this.fragmentContainer = fragmentContainer;
    }

    public abstract void setViewModel(@Nullable SplashViewModel viewModel);

    @Nullable
    public SplashViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static BcActivitySplashscreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default binding component; attachToRoot decides whether the inflated
        // root is added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static BcActivitySplashscreenBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static BcActivitySplashscreenBinding bind(@NonNull View view) {
        // Binds a view already inflated from this layout, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static BcActivitySplashscreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the splash layout by its resource id and returns its binding
        // typed as this class.
        return ViewDataBinding.<BcActivitySplashscreenBinding>inflateInternal(inflater, R.layout.bc_activity_splashscreen, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static BcActivitySplashscreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<BcActivitySplashscreenBinding>inflateInternal(inflater, R.layout.bc_activity_splashscreen, null, false, component);
    }

    @NonNull
    @Deprecated
    public static BcActivitySplashscreenBinding bind(@NonNull View view, @Nullable Object component) {
        return (BcActivitySplashscreenBinding)bind(component, view, R.layout.bc_activity_splashscreen);
    }
}
