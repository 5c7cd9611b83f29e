package at.privatra.sdk.ui.presentation.viewservices.navigation

import androidx.fragment.app.Fragment

/**
 * The BCUIINavigationHandler serves as a navigation facade for the view service.
 */
interface BCUIINavigationHandler {
    /**
     * Navigates to the back level.
     */
    fun navigateBack()

    /**
     * Navigates back to the appropriate level.
     */
    fun navigateWithClose()

    /**
     * Shows the given fragment.
     *
     * @param fragment
     * Fragment to be shown.
     */
    fun showSubPage(fragment: Fragment)
}
