/*
 * Immutable value holding one notification's title, message, error flag and type.
 */
package at.privatra.sdk.ui.business.entities

import at.privatra.sdk.token.BCNotificationType

/**
 * Identifier defaults to 0 when omitted, and equality compares all five fields.
 */
data class BCUINotification(
        val identifier: Long = 0,
        val title: String,
        val message: String,
        val isError: Boolean,
        val notificationType: BCNotificationType
)
