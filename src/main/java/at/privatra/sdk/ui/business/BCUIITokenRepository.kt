package at.privatra.sdk.ui.business

import at.privatra.sdk.token.BCUiSdkConfig

internal interface BCUIITokenRepository{
    val uiSdkConfig: BCUiSdkConfig?
    val isSdkRegistered: Boolean
    val isUnlocked: Boolean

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
