/*
 * Holds typed references to the views of the bc_activity_welcome layout (coordinator, app bar,
 * collapsing toolbar, fragment container, two buttons and an info text) and to the
 * WelcomeViewModel bound to it. The inflate overloads without a component pass DataBindingUtil's
 * default component to their counterparts, which inflate bc_activity_welcome through
 * ViewDataBinding. bind attaches to a view already inflated from that layout. setViewModel is left
 * abstract for the implementing subclass; getViewModel returns the stored field unchanged.
 */
package com.jalmevio.privatra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.jalmevio.privatra.R;
import com.jalmevio.privatra.presentation.viewmodels.welcome.WelcomeViewModel;

@SuppressWarnings("unchecked")
public abstract class BcActivityWelcomeBinding extends ViewDataBinding {
  @NonNull
  public final CoordinatorLayout activityCoordinatorLayout;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final RelativeLayout fragmentContainer;

  @NonNull
  public final AppCompatButton helpButton;

  @NonNull
  public final AppCompatTextView infoText;

  @NonNull
  public final AppCompatButton nextButton;

  /**
   * Set by the subclass's setViewModel; null until a model is supplied, so getViewModel may return
   * null.
   */
  @Bindable
  public WelcomeViewModel mViewModel;

  /**
   * All seven views arrive already looked up and are kept in final fields; the base constructor
   * also receives the number of observed fields the subclass tracks.
   */
  public BcActivityWelcomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CoordinatorLayout activityCoordinatorLayout, AppBarLayout appbar,
      CollapsingToolbarLayout collapsingToolbar, RelativeLayout fragmentContainer,
      AppCompatButton helpButton, AppCompatTextView infoText, AppCompatButton nextButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityCoordinatorLayout = activityCoordinatorLayout;
    this.appbar = appbar;
    this.collapsingToolbar = collapsingToolbar;
    this.fragmentContainer = fragmentContainer;
    this.helpButton = helpButton;
    this.infoText = infoText;
    this.nextButton = nextButton;
  }

  public abstract void setViewModel(@Nullable WelcomeViewModel viewModel);

  @Nullable
  public WelcomeViewModel getViewModel() {
    return mViewModel;
  }

  public static BcActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BcActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates bc_activity_welcome under root; attachToRoot decides whether the views are added to
    // root or only take its layout parameters.
    return ViewDataBinding.<BcActivityWelcomeBinding>inflateInternal(inflater, R.layout.bc_activity_welcome, root, attachToRoot, component);
  }

  @NonNull
  public static BcActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BcActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the returned root view still has to be placed
    // in a hierarchy by the caller.
    return ViewDataBinding.<BcActivityWelcomeBinding>inflateInternal(inflater, R.layout.bc_activity_welcome, null, false, component);
  }

  public static BcActivityWelcomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BcActivityWelcomeBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for a view inflated from bc_activity_welcome and casts it to this type.
    return (BcActivityWelcomeBinding)bind(component, view, R.layout.bc_activity_welcome);
  }
}
