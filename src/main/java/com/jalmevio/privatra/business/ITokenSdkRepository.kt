/*
 * Declares what the app uses from the token SDK: identity, PIN and fingerprint state, PIN setup
 * and change, and unlocking by PIN, fingerprint or biometric prompt. It also covers URL requests
 * and reset. Results of the asynchronous calls arrive through the SDK's result and fingerprint
 * callbacks rather than return values.
 */
package com.jalmevio.privatra.business

import androidx.fragment.app.FragmentActivity

import at.privatra.sdk.token.BCSdkState
import at.privatra.sdk.token.BCTokenException
import at.privatra.sdk.token.BCTokenManager.BCTokenFingerprintCallback
import at.privatra.sdk.token.BCTokenManager.BCTokenResetCallback
import at.privatra.sdk.token.BCTokenManager.BCTokenResultCallback

interface ITokenSdkRepository {

    val privaTraId: String

    val pinLength: Int

    val sdkState: BCSdkState

    val walletId: String

    val isFingerprintActive: Boolean

    val isFingerprintAvailable: Boolean

    val isInitialized: Boolean

    val isSdkRegistered: Boolean

    val isUnlocked: Boolean

    val numOfFailedUnlocks: Int

    val numOfMaxUnlockAttempts: Int

    fun changePin(oldPin: ByteArray, newPin: ByteArray, callback: BCTokenResultCallback<Boolean>)

    fun deactivateFingerprint(): Boolean

    fun initSdk()

    fun lock()

    fun requestNewCardUrl(callback: BCTokenResultCallback<String>)

    fun requestOnboardingUrl(callbackUrl: String, callback: BCTokenResultCallback<String>)

    fun requestPortalUrl(callback: BCTokenResultCallback<String>)

    fun requestTermsOfConditionsUrl(callback: BCTokenResultCallback<String>)

    fun reset(): Boolean

    fun setResetCallback(callback: BCTokenResetCallback)

    fun setupPin(pinCode: ByteArray, callback: BCTokenResultCallback<Boolean>)

    /**
     * These cancel an unlock started by the matching method below.
     */
    fun stopUnlockWithBiometric()
    fun stopUnlockWithFingerprint()

    fun unlock(pinCode: ByteArray, callback: BCTokenResultCallback<Boolean>)

    /**
     * Only these two declare BCTokenException, so callers must catch a failure to start the unlock
     * themselves instead of getting it through the callback.
     */
    @Throws(BCTokenException::class)
    fun unlockWithBiometric(activity: FragmentActivity, callback: BCTokenFingerprintCallback)
    @Throws(BCTokenException::class)
    fun unlockWithFingerprint(callback: BCTokenFingerprintCallback)


}
