package at.privatra.sdk.ui.presentation.viewservices.navigation

interface BCUIIBackButtonParticipant {
    /**
     * Called if activity receives a back press notification.
     *
     * @return true if the event was consumed, otherwise false
     */
    fun handleBackButton(): Boolean

    /**
     * Called if a caller wants to close the current screens and return to the main screen of the app.
     * @return true if the event was consumed, otherwise false
     */
    fun handleCloseButton(): Boolean
}
