/*
 * Declares the dependencies that UI code asks for on demand: activity-bound services, repositories
 * and the Application. The companion's get overloads are the entry point, and each returns a
 * BCUIModule bound to either an activity or a fragment, with the other argument null. Callers
 * fetch each dependency through this interface rather than constructing it themselves.
 */
package at.privatra.sdk.ui.injection

import android.app.Application

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import at.privatra.sdk.ui.business.BCUIIMCommerceRepository
import at.privatra.sdk.ui.business.BCUIIRepository
import at.privatra.sdk.ui.business.BCUIITokenRepository
import at.privatra.sdk.ui.business.entities.BCUIConfig
import at.privatra.sdk.ui.presentation.viewservices.BCUIIDialogService
import at.privatra.sdk.ui.presentation.viewservices.BCUIIProgressService
import at.privatra.sdk.ui.presentation.viewservices.BCUILifecycleObserver
import at.privatra.sdk.ui.presentation.viewservices.BCUILocationService
import at.privatra.sdk.ui.presentation.viewservices.BCUINavigationService
import at.privatra.sdk.ui.presentation.viewservices.BCUINetworkObserver
import at.privatra.sdk.ui.presentation.viewservices.BCUIPermissionService
import at.privatra.sdk.ui.presentation.viewservices.navigation.BCUIINavigationHandler

interface BCUIComponent {
    // Services
    fun networkObserver(): BCUINetworkObserver
    fun lifecycleObserver(): BCUILifecycleObserver
    fun dialogService(): BCUIIDialogService
    /**
     * This is nullable because the module returns null when it has no activity to show progress
     * in.
     */
    fun progressService(): BCUIIProgressService?
    fun navigationService(navigationHandler: BCUIINavigationHandler? = null): BCUINavigationService
    fun locationService(): BCUILocationService
    fun permissionService(): BCUIPermissionService
    // Data
    fun uiRepository(config: BCUIConfig? = null): BCUIIRepository
    fun mCommerceRepository(): BCUIIMCommerceRepository
    fun tokenRepository(): BCUIITokenRepository
    // General
    fun application(): Application

    companion object {
        fun get(activity: FragmentActivity): BCUIComponent =
            BCUIModule(activity = activity, fragment = null)
        fun get(fragment: Fragment): BCUIComponent =
            BCUIModule(activity = null, fragment = fragment)
    }
}
