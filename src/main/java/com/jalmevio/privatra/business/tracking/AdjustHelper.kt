/*
 * Turns app events into Adjust events and sends them to the Adjust SDK, without keeping any state.
 * The public entry points take either an action enum value or an Activity and look up the event
 * token in string resources. They then pass it through the private overloads, which wrap an
 * optional transaction type in AdjustPartnerParameters. The last overload builds the AdjustEvent,
 * copies the parameters onto it, logs it and calls Adjust.trackEvent.
 */
package com.jalmevio.privatra.business.tracking

import android.app.Activity
import android.content.Context

import androidx.fragment.app.Fragment

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.jalmevio.privatra.R
import com.jalmevio.privatra.business.util.BCLog
import com.jalmevio.privatra.presentation.views.payment.PaymentActivity

class AdjustHelper {

    fun trackActionEvent(context: Context, actionEvent: AdjustActionEvent) {
        // An empty transaction type makes AdjustPartnerParameters add no key, so the event goes
        // out with no partner parameters.
        trackActionEvent(context, actionEvent, "")
    }

    fun trackActionEvent(
        context: Context,
        actionEvent: AdjustActionEvent,
        transactionType: String,
    ) {
        // Each action value picks its own token resource, and both pass the transaction type
        // through unchanged.
        when (actionEvent) {
            AdjustActionEvent.FIRST_TRANSACTION_SUCCESSFUL -> {
                val eventToken = context.getString(R.string.adjust_event_first_transaction_successful)
                trackEvent(eventToken, transactionType)
            }

            AdjustActionEvent.TRANSACTION_SUCCESSFUL -> {
                val eventToken = context.getString(R.string.adjust_event_transaction_successful)
                trackEvent(eventToken, transactionType)
            }
        }
    }

    fun trackEvent(activity: Activity) {
        // Only a PaymentActivity produces an event, using the activation token; any other activity
        // sends nothing.
        when (activity) {
            is PaymentActivity -> {
                val eventToken = activity.getString(R.string.adjust_event_activation_successful)
                // Goes through the empty transaction type path, so no partner parameters are
                // attached.
                trackEvent(eventToken)
            }

            else -> {}
        }
    }

    fun trackEvent(fragment: Fragment) {}

    private fun trackEvent(eventToken: String) {
        trackEvent(eventToken, "")
    }

    private fun trackEvent(eventToken: String, transactionType: String) {
        trackEvent(eventToken, AdjustPartnerParameters(transactionType))
    }

    private fun trackEvent(eventToken: String?, partnerParameters: AdjustPartnerParameters?) {
        // A null token returns before any event is built or logged.
        if (eventToken == null) {
            return
        }

        val event = AdjustEvent(eventToken)

        // Each map entry becomes one partner parameter; for example, transactionType "CARD" is
        // added as transaction-type = card.
        partnerParameters?.let {
            for ((parameterKey, parameterValue) in partnerParameters.partnerParameters) {
                event.addPartnerParameter(parameterKey, parameterValue)
            }
        }

        // The log line uses AdjustPartnerParameters.toString to show the parameters before the
        // event is handed to Adjust.
        BCLog.i(TAG, "Event tracked '${eventToken}' with partner parameters ${partnerParameters!!.toString()}")
        Adjust.trackEvent(event)
    }

    enum class AdjustActionEvent {
        TRANSACTION_SUCCESSFUL,

        FIRST_TRANSACTION_SUCCESSFUL,
    }

    companion object {
        const val TAG = "BCAdjustHelper"
    }
}
