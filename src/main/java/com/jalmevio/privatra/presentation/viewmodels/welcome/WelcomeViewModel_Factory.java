/*
 * Creates WelcomeViewModel objects for Dagger: get() reads an Application from the stored provider
 * on every call and hands it to the constructor, so each call yields a new view model rather than
 * a cached one.
 */
package com.jalmevio.privatra.presentation.viewmodels.welcome;

import android.app.Application;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class WelcomeViewModel_Factory implements Factory<WelcomeViewModel> {
    public final Provider<Application> applicationProvider;

    public WelcomeViewModel_Factory(Provider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    @Override
    public WelcomeViewModel get() {
        return provideInstance(applicationProvider);
    }

    public static WelcomeViewModel_Factory create(Provider<Application> applicationProvider) {
        return new WelcomeViewModel_Factory(applicationProvider);
    }

    public static WelcomeViewModel newWelcomeViewModel(Application application) {
        return new WelcomeViewModel(application);
    }

    /**
     * Reads the provider once per call, and get() delegates here; newWelcomeViewModel skips the
     * provider when an Application is already at hand.
     */
    public static WelcomeViewModel provideInstance(Provider<Application> applicationProvider) {
        WelcomeViewModel instance = new WelcomeViewModel(applicationProvider.get());
        return instance;
    }

}
