/*
 * Declares read access to the token layer's state: whether the SDK is registered, whether it is
 * unlocked, and its optional UI config. The companion lazily builds one shared
 * BCUITokenRepository.
 */
package at.privatra.sdk.ui.business

import at.privatra.sdk.token.BCUiSdkConfig

interface BCUIITokenRepository{
    val uiSdkConfig: BCUiSdkConfig?
    fun isSdkRegistered(): Boolean
    fun isUnlocked(): Boolean

    companion object {
        val instance: BCUIITokenRepository
            get() {
                if (!::repository.isInitialized) {
                    repository = BCUITokenRepository()
                }

                return repository
            }

        private lateinit var repository: BCUIITokenRepository
    }
}
