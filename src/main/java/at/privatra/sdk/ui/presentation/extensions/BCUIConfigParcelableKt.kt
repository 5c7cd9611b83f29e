/*
 * Converts a BCUIConfig to and from BCUIConfigParcelable, a flat form that holds only plain
 * values. toParcelable copies the scalar fields and reads each optionals getter once into a field.
 * toBCUIConfig wraps those stored fields back in interface objects. The callback is not stored, so
 * a round trip gives a config whose callback ignores every event.
 */
package at.privatra.sdk.ui.presentation.extensions

import android.location.Location
import at.privatra.sdk.token.BCNotificationType
import at.privatra.sdk.ui.business.entities.BCUIConfig
import at.privatra.sdk.ui.business.entities.BCUIConfigOptionals
import at.privatra.sdk.ui.business.entities.BCUIEnvironment
import at.privatra.sdk.ui.business.entities.BCUIIMainFragmentCallback
import at.privatra.sdk.ui.business.entities.BCUIINavigationItem

/**
 * The parcelable holds no callback, so the rebuilt config gets one with empty handlers;
 * notifications, errors and navigation requests from the SDK are dropped.
 */
fun BCUIConfigParcelable.toBCUIConfig(): BCUIConfig {
    return BCUIConfig(
        appScheme = appScheme,
        callback = object : BCUIIMainFragmentCallback {
            override fun onReceiveNotification(
                identifier: Long,
                title: String,
                message: String,
                isError: Boolean,
                notificationType: BCNotificationType,
            ) {
            }

            override fun onError(exception: Exception) {
            }

            override fun overrideNavigation(
                title: String,
                leftItem: BCUIINavigationItem?,
                rightItem: BCUIINavigationItem?,
            ) {
            }

            override fun resetNavigation() {
            }

            override fun onReset() {
            }

            // Sound and vibration report true whatever the converted config returned.
            override fun isSound(): Boolean {
                return true
            }

            override fun isVibration(): Boolean {
                return true
            }
        },
        sdkHost = sdkHost,
        environment = environment,
        urlScheme = urlScheme,
        optionals = object : BCUIConfigOptionals {
            override fun topBackgroundColor(): Int? {
                return topBackgroundColor
            }

            override fun cardsTopPadding(): Int? {
                return cardsTopPadding
            }

            override fun userNotificationGranted(): Boolean {
                return userNotificationGranted
            }

            override fun overrideLocationData(): Boolean {
                return overrideLocationData
            }

            override fun locationData(): Location? {
                return locationData
            }
        },
    )
}

fun BCUIConfig.toParcelable(): BCUIConfigParcelable {
    // Copied to a local so all five reads below use the same optionals object.
    val optionals = optionals
    return BCUIConfigParcelable(
        appScheme,
        sdkHost,
        environment,
        urlScheme,
        optionals?.topBackgroundColor(),
        optionals?.cardsTopPadding(),
        optionals?.userNotificationGranted() ?: false,
        optionals?.overrideLocationData() ?: false,
        optionals?.locationData(),
    )
}
