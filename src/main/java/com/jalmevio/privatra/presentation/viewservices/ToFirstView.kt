package com.jalmevio.privatra.presentation.viewservices

/**
 * View service request for showing the first view.
 */
object ToFirstView : NavigationRequestModel()
