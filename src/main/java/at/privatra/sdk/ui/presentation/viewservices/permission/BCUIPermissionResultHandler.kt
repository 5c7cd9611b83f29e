/*
 * Declares three callbacks for the outcome of a permission request.
 */
package at.privatra.sdk.ui.presentation.viewservices.permission

interface BCUIPermissionResultHandler {
    fun granted()

    fun notGranted()

    fun denied()
}
