/*
 * Root singleton Dagger component assembled from AppModule, AppBindingModule and ViewModelModule.
 * It hands out app-wide objects such as the lifecycle observer, the settings and token repository
 * singletons and the ViewModel factory. It also creates ActivityComponent children, which inherit
 * all of these bindings.
 */
package com.jalmevio.privatra.application.injection.component

import android.app.Application
import androidx.lifecycle.ViewModelProvider
import com.jalmevio.privatra.application.injection.module.ActivityModule
import com.jalmevio.privatra.application.injection.module.AppBindingModule
import com.jalmevio.privatra.application.injection.module.AppModule
import com.jalmevio.privatra.application.injection.module.ViewModelModule
import com.jalmevio.privatra.business.IAppSettings
import com.jalmevio.privatra.business.ITokenSdkRepository
import com.jalmevio.privatra.presentation.viewservices.AppLifecycleObserver
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(modules = [AppModule::class, AppBindingModule::class, ViewModelModule::class])
interface AppComponent {

    fun appLifecycleObserver(): AppLifecycleObserver

    fun application(): Application

    fun activityComponent(module: ActivityModule): ActivityComponent

    fun viewModelFactory(): ViewModelProvider.Factory

    fun tokenSdkRepository(): ITokenSdkRepository

    fun appSettings(): IAppSettings
}
