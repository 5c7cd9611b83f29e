/*
 * Required host callback contract covering vibration and sound preferences, incoming
 * notifications, errors, reset, and replacing or restoring the navigation bar.
 */
package at.privatra.sdk.ui.business.entities

import at.privatra.sdk.token.BCNotificationType

interface BCUIIMainFragmentCallback {
    fun isVibration(): Boolean
    fun isSound(): Boolean
    fun onReceiveNotification(
            identifier: Long,
            title: String,
            message: String,
            isError: Boolean,
            notificationType: BCNotificationType
    )
    fun onError(exception: Exception)
    fun onReset()
    /**
     * Either navigation item may be null, while the title is always required.
     */
    fun overrideNavigation(
            title: String,
            leftItem: BCUIINavigationItem?,
            rightItem: BCUIINavigationItem?
    )
    fun resetNavigation()
}
