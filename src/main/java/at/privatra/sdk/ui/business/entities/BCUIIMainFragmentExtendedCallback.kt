/*
 * Optional host callbacks for showing typed errors and confirming payments.
 */
package at.privatra.sdk.ui.business.entities

interface BCUIIMainFragmentExtendedCallback {
    fun showError(title: String, message: String, errorType: BCUIErrorType)
    /**
     * The host answers by calling accepted with an Int, or denied with no arguments.
     */
    fun requestPaymentConfirmation(
            amount: Int,
            currency: String,
            merchant: String,
            acceptsTips: Boolean,
            accepted: (Int) -> Unit,
            denied: () -> Unit)
    fun paymentDidSucceed(amount: Int, currency: String, merchant: String)
    fun paymentDidFail(amount: Int, currency: String, merchant: String)
}
