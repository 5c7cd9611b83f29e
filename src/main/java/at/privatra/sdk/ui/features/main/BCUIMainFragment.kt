/*
 * Defines the abstract main fragment. Subclasses must implement pausing, back press handling and
 * acknowledging a notification by identifier, and they carry an optional custom endpoint and
 * optional loyalty data. The companion factory passes the config to BCUIMainFragmentImpl to build
 * the instance.
 */
package at.privatra.sdk.ui.features.main

import androidx.fragment.app.Fragment

import at.privatra.sdk.token.BCAcknowledgeType
import at.privatra.sdk.ui.business.entities.BCUIConfig
import at.privatra.sdk.ui.business.entities.BCUILoyaltyData

internal abstract class BCUIMainFragment : Fragment() {
    /**
     * Both properties are open and default to null, so subclasses may replace them with their own
     * accessors.
     */
    open var customEndpoint: String? = null
    open var loyaltyData: BCUILoyaltyData? = null

    companion object {
        fun createInstance(config: BCUIConfig): BCUIMainFragment = BCUIMainFragmentImpl.createInstance(config)
    }

    abstract fun pauseFragment()
    abstract fun onBackPressed(): Boolean
    abstract fun acknowledgeNotification(identifier: Long, acknowledgeType: BCAcknowledgeType)

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
