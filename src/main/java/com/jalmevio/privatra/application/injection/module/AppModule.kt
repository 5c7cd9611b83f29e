/*
 * Provides application-level objects built around the BCApplication passed in: analytics clients,
 * lifecycle and network observers, a permission manager and a token SDK reset handler. Every
 * provider except the Application one is @Singleton, so AppComponent builds each once. The
 * unscoped Application binding always returns the same stored app.
 */
package com.jalmevio.privatra.application.injection.module

import android.app.Application
import com.google.firebase.analytics.FirebaseAnalytics
import com.jalmevio.privatra.application.BCApplication
import com.jalmevio.privatra.business.IAppSettings
import com.jalmevio.privatra.business.tracking.AdjustHelper
import com.jalmevio.privatra.presentation.components.TokenSdkResetHandler
import com.jalmevio.privatra.presentation.viewservices.AppLifecycleObserver
import com.jalmevio.privatra.presentation.viewservices.AppNetworkObserver
import com.jalmevio.privatra.presentation.viewservices.PermissionManager
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class AppModule(private val app: BCApplication) {

    @Provides
    @Singleton
    fun provideFirebaseAnalytics(context: Application): FirebaseAnalytics {
        return FirebaseAnalytics.getInstance(context)
    }

    @Provides
    @Singleton
    fun provideAdjustTracker(): AdjustHelper {
        return AdjustHelper()
    }

    @Provides
    @Singleton
    fun provideAppLifecycleObserver() = AppLifecycleObserver()

    /**
     * Exposes BCApplication as plain Application, the type that other providers and
     * AppComponent.application() request.
     */
    @Provides
    fun provideApplicationContext(): Application = app

    @Provides
    @Singleton
    fun providePermissionManager() = PermissionManager()

    @Provides
    @Singleton
    fun provideAppNetworkObserver(context: Application) = AppNetworkObserver(context)

    @Provides
    @Singleton
    fun provideTokenSdkResetHandler(appSettings: IAppSettings) = TokenSdkResetHandler(appSettings)
}
