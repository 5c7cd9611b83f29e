/*
 * Supplies bindings tied to one screen: the hosting activity, a context, and navigation, dialog,
 * progress and analytics services. It holds an activity, a fragment or both. Providers prefer the
 * fragment or its activity and fall back to the stored activity with a non-null assertion. None of
 * these bindings is scoped, so every injection point gets a new instance.
 */
package com.jalmevio.privatra.application.injection.module

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.jalmevio.privatra.application.injection.annotations.ActivityContext
import com.jalmevio.privatra.business.ITokenSdkRepository
import com.jalmevio.privatra.business.tracking.AnalyticsTracker
import com.jalmevio.privatra.business.tracking.AnalyticsTrackerImpl
import com.jalmevio.privatra.presentation.viewservices.AlertDialogService
import com.jalmevio.privatra.presentation.viewservices.IDialogService
import com.jalmevio.privatra.presentation.viewservices.IProgressService
import com.jalmevio.privatra.presentation.viewservices.NavigationService
import com.jalmevio.privatra.presentation.viewservices.ProgressService
import dagger.Module
import dagger.Provides

@Module
open class ActivityModule(private val activity: FragmentActivity?, private val fragment: Fragment?) {

    /**
     * fragment.activity is read here at construction and is null if the fragment is not yet
     * attached. The providers look up fragment.activity again when they are called.
     */
    constructor(fragment: Fragment) : this(fragment.activity, fragment)
    constructor(activity: FragmentActivity) : this(activity, null)

    @Provides
    fun provideFragmentActivity(): FragmentActivity = fragment?.activity ?: activity!!

    @Provides
    fun provideActivity(): Activity = fragment?.activity ?: activity!!

    @Provides
    open fun provideNavigationService(tokenSdkRepository: ITokenSdkRepository) =
        if (fragment != null) NavigationService(fragment, tokenSdkRepository) else NavigationService(
            activity!!,
            tokenSdkRepository
        )

    @Provides
    fun provideProgressService(activity: FragmentActivity): IProgressService {
        return ProgressService(activity)
    }

    @Provides
    fun provideDialogService(tokenSdkRepository: ITokenSdkRepository): IDialogService =
        if (fragment != null) AlertDialogService(
            fragment,
            tokenSdkRepository
        ) else AlertDialogService(activity!!, tokenSdkRepository)

    @Provides
    @ActivityContext
    fun provideContext(): Context = fragment?.context ?: activity!!

    @Provides
    fun provideAnalyticsTracker(
        activity: FragmentActivity,
        firebaseAnalytics: FirebaseAnalytics,
        tokenSdkRepository: ITokenSdkRepository
    ): AnalyticsTracker {
        return AnalyticsTrackerImpl(activity, firebaseAnalytics, tokenSdkRepository)
    }
}
