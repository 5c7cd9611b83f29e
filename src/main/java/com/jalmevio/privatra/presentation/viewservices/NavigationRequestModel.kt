package com.jalmevio.privatra.presentation.viewservices

/**
 * For requests for navigation
 */
abstract class NavigationRequestModel
