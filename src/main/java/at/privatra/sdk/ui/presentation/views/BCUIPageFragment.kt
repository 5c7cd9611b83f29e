/*
 * Base page that reaches its dialog, progress, permission and navigation services through
 * component, which must be assigned before any of them or initializeViewModel is used. Permission
 * and activity results go to the permission service first and reach the fragment's own handling
 * only when the service does not claim them.
 */
package at.privatra.sdk.ui.presentation.views

import android.content.Intent
import at.privatra.sdk.ui.injection.BCUIComponent
import at.privatra.sdk.ui.presentation.viewmodles.BCUIPageViewModel
import at.privatra.sdk.ui.presentation.viewservices.BCUIIDialogService
import at.privatra.sdk.ui.presentation.viewservices.BCUIIProgressService
import at.privatra.sdk.ui.presentation.viewservices.BCUINavigationService
import at.privatra.sdk.ui.presentation.viewservices.BCUIPermissionService

/**
 * Base class of the SDK's pages: holds the component and its services, and routes the
 * navigation requests of the page's view model to the navigation service.
 */
abstract class BCUIPageFragment : BCUIBaseFragment() {

    lateinit var component: BCUIComponent

    /**
     * Each service is fetched from the component on first use, and the same instance is kept for
     * the fragment's lifetime.
     */
    val dialogService: BCUIIDialogService by lazy { component.dialogService() }
    val progressService: BCUIIProgressService? by lazy { component.progressService() }
    val permissionService: BCUIPermissionService by lazy { component.permissionService() }

    private var navigationService: BCUINavigationService? = null

    fun initializeViewModel(viewModel: BCUIPageViewModel) {
        // The navigation service is kept so that onDestroy can dispose of the subscription to the
        // view model's requests.
        navigationService = component.navigationService().also {
            it.subscribeViewRequest(viewModel.navigationRequest)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // requireContext throws if the fragment is no longer attached when the result arrives.
        if (!permissionService.onActivityResult(requireContext(), requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (!permissionService.onRequestPermissionsResult(this, requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onDestroy() {
        // The null check covers pages that never called initializeViewModel.
        navigationService?.dispose()
        super.onDestroy()
    }
}
