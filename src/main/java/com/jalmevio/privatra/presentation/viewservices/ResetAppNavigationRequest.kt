package com.jalmevio.privatra.presentation.viewservices

/**
 * View service request for resetting the app.
 */
object ResetAppNavigationRequest : NavigationRequestModel()
