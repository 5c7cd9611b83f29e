/*
 * Keeps the app's settings, a Gson-serialized BCCard and a stored version code in a
 * BCSharedPreferences store, which is built on a BCKeyStore under a fixed alias. The constructor
 * does all the setup. When no key pair exists yet, it first clears the plain Android preferences
 * file of the same name, then creates the key store and the store in that order. Every getter and
 * putter afterwards goes straight to that one store. A secret is set with initSecret, checked with
 * validateSecret, replaced with changeSecret, and the store is locked again with lock.
 */
package com.jalmevio.privatra.data.secure

import android.app.Application
import android.content.Context
import at.privatra.sdk.token.BCCard
import at.privatra.sdk.token.BCTokenException
import com.microsoft.appcenter.AppCenter
import com.google.gson.Gson
import com.microsoft.appcenter.crashes.Crashes
import com.jalmevio.privatra.R
import com.jalmevio.privatra.business.util.BCLog
import java.nio.charset.StandardCharsets

class AppPreferences constructor(context: Application) {
    @JvmField
    var isInitialized = false
    @JvmField
    var gson: Gson? = null
    @JvmField
    var keyStoreCrypto: BCKeyStore? = null
    @JvmField
    var sharedPreferences: BCSharedPreferences? = null

    /**
     * Only BCKeyStoreException and BCSharedPreferencesException are handled here: the error is
     * logged, crash reporting is started and isInitialized ends false. Any other exception escapes
     * the constructor. After a handled failure, sharedPreferences stays null, so callers should
     * check isInitialized() before anything else, because the other methods use !! and would throw
     * NullPointerException.
     */
    init {
        if (!isInitialized) {
            isInitialized = true
            gson = Gson()
            try {
                val androidSharedPreferences =
                    context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
                // Without a key pair, leftover stored values are cleared
                if (!BCKeyStore.isKeyPairGenerated(KEYSTORE_ALIAS_CRYPTO)) {
                    // The clear is skipped when the file is already empty, which avoids a needless
                    // edit.
                    if (androidSharedPreferences.getAll().isNotEmpty()) {
                        androidSharedPreferences.edit().clear().apply()
                    }
                }
                // The key store must exist before the store is built, because it is passed in with
                // !!.
                keyStoreCrypto = BCKeyStore(context, KEYSTORE_ALIAS_CRYPTO)
                sharedPreferences =
                    BCSharedPreferences(
                        context,
                        SHARED_PREFERENCES_NAME,
                        keyStoreCrypto!!
                    )
            } catch (exception: Exception) {
                when (exception) {
                    is BCKeyStoreException, is BCSharedPreferencesException -> {
                        BCLog.e(
                            LOG_TAG,
                            "Failed to initialize BCSharedPreferencesManager!",
                            exception
                        )
                        AppCenter.start(
                            context,
                            context.resources.getString(R.string.app_center_id),
                            Crashes::class.java
                        )
                        isInitialized = false
                    }
                    else -> {
                        throw exception
                    }
                }
            }
        }
    }

    private fun getBytes(data: String): ByteArray {
        val charset = StandardCharsets.UTF_8
        return data.toByteArray(charset)
    }

    /**
     * Passes KEYS_WITHOUT_SECRET along with both secrets. A BCSharedPreferencesException becomes
     * false, while other exceptions still propagate.
     */
    fun changeSecret(oldSecret: ByteArray, newSecret: ByteArray): Boolean {
        try {
            sharedPreferences!!.changeSecret(oldSecret, newSecret, KEYS_WITHOUT_SECRET)
            return true
        } catch (exception: BCSharedPreferencesException) {
            BCLog.e(LOG_TAG, "Change secret failed.")
            return false
        }
    }

    /**
     * Returns null when nothing is stored under KEY_CARD. Otherwise the JSON text is parsed back
     * into a BCCard.
     */
    fun getCard(): BCCard? {
        var card: BCCard? = null
        val storedCard = sharedPreferences!!.getString(
            KEY_CARD, null
        )
        if (storedCard != null) {
            card = gson!!.fromJson(
                storedCard,
                BCCard::class.java
            )
        }
        return card
    }

    fun getCustomEndpoint(): String? =
        sharedPreferences!!.getString(
            KEY_CUSTOM_ENDPOINT, null
        )

    /**
     * -1 means no version code has been stored yet.
     */
    fun getVersion(): Int =
        sharedPreferences!!.getInt(
            KEY_VERSION_CODE,
            -1
        )

    /**
     * Unlike the put methods, errors are not caught here, so both declared exceptions reach the
     * caller.
     */
    @Throws(BCTokenException::class, BCSharedPreferencesException::class)
    fun initSecret(secret: ByteArray) {
        sharedPreferences!!.initSecret(secret)
    }

    fun isBlueBuyTutorialShown(): Boolean {
        return sharedPreferences!!.getBoolean(
            KEY_BLUEBUY_TUTORIAL_SHOWN,
            false
        )
    }

    /**
     * Sound and vibrate default to true when unset; every other flag in this class defaults to
     * false.
     */
    fun isFingerprintEnabled(): Boolean =
        sharedPreferences!!.getBoolean(
            KEY_FINGERPRINT,
            false
        )

    fun isInitialized(): Boolean = isInitialized

    fun isSoundEnabled(): Boolean =
        sharedPreferences!!.getBoolean(
            KEY_SOUND,
            true
        )

    fun isSystemPermissionWriteSettingsDenied(): Boolean =
        sharedPreferences!!.getBoolean(
            KEY_SYSTEM_PERMISSION_WRITE_SETTINGS_DENIED, false
        )

    fun isTutorialShown(): Boolean =
        sharedPreferences!!.getBoolean(
            KEY_TUTORIAL_SHOWN, false
        )

    fun isVibrateEnabled(): Boolean =
        sharedPreferences!!.getBoolean(
            KEY_VIBRATE, true
        )

    /**
     * Pairs with validateSecret, which unlocks the store through the same object.
     */
    fun lock() {
        sharedPreferences!!.lock()
    }

    /**
     * Like every put method below, this logs and swallows BCSharedPreferencesException, so the
     * caller cannot tell that the value was not written.
     */
    fun putBlueBuyTutorialShown(blueBuyTutorialShown: Boolean) {
        try {
            sharedPreferences!!.putBoolean(
                KEY_BLUEBUY_TUTORIAL_SHOWN,
                blueBuyTutorialShown
            )
        } catch (exception: BCSharedPreferencesException) {
            BCLog.e(
                LOG_TAG,
                "Failed to put BLUEBUY TUTORIAL SHOWN to shared preferences!"
            )
        }
    }

    /**
     * A null card is written by Gson as the text "null", and getCard then parses that text back to
     * null.
     */
    fun putCard(card: BCCard?) {
        try {
            sharedPreferences!!.putString(KEY_CARD, gson!!.toJson(card))
        } catch (exception: BCSharedPreferencesException) {
            BCLog.e(LOG_TAG, "Failed to put CARD to shared preferences!")
        }
    }

    fun putCustomEndpoint(customEndpoint: String) {
        try {
            sharedPreferences!!.putString(KEY_CUSTOM_ENDPOINT, customEndpoint)
        } catch (exception: BCSharedPreferencesException) {
            BCLog.e(
                LOG_TAG,
                "Failed to put CUSTOM ENDPOINT to shared preferences!"
            )
        }
    }

    fun putFingerprintEnabled(fingerprintEnabled: Boolean) {
        try {
            sharedPreferences!!.putBoolean(
                KEY_FINGERPRINT,
                fingerprintEnabled
            )
        } catch (exception: BCSharedPreferencesException) {
            BCLog.e(LOG_TAG, "Failed to put FINGERPRINT to shared preferences!")
        }
    }

    fun putSoundEnabled(soundEnabled: Boolean) {
        try {
            sharedPreferences!!.putBoolean(KEY_SOUND, soundEnabled)
        } catch (exception: BCSharedPreferencesException) {
            BCLog.e(LOG_TAG, "Failed to put SOUND to shared preferences!")
        }
    }

    fun putSystemPermissionWriteSettingsDenied(systemPermissionWriteSettingsDenied: Boolean) {
        try {
            sharedPreferences!!.putBoolean(
                KEY_SYSTEM_PERMISSION_WRITE_SETTINGS_DENIED,
                systemPermissionWriteSettingsDenied
            )
        } catch (exception: BCSharedPreferencesException) {
            BCLog.e(
                LOG_TAG,
                "Failed to put SYSTEM PERMISSION WRITE SETTINGS DENIED to shared preferences!"
            )
        }
    }

    fun putTutorialShown(tutorialShown: Boolean) {
        try {
            sharedPreferences!!.putBoolean(KEY_TUTORIAL_SHOWN, tutorialShown)
        } catch (exception: BCSharedPreferencesException) {
            BCLog.e(LOG_TAG, "Failed to put TUTORIAL SHOWN to shared preferences!")
        }
    }

    fun putVersion(version: Int) {
        try {
            sharedPreferences!!.putInt(KEY_VERSION_CODE, version)
        } catch (exception: BCSharedPreferencesException) {
            BCLog.e(LOG_TAG, "Failed to put VERSION CODE to shared preferences!")
        }
    }

    fun putVibrateEnabled(vibrateEnabled: Boolean) {
        try {
            sharedPreferences!!.putBoolean(KEY_VIBRATE, vibrateEnabled)
        } catch (exception: BCSharedPreferencesException) {
            BCLog.e(LOG_TAG, "Failed to put VIBRATE to shared preferences!")
        }
    }

    /**
     * Calls clear on the store. Reading a flag afterwards returns its default, for example true
     * for isSoundEnabled.
     */
    fun reset() {
        try {
            sharedPreferences!!.clear()
        } catch (exception: BCSharedPreferencesException) {
            BCLog.e(LOG_TAG, "Failed to reset shared preferences!")
        }
    }

    /**
     * The secret counts as valid when unlock finishes without a BCSharedPreferencesException; any
     * other exception propagates.
     */
    fun validateSecret(secret: ByteArray): Boolean {
        try {
            sharedPreferences!!.unlock(secret)
            return true
        } catch (exception: BCSharedPreferencesException) {
            BCLog.e(LOG_TAG, "Secret validation failed.")
            return false
        }
    }

    companion object {
        const val KEYSTORE_ALIAS_CRYPTO = "com.jalmevio.privatra.BC_CRYPTO"
        const val KEY_BLUEBUY_TUTORIAL_SHOWN = "KEY_BLUEBUY_TUTORIAL_SHOWN"
        const val KEY_CARD = "KEY_CARD"
        const val KEY_CUSTOM_ENDPOINT = "KEY_CUSTOM_ENDPOINT"
        const val KEY_FINGERPRINT = "KEY_FINGERPRINT"
        const val KEY_SOUND = "KEY_SOUND"
        const val KEY_SYSTEM_PERMISSION_WRITE_SETTINGS_DENIED =
            "KEY_SYSTEM_PERMISSION_WRITE_SETTINGS_DENIED"
        const val KEY_TUTORIAL_SHOWN = "KEY_TUTORIAL_SHOWN"
        const val KEY_VERSION_CODE = "KEY_VERSION_CODE"
        const val KEY_VIBRATE = "KEY_VIBRATE"
        /**
         * Lists every key constant defined in this companion (nine), and changeSecret hands this
         * list to the store. A new key added to the class would also need an entry here to be
         * included.
         */
        @JvmField
        val KEYS_WITHOUT_SECRET =
            arrayOf<String>(
                KEY_VERSION_CODE,
                KEY_CUSTOM_ENDPOINT,
                KEY_TUTORIAL_SHOWN,
                KEY_BLUEBUY_TUTORIAL_SHOWN,
                KEY_SYSTEM_PERMISSION_WRITE_SETTINGS_DENIED,
                KEY_FINGERPRINT,
                KEY_SOUND,
                KEY_VIBRATE,
                KEY_CARD
            )
        const val LOG_TAG = "BCSharedPreferencesManager"
        /**
         * The same name is used both for the plain Android file cleared in the constructor and for
         * the BCSharedPreferences store.
         */
        const val SHARED_PREFERENCES_NAME = "com.jalmevio.privatra.BCSharedPreferences"
    }
}
