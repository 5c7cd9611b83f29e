package com.jalmevio.privatra.presentation.viewservices

/**
 * Back navigation
 */
object BackNavigationRequest : NavigationRequestModel()
