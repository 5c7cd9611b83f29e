package com.jalmevio.privatra.data.settings

import com.jalmevio.privatra.application.BCApplication
import com.jalmevio.privatra.business.IAppSettings
import com.jalmevio.privatra.data.secure.AppPreferences
import java.util.concurrent.atomic.AtomicBoolean

class AppSettings(val appPreferences: AppPreferences) : IAppSettings {

    override var isAppStart: AtomicBoolean = AtomicBoolean(false)
    override var isInvalidKeystoreNotification: Boolean = false
    override var urlScheme: String? = null

    override fun isSystemPermissionWriteSettingsDenied(): Boolean {
        return appPreferences.isSystemPermissionWriteSettingsDenied()
    }

    override fun setSystemPermissionWriteSettingsDenied(value: Boolean) {
        appPreferences.putSystemPermissionWriteSettingsDenied(value)
    }

    override fun isFingerprintEnabled(): Boolean = appPreferences.isFingerprintEnabled()

    override fun setFingerprintEnabled(value: Boolean) {
        appPreferences.putFingerprintEnabled(value)
    }

    override fun isInitialized(): Boolean = appPreferences.isInitialized()

    override fun getVersion(): Int = appPreferences.getVersion()
    override fun setVersion(value: Int) {
        appPreferences.putVersion(value)
    }

    override fun setCurrentVersion() {
        setVersion(123)
    }


    override fun isTutorialShown(): Boolean = appPreferences.isTutorialShown()

    override fun setTutorialShown(value: Boolean) {
        appPreferences.putTutorialShown(value)
    }

    override fun isBlueBuyTutorialShown(): Boolean = appPreferences.isBlueBuyTutorialShown()

    override fun setBlueBuyTutorialShown(value: Boolean) = appPreferences.putBlueBuyTutorialShown(value)

    override fun isSoundEnabled(): Boolean = appPreferences.isSoundEnabled()

    override fun setSoundEnabled(value: Boolean) {
        appPreferences.putSoundEnabled(value)
    }

    override fun isVibrateEnabled(): Boolean = appPreferences.isVibrateEnabled()

    override fun setVibrateEnabled(value: Boolean) {
        appPreferences.putVibrateEnabled(value)
    }

    override fun getCustomEndpoint(): String? {
        return if (BCApplication.isStaging) {
            appPreferences.getCustomEndpoint()
        } else {
            null
        }
    }

    override fun setCustomEndpoint(value: String?) {
        if (BCApplication.isStaging && value != null) {
            appPreferences.putCustomEndpoint(value)
        }
    }

    override fun lock() {
        if (appPreferences.isInitialized()) {
            appPreferences.lock()
        }
        clear()
    }

    override fun reset() {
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
