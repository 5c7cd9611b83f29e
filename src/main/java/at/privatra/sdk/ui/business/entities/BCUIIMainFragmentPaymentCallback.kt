/*
 * Optional host callbacks reporting payment success or failure for a card.
 */
package at.privatra.sdk.ui.business.entities

import at.privatra.sdk.token.BCCard

interface BCUIIMainFragmentPaymentCallback {
    fun paymentDidSucceed(card: BCCard)
    fun paymentDidFail(card: BCCard)
}
