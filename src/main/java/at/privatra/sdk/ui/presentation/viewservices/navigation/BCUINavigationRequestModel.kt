/*
 * Sealed root of the navigation requests a view can be asked to perform.
 */
package at.privatra.sdk.ui.presentation.viewservices.navigation

sealed class BCUINavigationRequestModel
