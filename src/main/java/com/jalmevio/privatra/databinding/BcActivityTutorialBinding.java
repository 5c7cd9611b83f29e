/*
 * Declares the tutorial screen layout binding. It holds final references to the coordinator, app
 * bar, collapsing toolbar, fragment container, help and next buttons, text switcher and texture
 * view, plus a bindable TutorialViewModel field that subclasses set. The static inflate and bind
 * methods load or attach R.layout.bc_activity_tutorial. The shorter overloads pass
 * DataBindingUtil's default component to the deprecated overloads that take one.
 */
package com.jalmevio.privatra.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.jalmevio.privatra.R;
import com.jalmevio.privatra.presentation.viewmodels.welcome.TutorialViewModel;

public abstract class BcActivityTutorialBinding extends ViewDataBinding {

    @NonNull
    public final CoordinatorLayout activityCoordinatorLayout;

    @NonNull
    public final AppBarLayout appbar;

    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;

    @NonNull
    public final RelativeLayout fragmentContainer;

    /**
     * The help and next buttons are the views whose clicks the implementing subclass routes to the
     * view model.
     */
    @NonNull
    public final AppCompatButton helpButton;

    @NonNull
    public final TextSwitcher infoText;

    @NonNull
    public final AppCompatButton nextButton;

    @NonNull
    public final TextureView videoView;

    /**
     * Last value passed to setViewModel; null until one is set.
     */
    @Bindable
    public TutorialViewModel mViewModel;

    /**
     * Each reference arrives already cast by the subclass from its mapped binding array;
     * _localFieldCount tells the base class how many observable fields may be registered.
     */
    public BcActivityTutorialBinding(Object _bindingComponent, View _root, int _localFieldCount,
        CoordinatorLayout activityCoordinatorLayout, AppBarLayout appbar,
        CollapsingToolbarLayout collapsingToolbar, RelativeLayout fragmentContainer,
        AppCompatButton helpButton, TextSwitcher infoText, AppCompatButton nextButton,
        TextureView videoView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.activityCoordinatorLayout = activityCoordinatorLayout;
        this.appbar = appbar;
        this.collapsingToolbar = collapsingToolbar;
        this.fragmentContainer = fragmentContainer;
        this.helpButton = helpButton;
        this.infoText = infoText;
        this.nextButton = nextButton;
        this.videoView = videoView;
    }

    public abstract void setViewModel(@Nullable TutorialViewModel viewModel);

    @Nullable
    public TutorialViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static BcActivityTutorialBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component; attachToRoot controls whether the new root is added
        // to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static BcActivityTutorialBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so no parent's layout params apply to the root.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static BcActivityTutorialBinding bind(@NonNull View view) {
        // Attaches a binding to a view already inflated from this layout.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static BcActivityTutorialBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<BcActivityTutorialBinding>inflateInternal(inflater, R.layout.bc_activity_tutorial, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static BcActivityTutorialBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<BcActivityTutorialBinding>inflateInternal(inflater, R.layout.bc_activity_tutorial, null, false, component);
    }

    @NonNull
    @Deprecated
    public static BcActivityTutorialBinding bind(@NonNull View view, @Nullable Object component) {
        // bind looks up the binding for the given view and layout id, and the result is cast to
        // this type.
        return (BcActivityTutorialBinding)bind(component, view, R.layout.bc_activity_tutorial);
    }
}
