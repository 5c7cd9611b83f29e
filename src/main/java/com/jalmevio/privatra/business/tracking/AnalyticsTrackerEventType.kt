/*
 * Lists the analytics event kinds, each tied to a string resource whose text becomes the event
 * name that AnalyticsTrackerImpl sends to Firebase Analytics.
 */
package com.jalmevio.privatra.business.tracking

import com.jalmevio.privatra.R

enum class AnalyticsTrackerEventType(val trackingResId: Int) {
    WALLET_GENERATED(R.string.firebase_event_wallet_generated),
    ONBOARDING_STARTED(R.string.firebase_event_onboarding_started),
    ONBOARDING_COMPLETED(R.string.firebase_event_onboarding_completed),
    QR_CODE_SCANNED(R.string.firebase_event_qr_code_scanned),
    CONFIRM_PAYMENT(R.string.firebase_event_confirm_payment),
    PAYMENT_SUCCESSFUL(R.string.firebase_event_payment_successful)
}
