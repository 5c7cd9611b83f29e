package com.jalmevio.privatra.presentation.viewservices

/**
 * View service request for showing the webview with the given url.
 */
class ToWebView(val requestCode: Int, val title: String, val url: String, val isAnimation: Boolean = false) : NavigationRequestModel()
