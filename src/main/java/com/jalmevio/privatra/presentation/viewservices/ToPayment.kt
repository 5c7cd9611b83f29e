package com.jalmevio.privatra.presentation.viewservices

/**
 * View service request for showing the payment view.
 */
object ToPayment : NavigationRequestModel()
