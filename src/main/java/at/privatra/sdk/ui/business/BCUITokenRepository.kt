package at.privatra.sdk.ui.business

import at.privatra.sdk.token.BCSdkState
import at.privatra.sdk.token.BCTokenManager
import at.privatra.sdk.token.BCUiSdkConfig

class BCUITokenRepository: BCUIITokenRepository {

    /** The token manager backing this repository */
    private var tokenManager: BCTokenManager = BCTokenManager.Instance.get()

    override val uiSdkConfig: BCUiSdkConfig? get() = tokenManager.getUiSdkConfig()

    /** True if the SDK is in the registered state */
    override fun isSdkRegistered(): Boolean {
        return tokenManager.getState() == BCSdkState.SDK_REGISTERED
    }

    /** True if the token manager is unlocked */
    override fun isUnlocked() : Boolean {
        return tokenManager.isUnlocked()
    }

}
