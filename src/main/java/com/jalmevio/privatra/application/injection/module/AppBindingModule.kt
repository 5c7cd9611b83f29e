/*
 * Binds the settings, Bluetooth SDK and token SDK interfaces to their concrete classes as app-wide
 * singletons. Every injection of an interface therefore receives the same instance within
 * AppComponent. Dagger must be able to build each concrete class from its own bindings.
 */
package com.jalmevio.privatra.application.injection.module

import com.jalmevio.privatra.business.BluetoothSdkRepository
import com.jalmevio.privatra.business.IAppSettings
import com.jalmevio.privatra.business.IBluetoothSdkRepository
import com.jalmevio.privatra.business.ITokenSdkRepository
import com.jalmevio.privatra.business.TokenSdkRepository
import com.jalmevio.privatra.data.settings.AppSettings
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
abstract class AppBindingModule {

    @Binds
    @Singleton
    abstract fun bindSettings(settings: AppSettings): IAppSettings

    @Binds
    @Singleton
    abstract fun bindBluetoothSdkRepository(repo: BluetoothSdkRepository): IBluetoothSdkRepository

    @Binds
    @Singleton
    abstract fun bindTokenSdkRepository(repo: TokenSdkRepository): ITokenSdkRepository
}
