package com.jalmevio.privatra.presentation.viewservices

/**
 * View service request for showing the settings view.
 */
object ToSettings : NavigationRequestModel()
