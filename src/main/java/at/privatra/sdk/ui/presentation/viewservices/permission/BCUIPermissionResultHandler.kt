package at.privatra.sdk.ui.presentation.viewservices.permission

internal interface BCUIPermissionResultHandler {
    fun granted()

    fun notGranted()

    fun denied()
}
