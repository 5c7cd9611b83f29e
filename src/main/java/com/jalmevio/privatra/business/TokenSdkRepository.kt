/*
 * Wraps the token SDK manager for the rest of the app. Construction calls initSdk, which picks the
 * environment from the application flags and stores the manager, and the other members delegate to
 * it. Guarded getters turn a BCTokenException into a fallback value. Callback methods hand a
 * synchronously thrown BCTokenException to the callback's onError, so callers handle failures in
 * one place. Fingerprint use is requested only when the device reports it available and either the
 * SDK or the app settings has it enabled.
 */
package com.jalmevio.privatra.business

import android.app.Application

import androidx.fragment.app.FragmentActivity

import at.privatra.sdk.token.BCBiometricPromptInfo
import at.privatra.sdk.token.BCSdkState
import at.privatra.sdk.token.BCTokenException
import at.privatra.sdk.token.BCTokenManager
import at.privatra.sdk.token.BCTokenManager.BCTokenFingerprintCallback
import at.privatra.sdk.token.BCTokenManager.BCTokenResetCallback
import at.privatra.sdk.token.BCTokenManager.BCTokenResultCallback

import com.adjust.sdk.Adjust
import com.jalmevio.privatra.R
import com.jalmevio.privatra.application.BCApplication
import com.jalmevio.privatra.business.util.BCLog
import com.jalmevio.privatra.presentation.components.TokenSdkResetHandler

class TokenSdkRepository(private val context: Application, private val appSettings: IAppSettings, private val resetHandler: TokenSdkResetHandler) : ITokenSdkRepository {
    /**
     * Stays unassigned if the SDK init call throws. Members that read it then throw
     * UninitializedPropertyAccessException, which no handler here catches. isInitialized avoids
     * this field and asks the SDK singleton instead.
     */
    private lateinit var tokenManager: BCTokenManager

    init {
        initSdk()
    }

    /**
     * sdkState, isUnlocked, isSdkRegistered, isFingerprintAvailable and numOfMaxUnlockAttempts
     * have no try, so SDK exceptions from them reach the caller.
     */
    override val sdkState: BCSdkState
        get() = tokenManager.state

    /**
     * Returns an empty string when the SDK throws, so callers must treat an empty value as no id.
     */
    override val privaTraId: String
        get() = try {
            tokenManager.privaTraID
        } catch (e: BCTokenException) {
            ""
        }

    /**
     * Returns -1 when the SDK throws, a value callers must read as unknown rather than as a
     * length.
     */
    override val pinLength: Int
        get() = try {
            tokenManager.pinLength
        } catch (e: BCTokenException) {
            -1
        }

    override val walletId: String
        get() = try {
            tokenManager.activeUserId
        } catch (e: BCTokenException) {
            ""
        }

    override val isUnlocked: Boolean
        get() = tokenManager.isUnlocked()

    override val isSdkRegistered: Boolean
        get() = tokenManager.state == BCSdkState.SDK_REGISTERED

    override val isFingerprintAvailable: Boolean
        get() = tokenManager.isFingerprintAvailable()

    /**
     * False on failure, which also turns off fingerprint keeping in changePin.
     */
    override val isFingerprintActive: Boolean
        get() = try {
            tokenManager.isFingerprintActive
        } catch (e: BCTokenException) {
            false
        }

    /**
     * Returns -1 on failure, as with pinLength.
     */
    override val numOfFailedUnlocks: Int
        get() = try {
            tokenManager.numOfFailedUnlocks
        } catch (e: BCTokenException) {
            -1
        }

    override val numOfMaxUnlockAttempts: Int
        get() = tokenManager.numOfMaxUnlockAttempts

    /**
     * True only if the SDK singleton lookup succeeds; it does not read tokenManager.
     */
    override val isInitialized: Boolean
        get() = try {
            BCTokenManager.Instance.get()
            true
        } catch (e: BCTokenException) {
            false
        }

    override fun changePin(oldPin: ByteArray, newPin: ByteArray, callback: BCTokenResultCallback<Boolean>) {
        try {
            tokenManager.changePin(
                    oldPin,
                    newPin,
                    isFingerprintAvailable && isFingerprintActive,
                    callback)
        } catch (e: BCTokenException) {
            callback.onError(e)
        }
    }

    override fun deactivateFingerprint(): Boolean = try {
        tokenManager.deactivateFingerprint()
    } catch (e: BCTokenException) {
        false
    }

    override fun initSdk() {
        // Staging is checked before sandbox, so it wins when both flags are set; neither gives
        // production.
        val environment = when {
            BCApplication.isStaging -> BCTokenManager.Environment.STAGING
            BCApplication.isSandbox -> BCTokenManager.Environment.SANDBOX
            else -> BCTokenManager.Environment.PRODUCTION
        }

        try {
            tokenManager = BCTokenManager.Instance.init(
                    context,
                    environment,
                    resetHandler,
                    appSettings.customEndpoint
            )
        } catch (e: Exception) {
            // Any exception is logged and swallowed, so construction does not fail on it.
            // tokenManager then keeps its prior value or stays unassigned.
            BCLog.e("TokenSdkRepository", "Failed to initialize TokenSDK!", e)
        }
    }

    override fun lock() {
        try {
            tokenManager.lock()
        } catch (e: BCTokenException) {
            // failures while locking are ignored
        }
    }

    override fun requestNewCardUrl(callback: BCTokenResultCallback<String>) {
        try {
            tokenManager.getNewCardUrl(callback)
        } catch (e: BCTokenException) {
            callback.onError(e)
        }
    }

    override fun requestOnboardingUrl(callbackUrl: String, callback: BCTokenResultCallback<String>) {
        try {
            tokenManager.requestOnboardingUrl(callbackUrl, callback)
        } catch (e: BCTokenException) {
            callback.onError(e)
        }
    }

    override fun requestPortalUrl(callback: BCTokenResultCallback<String>) {
        try {
            tokenManager.getPortalUrl(callback)
        } catch (e: BCTokenException) {
            callback.onError(e)
        }
    }

    override fun requestTermsOfConditionsUrl(callback: BCTokenResultCallback<String>) {
        try {
            tokenManager.requestTermsOfConditionsUrl(callback)
        } catch (e: BCTokenException) {
            callback.onError(e)
        }
    }

    /**
     * True only means reset returned without throwing a BCTokenException; other exceptions
     * propagate.
     */
    override fun reset(): Boolean = try {
        tokenManager.reset()
        true
    } catch (e: BCTokenException) {
        false
    }

    override fun setResetCallback(callback: BCTokenResetCallback) {
        tokenManager.setResetCallback(callback)
    }

    override fun setupPin(pinCode: ByteArray, callback: BCTokenResultCallback<Boolean>) {
        try {
            // Passes the host from the sdk_host resource and Adjust's adid. Fingerprint is
            // requested only if the device supports it and it is enabled in app settings.
            tokenManager.setupPin(pinCode, context.getString(R.string.sdk_host),
                    Adjust.getAdid(),
                    isFingerprintAvailable && appSettings.isFingerprintEnabled,
                    callback)
        } catch (e: BCTokenException) {
            callback.onError(e)
        }
    }

    /**
     * Errors while stopping are ignored, as in lock.
     */
    override fun stopUnlockWithBiometric() {
        try {
            tokenManager.stopUnlockWithBiometric()
        } catch (e: BCTokenException) {

        }
    }
    override fun stopUnlockWithFingerprint() {
        try {
            tokenManager.stopUnlockWithFingerprint()
        } catch (e: BCTokenException) {

        }
    }

    override fun unlock(pinCode: ByteArray, callback: BCTokenResultCallback<Boolean>) {
        try {
            // The fingerprint flag comes from the app setting, as in setupPin.
            tokenManager.unlockWithPin(pinCode, isFingerprintAvailable && appSettings.isFingerprintEnabled, callback)
        } catch (e: BCTokenException) {
            callback.onError(e)
        }
    }

    /**
     * Builds the prompt from the fingerprint string resources with an empty subtitle.
     * BCTokenException is not caught and reaches the caller.
     */
    @Throws(BCTokenException::class)
    override fun unlockWithBiometric(activity: FragmentActivity, callback: BCTokenFingerprintCallback) {
        val title = context.getString(R.string.fingerprint_authentication_title)
        val subTitle = ""
        val description = context.getString(R.string.fingerprint_authentication_message)
        val cancel = context.getString(R.string.btn_cancel)

        tokenManager.unlockWithBiometric(activity, BCBiometricPromptInfo(title, subTitle, description, cancel), callback)
    }

    /**
     * Passes straight through, so BCTokenException reaches the caller as declared.
     */
    @Throws(BCTokenException::class)
    override fun unlockWithFingerprint(callback: BCTokenFingerprintCallback) {
        tokenManager.unlockWithFingerprint(callback)
    }
}
