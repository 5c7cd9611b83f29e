package at.privatra.sdk.ui.presentation.viewservices

/**
 * Provides access to a progress bar that can be displayed on the user interface.
 */
interface BCUIIProgressService {

    /**
     * Property for displaying and hiding a progress bar.
     */
    var progressVisible: Boolean
}
