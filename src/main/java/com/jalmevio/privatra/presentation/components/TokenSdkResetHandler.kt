/*
 * Handles token SDK reset callbacks: a finished reset needs no action, a failure is logged, and a
 * reset caused by an invalid keystore sets the invalid-keystore notification flag in the app
 * settings.
 */
package com.jalmevio.privatra.presentation.components

import at.privatra.sdk.token.BCTokenException
import at.privatra.sdk.token.BCTokenManager

import com.jalmevio.privatra.business.IAppSettings
import com.jalmevio.privatra.business.util.BCLog

class TokenSdkResetHandler(val appSettings: IAppSettings) : BCTokenManager.BCTokenResetCallback {
    override fun onReset() {
    }

    override fun onError(e: BCTokenException) {
        BCLog.e("BCApplication", "Failed to initialize TokenSDK!", e)
    }

    override fun onResetInvalidKeystore() {
        appSettings.isInvalidKeystoreNotification = true
    }
}
