/*
 * Optional host hooks for web view load start, progress and completion.
 */
package at.privatra.sdk.ui.business.entities

interface BCUIIMainFragmentExtendedWebViewCallback {
    fun didStartLoadingWebView()
    fun estimatedLoadingProgress(process: Int)
    fun didFinishLoadingWebView()
}
