/*
 * Contract for sending analytics events, optionally tied to a card, and screen views by resource
 * id or by name.
 */
package com.jalmevio.privatra.business.tracking

import androidx.annotation.StringRes

import at.privatra.sdk.token.BCCard

interface AnalyticsTracker {
    fun sendEvent(eventType: AnalyticsTrackerEventType, card: BCCard? = null)
    fun sendScreen(@StringRes screenName: Int)
    fun sendScreen(screenName: String)
}
