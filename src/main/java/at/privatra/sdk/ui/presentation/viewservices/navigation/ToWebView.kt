/*
 * A navigation request that carries the url string the web view should open.
 */
package at.privatra.sdk.ui.presentation.viewservices.navigation

class ToWebView(val url: String) : BCUINavigationRequestModel()
