package com.jalmevio.privatra.presentation.viewservices

/**
 * View service request for showing the activate fingerprint view.
 */
class ToActivateFingerprint(val requestCode: Int) : NavigationRequestModel()
