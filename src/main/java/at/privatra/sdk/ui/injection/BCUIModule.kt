/*
 * Implements the component for one screen, resolving activity-bound services from the fragment's
 * host activity when a fragment is given, and otherwise from the activity. The network observer,
 * dialog, progress, navigation and location services are built anew on each call. The lifecycle
 * observer, the permission service and the repositories come from shared instances. The lifecycle
 * observer is created once per class load and registered with ProcessLifecycleOwner, so every
 * module hands out the same observer of process-level lifecycle events.
 */
package at.privatra.sdk.ui.injection

import android.app.Application

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ProcessLifecycleOwner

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
import at.privatra.sdk.ui.presentation.viewservices.dialogs.BCUIDialogService
import at.privatra.sdk.ui.presentation.viewservices.dialogs.BCUIProgressService
import at.privatra.sdk.ui.presentation.viewservices.navigation.BCUIINavigationHandler

class BCUIModule(val activity: FragmentActivity?, val fragment: Fragment?) : BCUIComponent {
    companion object {
        /**
         * This is initialized once with the class, so every BCUIModule instance returns this same
         * registered observer.
         */
        private val sharedLifecycleObserver = BCUILifecycleObserver().also {
            ProcessLifecycleOwner.get().lifecycle.addObserver(it)
        }
    }

    /**
     * If the fragment is detached, its activity is null and this falls back to the activity field.
     * For a fragment-built module that field is null, so the !! throws.
     */
    private fun activity() = fragment?.activity ?: activity!!

    /**
     * This resolves the application the same way as activity(), with the fragment's host activity
     * first.
     */
    override fun application(): Application {
        return fragment?.activity?.application ?: activity!!.application
    }

    override fun networkObserver(): BCUINetworkObserver =
        BCUINetworkObserver(context = activity())

    override fun lifecycleObserver(): BCUILifecycleObserver =
        sharedLifecycleObserver

    override fun dialogService(): BCUIIDialogService =
        if (fragment != null)
            /**
             * This requires the fragment to be attached; otherwise the !! throws.
             */
            BCUIDialogService(application = application(), activity = fragment.activity!!)
        else
            BCUIDialogService(application = application(), activity = activity!!)

    /**
     * Unlike the other activity-bound services, this checks for an activity and returns null
     * instead of throwing. For example, a fragment-built module whose fragment is detached has a
     * null activity field, so it falls through to null.
     */
    override fun progressService(): BCUIIProgressService? {
        return if(fragment != null && fragment.activity != null){
            BCUIProgressService(fragment.activity!!)
        } else if (activity != null){
            BCUIProgressService(activity)
        } else {
            null
        }
    }

    override fun navigationService(navigationHandler: BCUIINavigationHandler?): BCUINavigationService =
        if (navigationHandler != null)
            BCUINavigationService(navigationHandler)
        else
            BCUINavigationService()

    override fun locationService(): BCUILocationService =
        BCUILocationService()

    /**
     * This returns the shared permission instance rather than creating a new service per module.
     */
    override fun permissionService(): BCUIPermissionService {
        return BCUIPermissionService.instance
    }

    /**
     * With a config, a new repository is created and wired to the shared mCommerce and token
     * repositories.
     */
    override fun uiRepository(config: BCUIConfig?): BCUIIRepository =
        if (config != null) BCUIIRepository.createInstance(
            config = config,
            mCommerceRepository = mCommerceRepository(),
            tokenRepository = tokenRepository()
        ) else
            BCUIIRepository.instance

    override fun mCommerceRepository(): BCUIIMCommerceRepository =
        BCUIIMCommerceRepository.instance

    override fun tokenRepository(): BCUIITokenRepository =
        BCUIITokenRepository.instance
}
