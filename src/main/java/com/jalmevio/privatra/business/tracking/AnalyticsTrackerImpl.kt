/*
 * Sends analytics events and screen views to Firebase Analytics for one FragmentActivity.
 * sendEvent stamps the current time, reads the wallet id from the token SDK repository and the
 * contract id from the card, and puts them in a Bundle. It logs that bundle under the event type's
 * resource string. The screen calls resolve names through the same activity.
 */
package com.jalmevio.privatra.business.tracking

import android.os.Bundle

import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity

import at.privatra.sdk.token.BCCard
import at.privatra.sdk.token.BCLog

import com.google.firebase.analytics.FirebaseAnalytics
import com.jalmevio.privatra.business.ITokenSdkRepository

class AnalyticsTrackerImpl(
    private val activity: FragmentActivity,
    private val firebaseAnalytics: FirebaseAnalytics,
    private val tokenSdkRepository: ITokenSdkRepository
) : AnalyticsTracker {

    override fun sendEvent(eventType: AnalyticsTrackerEventType, card: BCCard?) {
        val event = AnalyticsTrackerEvent(
            eventType = eventType,
            timestamp = System.currentTimeMillis(),
            walletId = tokenSdkRepository.privaTraId,
            contractId = card?.contractId
        )
        val bundle = Bundle().apply {
            putLong("timestamp", event.timestamp)
            // Null wallet or contract ids are left out of the bundle rather than stored, so only
            // the timestamp is always present.
            event.walletId?.let { putString("walletId", it) }
            event.contractId?.let { putString("contractId", it) }
        }
        firebaseAnalytics.logEvent(activity.getString(event.eventType.trackingResId), bundle)
        BCLog.d("AnalyticsTracker", "${event.eventType.name} - $bundle")
    }

    override fun sendScreen(@StringRes screenName: Int) {
        sendScreen(activity.getString(screenName))
    }

    override fun sendScreen(screenName: String) {
        // A null class override lets Firebase record the activity's own class name for the screen.
        firebaseAnalytics.setCurrentScreen(activity, screenName, null)
    }
}
