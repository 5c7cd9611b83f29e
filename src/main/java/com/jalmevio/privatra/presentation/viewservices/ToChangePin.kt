package com.jalmevio.privatra.presentation.viewservices

/**
 * View service request for showing the change pin view.
 */
object ToChangePin : NavigationRequestModel()
