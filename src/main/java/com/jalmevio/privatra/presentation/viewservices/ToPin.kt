package com.jalmevio.privatra.presentation.viewservices

/**
 * View service request for showing the pin view.
 */
object ToPin : NavigationRequestModel()
