/*
 * Optional overrides a host implements selectively; every method has a default body, so any left
 * out yields null or false.
 */
package at.privatra.sdk.ui.business.entities

import android.location.Location

interface BCUIConfigOptionals {
    open fun cardsTopPadding(): Int? { return null }
    open fun topBackgroundColor(): Int? { return null }
    open fun locationData(): Location? { return null }
    open fun overrideLocationData(): Boolean { return false }
    open fun userNotificationGranted(): Boolean { return false }
}
