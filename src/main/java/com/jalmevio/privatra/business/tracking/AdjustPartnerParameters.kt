/*
 * Holds the partner parameters for one Adjust event. The constructor stores the transaction type
 * under a fixed key, lowercased, only when it is non-empty. The map is exposed read-only, and
 * toString formats it for logging.
 */
package com.jalmevio.privatra.business.tracking

import android.text.TextUtils

import java.util.HashMap
import java.util.Locale

class AdjustPartnerParameters(transactionType: String) {
    private val mPartnerParameters: MutableMap<String, String> = HashMap<String, String>()

    /**
     * Read-only view of the same backing map, not a separate copy.
     */
    val partnerParameters: Map<String, String>
        get() = mPartnerParameters

    init {
        // "" leaves the map empty; "CARD" becomes transaction-type = card, lowercased with the
        // default locale.
        if (!TextUtils.isEmpty(transactionType)) {
            mPartnerParameters.put(KEY_TRANSACTION_TYPE, transactionType.lowercase(Locale.getDefault()))
        }
    }

    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("{")
        for ((partnerParamName, partnerParamValue) in mPartnerParameters) {
            sb.append("'$partnerParamName':'$partnerParamValue' , ")
        }

        // With one entry the buffer ends "'k':'v' , ", and deleting from length-3 to length-1
        // gives "{'k':'v' }". An empty map stays "{", so the result is "{}".
        if (sb.length > 3) {
            sb.delete(sb.length - 3, sb.length - 1)
        }

        sb.append("}")

        return sb.toString()
    }

    companion object {
        const val KEY_TRANSACTION_TYPE = "transaction-type"
    }
}
