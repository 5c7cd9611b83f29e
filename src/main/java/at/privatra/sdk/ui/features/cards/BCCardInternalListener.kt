/*
 * Lets card pages report state changes, camera flash toggles, in-app web links and progress
 * visibility to their host.
 */
package at.privatra.sdk.ui.features.cards

internal interface BCCardInternalListener {
    fun onCardStateChanged(fragmentState: FragmentState)
    fun onCameraFlashStateChanged(isCameraFlashActivated: Boolean)
    fun onOpenWebViewUrlInternal(url: String)
    fun showProgress(isVisible: Boolean)
}
