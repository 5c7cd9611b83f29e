/*
 * Creates TutorialViewModel objects for Dagger: get() reads an Application from the stored
 * provider on every call and passes it to the constructor, so each call yields a new view model
 * rather than a cached one.
 */
package com.jalmevio.privatra.presentation.viewmodels.welcome;

import android.app.Application;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class TutorialViewModel_Factory implements Factory<TutorialViewModel> {
    public final Provider<Application> applicationProvider;

    public TutorialViewModel_Factory(Provider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    @Override
    public TutorialViewModel get() {
        return provideInstance(applicationProvider);
    }

    public static TutorialViewModel_Factory create(Provider<Application> applicationProvider) {
        return new TutorialViewModel_Factory(applicationProvider);
    }

    public static TutorialViewModel newTutorialViewModel(Application application) {
        return new TutorialViewModel(application);
    }

    /**
     * Reads the provider once per call, and get() delegates here; newTutorialViewModel skips the
     * provider when an Application is already at hand.
     */
    public static TutorialViewModel provideInstance(Provider<Application> applicationProvider) {
        TutorialViewModel instance = new TutorialViewModel(applicationProvider.get());
        return instance;
    }

}
