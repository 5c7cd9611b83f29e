package at.privatra.sdk.ui.features.cards

import android.app.Application
import at.privatra.sdk.ui.BCCardImpl
import at.privatra.sdk.ui.BCMCommerceManager
import at.privatra.sdk.ui.R
import at.privatra.sdk.ui.business.BCUIIRepository
import at.privatra.sdk.ui.presentation.viewmodles.BCUIPageViewModel

/**
 * ViewModel holding the data shown for a single card.
 *
 * @param application  The Application.
 * @param repository   The Repository.
 */
class BCUICardViewModel(application: Application, repository: BCUIIRepository) :
        BCUIPageViewModel() {

    /**
     * The card with its parameters.
     */
    var card: BCCardImpl? = null

    /**
     * The online long code of the card's barcode.
     */
    var barcode: String? = null

    /**
     * The short code of the card's barcode.
     */
    var shortCode: String? = null


    /**
     * @return Returns the name of the bank
     */
    fun getBank(): String? {
        val abank = card?.bcCard?.name
        return if (abank?.isBlank() != false && abank != getTitle()) {
            null
        } else {
            abank
        }
    }

    /**
     * @return Returns the text color resource, depending on the card's luminance
     */
    fun getTextColor(): Int {
        val luminance = card?.bcCard?.luminance
        return if (luminance != null && luminance < 128) {
            R.color.blue_code_white
        } else {
            R.color.blue_code_blue
        }
    }
    fun getTitle() = card?.bcCard?.displayName

    init {
        BCMCommerceManager.Builder.create()
        /**
         * The payment state.
         */
        val paymentState = PaymentState.PAYMENT

        /**
         * The confirm state.
         */
        val confirmState = ConfirmState.NOT_STARTED
        barcode= card?.bcBarcode?.onlineLongCode
        shortCode= card?.bcBarcode?.shortCode
    }

    fun onPause() {
    }


}
