/*
 * Wraps a Context so callers can ask BCNetworkUtil about connection state or a bad network without
 * passing the context each time.
 */
package at.privatra.sdk.ui.presentation.viewservices

import android.content.Context

import at.privatra.sdk.core.network.BCNetworkUtil

class BCUINetworkObserver(val context: Context) {

    fun isBadNetwork(): Boolean {
        return BCNetworkUtil.isBadNetwork(context)
    }

    fun isNetworkConnected(): Boolean {
        return BCNetworkUtil.isNetworkConnected(context)
    }
}
