/*
 * Reports the payment flow to the host: a confirmation request with a callback for the answer,
 * then success or failure for amount, currency and merchant, or a typed error.
 */
package at.privatra.sdk.ui.features.cards

import at.privatra.sdk.ui.PrivaTraBox
import at.privatra.sdk.ui.business.entities.BCUIErrorType

internal interface BCPaymentResultListener {
    fun requestPaymentConfirmation(
        amount: Int,
        currency: String,
        merchant: String,
        acceptTips: Boolean,
        callback: PrivaTraBox.BCUIPaymentCallback
    )

    fun paymentDidSucceed(amount: Int, currency: String, merchant: String)

    fun paymentDidFail(amount: Int, currency: String, merchant: String)

    fun paymentError(title: String, message: String, errorType: BCUIErrorType)
}
