package com.jalmevio.privatra.presentation.viewservices

/**
 * View service request for showing the welcome view.
 */
object ToWelcome : NavigationRequestModel()
