/*
 * Declares the app's stored settings and flags. In these repositories only two are read:
 * customEndpoint, which is passed to both SDK inits, and isFingerprintEnabled, which gates
 * fingerprint use in PIN setup and unlock.
 */
package com.jalmevio.privatra.business

import java.util.concurrent.atomic.AtomicBoolean

interface IAppSettings {
    val isInitialized: Boolean

    var version: Int

    var isAppStart: AtomicBoolean

    var isTutorialShown: Boolean

    var isBlueBuyTutorialShown: Boolean

    var isSoundEnabled: Boolean

    var isVibrateEnabled: Boolean

    var isSystemPermissionWriteSettingsDenied: Boolean

    var isFingerprintEnabled: Boolean

    var customEndpoint: String?

    var isInvalidKeystoreNotification: Boolean

    var urlScheme: String?

    fun setCurrentVersion()

    fun resetUrlScheme()

    fun clear()

    fun lock()

    fun reset()
}
