/*
 * Exposes the app's settings by passing most properties straight to AppPreferences getters and
 * putters, so those values are stored there rather than in this object. isAppStart,
 * isInvalidKeystoreNotification and urlScheme are held only in memory on this instance. clear,
 * which lock also calls, resets the last two of them. customEndpoint is read and written only when
 * BCApplication.isStaging is true. reset runs lock before appPreferences.reset.
 */
package com.jalmevio.privatra.data.settings

import com.jalmevio.privatra.application.BCApplication
import com.jalmevio.privatra.business.IAppSettings
import com.jalmevio.privatra.data.secure.AppPreferences
import java.util.concurrent.atomic.AtomicBoolean

class AppSettings(val appPreferences: AppPreferences) : IAppSettings {

    override var isAppStart: AtomicBoolean = AtomicBoolean(false)
    override var isInvalidKeystoreNotification: Boolean = false
    override var urlScheme: String? = null

    override var isSystemPermissionWriteSettingsDenied: Boolean
        get() = appPreferences.isSystemPermissionWriteSettingsDenied()
        set(value) {
            appPreferences.putSystemPermissionWriteSettingsDenied(value)
        }

    override var isFingerprintEnabled: Boolean
        get() = appPreferences.isFingerprintEnabled()
        set(value) {
            appPreferences.putFingerprintEnabled(value)
        }

    override val isInitialized: Boolean
        get() = appPreferences.isInitialized()

    override var version: Int
        get() = appPreferences.getVersion()
        set(value) {
            appPreferences.putVersion(value)
        }

    override fun setCurrentVersion() {
        // Assigns a fixed value through the version setter, so it is stored by
        // appPreferences.putVersion rather than kept in memory.
        version = 123
    }


    override var isTutorialShown: Boolean
        get() = appPreferences.isTutorialShown()
        set(value) {
            appPreferences.putTutorialShown(value)
        }

    override var isBlueBuyTutorialShown: Boolean
        get() = appPreferences.isBlueBuyTutorialShown()
        set(value) = appPreferences.putBlueBuyTutorialShown(value)

    override var isSoundEnabled: Boolean
        get() = appPreferences.isSoundEnabled()
        set(value) {
            appPreferences.putSoundEnabled(value)
        }

    override var isVibrateEnabled: Boolean
        get() = appPreferences.isVibrateEnabled()
        set(value) {
            appPreferences.putVibrateEnabled(value)
        }

    override var customEndpoint: String?
        get() {
            // Outside staging the getter returns null whatever endpoint is stored.
            return if (BCApplication.isStaging) {
                appPreferences.getCustomEndpoint()
            } else {
                null
            }
        }
        set(value) {
            // Outside staging, or when value is null, the setter does nothing, so a stored
            // endpoint cannot be cleared through this property.
            if (BCApplication.isStaging && value != null) {
                appPreferences.putCustomEndpoint(value)
            }
        }

    override fun lock() {
        // appPreferences.lock runs only when preferences report they are initialized, but clear
        // runs either way.
        if (appPreferences.isInitialized()) {
            appPreferences.lock()
        }
        clear()
    }

    override fun reset() {
        // lock clears urlScheme and the keystore flag first; isAppStart is left as it is by both
        // lock and reset.
        lock()
        appPreferences.reset()
    }

    override fun clear() {
        urlScheme = null
        isInvalidKeystoreNotification = false
    }

    override fun resetUrlScheme() {
        urlScheme = null
    }
}
