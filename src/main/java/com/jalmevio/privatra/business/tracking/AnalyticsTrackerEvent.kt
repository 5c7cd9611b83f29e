/*
 * Value holder for one analytics event with its optional wallet and contract ids.
 */
package com.jalmevio.privatra.business.tracking

data class AnalyticsTrackerEvent(
    val eventType: AnalyticsTrackerEventType,
    val timestamp: Long,
    val walletId: String?,
    val contractId: String?
)
