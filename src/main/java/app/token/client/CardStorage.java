/*
 * Keeps the wallet's persistent values in one EncryptedPreferences instance under fixed string
 * keys. Settings use load/save pairs with no key argument, while the auth token, counter, salt,
 * user id and card list use pairs that take the caller's key bytes. setPin, isValidKey, changeKey,
 * clear and wipe lock, unlock or replace the secret of the same prefs object that every accessor
 * reads and writes. Most saves catch BCTokenResponseException and only log it under TAG, and
 * missing values fall back to a default chosen per key.
 */
package app.token.client;

import android.content.Context;

import at.privatra.sdk.token.BCLog;
import at.privatra.sdk.token.BCSdkState;
import at.privatra.sdk.token.BCTokenException;
import at.privatra.sdk.token.BCTokenJsonParseException;
import at.privatra.sdk.token.BCTokenJsonUtil;
import at.privatra.sdk.token.BCTokenResponseException;
import at.privatra.sdk.token.BCUiSdkConfig;

import java.util.LinkedList;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's persistent state on top of {@link EncryptedPreferences}: values read without the PIN are
 * encrypted with the storage key, the wallet secrets (auth token, counter, salt, user id, cards) with
 * the key derived from the PIN.
 */
public class CardStorage {
    /**
     * Log tag for every failure this class catches and logs through BCLog.
     */
    private static final String TAG = "BCTokenCardStorage";

    /**
     * Each of these seventeen keys also appears in UNSECURED_KEYS, the list changeKey hands to
     * changeSecret.
     */
    private static final String KEY_APP_ID = "KEY_APP_ID";
    private static final String KEY_ATTEMPTS = "KEY_ATTEMPTS";
    private static final String KEY_AUTO_LOCK_ENABLED = "KEY_AUTO_LOCK_ENABLED";
    private static final String KEY_CARD_INDEX = "KEY_CARD_INDEX";
    private static final String KEY_CLIENT_ID = "KEY_CLIENT_ID";
    private static final String KEY_DEVICE_LOCALE = "KEY_DEVICE_LOCALE";
    private static final String KEY_FINGERPRINT_ACTIVE = "KEY_FINGERPRINT_ACTIVE";
    private static final String KEY_FINGERPRINT_DATA = "KEY_FINGERPRINT_DATA";
    private static final String KEY_FINGERPRINT_ENABLED = "KEY_FINGERPRINT_ENABLED";
    private static final String KEY_FINGERPRINT_ID = "KEY_FINGERPRINT_ID";
    private static final String KEY_FINGERPRINT_IV = "KEY_FINGERPRINT_IV";
    private static final String KEY_INSTANCE_ID = "KEY_INSTANCE_ID";
    private static final String KEY_LOYALTY_NOTIFICATION = "KEY_LOYALTY_NOTIFICATION";
    private static final String KEY_MAX_ATTEMPTS = "KEY_MAX_ATTEMPTS";
    private static final String KEY_SDK_STATE = "KEY_SDK_STATE";
    private static final String KEY_SERVER_KEY = "KEY_SERVER_KEY";
    private static final String KEY_UI_SDK_CONFIG = "KEY_UI_SDK_CONFIG";

    // stored with the storage key: left alone when the PIN changes
    private static final String[] UNSECURED_KEYS = {KEY_APP_ID, KEY_ATTEMPTS, KEY_AUTO_LOCK_ENABLED, KEY_CARD_INDEX,
            KEY_CLIENT_ID, KEY_DEVICE_LOCALE, KEY_FINGERPRINT_ACTIVE, KEY_FINGERPRINT_DATA, KEY_FINGERPRINT_ENABLED,
            KEY_FINGERPRINT_ID, KEY_FINGERPRINT_IV, KEY_INSTANCE_ID, KEY_LOYALTY_NOTIFICATION, KEY_MAX_ATTEMPTS,
            KEY_SDK_STATE, KEY_SERVER_KEY, KEY_UI_SDK_CONFIG};

    /**
     * These keys are only ever used through the prefs overloads that take a key byte array, and
     * none of them is in UNSECURED_KEYS.
     */
    private static final String KEY_AUTH_TOKEN = "KEY_AUTH_TOKEN";
    private static final String KEY_CARDS = "KEY_CARDS";
    private static final String KEY_COUNTER = "KEY_COUNTER";
    private static final String KEY_SALT = "KEY_SALT";
    private static final String KEY_USER_ID = "KEY_USER_ID";

    /**
     * Shared by every accessor and by the key methods, so their lock and unlock calls act on the
     * same object the loads and saves use.
     */
    public final EncryptedPreferences prefs;

    public CardStorage(EncryptedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * Opens the preference file under a fixed name; a BCTokenResponseException from the
     * EncryptedPreferences constructor reaches the caller.
     */
    public static CardStorage create(Context context, KeyStoreManager keyStoreManager) throws BCTokenResponseException {
        return new CardStorage(new EncryptedPreferences(context, "at.privatra.sdk.token.BCTokenSharedPreferences", keyStoreManager));
    }

    // /-------------------------------------------------------------------------------------------
    // KEY
    // -------------------------------------------------------------------------------------------

    public void setPin(byte[] pin) throws BCTokenException, BCTokenResponseException {
        // setSecret runs first, so if it throws, the stored max attempts keep their old value; on
        // success a 6-byte PIN stores 6.
        prefs.setSecret(pin);
        saveMaxAttempts(pin.length);
    }

    /**
     * Locks before trying, so an earlier unlock cannot make a wrong key pass; a null key returns
     * false and leaves prefs locked.
     */
    public boolean isValidKey(byte[] key) {
        prefs.lock();
        try {
            return key != null && prefs.unlock(key);
        } catch (BCTokenResponseException e) {
            // a failed attempt must not leave the wrong key behind
            prefs.lock();
            return false;
        }
    }

    public boolean changeKey(byte[] currentKey, byte[] newKey) {
        try {
            // Max attempts are only rewritten after changeSecret returns; if it throws, false
            // comes back and the old PIN length stays stored.
            prefs.changeSecret(currentKey, newKey, UNSECURED_KEYS);
            saveMaxAttempts(newKey.length);
            return true;
        } catch (BCTokenResponseException e) {
            BCLog.e(TAG, "Failed to change the key.", e);
            return false;
        }
    }

    /**
     * Locks without deleting anything, unlike wipe, which also resets the store.
     */
    public void clear() {
        prefs.lock();
    }

    public void wipe() throws BCTokenResponseException {
        prefs.lock();
        // A BCTokenResponseException from reset reaches the caller after the store has already
        // been locked.
        prefs.reset();
    }

    /**
     * Creates the client id lazily: the first call stores a random UUID and later calls read it
     * back; if that write fails it is only logged, so the next call draws a different id.
     */
    public String getClientId() {
        String clientId = prefs.getString(KEY_CLIENT_ID, null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString();
            putString(KEY_CLIENT_ID, clientId);
        }
        return clientId;
    }

    // /-------------------------------------------------------------------------------------------
    // SECURED (PIN)
    // -------------------------------------------------------------------------------------------

    public String loadAuthToken(byte[] key) {
        // Like the other secured loads, this reads with the caller's key and falls back to null (0
        // for the counter) when nothing is stored.
        return prefs.getString(key, KEY_AUTH_TOKEN, null);
    }

    /**
     * Like every secured save here, a BCTokenResponseException is logged and swallowed, so the
     * caller cannot tell whether the value was written.
     */
    public void saveAuthToken(byte[] key, String value) {
        try {
            prefs.putString(key, KEY_AUTH_TOKEN, value);
        } catch (BCTokenResponseException e) {
            BCLog.e(TAG, e.getMessage(), e);
        }
    }

    public long loadCounter(byte[] key) {
        return prefs.getLong(key, KEY_COUNTER, 0);
    }

    public void saveCounter(byte[] key, long value) {
        try {
            prefs.putLong(key, KEY_COUNTER, value);
        } catch (BCTokenResponseException e) {
            BCLog.e(TAG, e.getMessage(), e);
        }
    }

    public byte[] loadSalt(byte[] key) {
        return prefs.getBytes(key, KEY_SALT, null);
    }

    public void saveSalt(byte[] key, byte[] value) {
        try {
            prefs.putBytes(key, KEY_SALT, value);
        } catch (BCTokenResponseException e) {
            BCLog.e(TAG, e.getMessage(), e);
        }
    }

    public String loadUserId(byte[] key) {
        return prefs.getString(key, KEY_USER_ID, null);
    }

    public void saveUserId(byte[] key, String value) {
        try {
            prefs.putString(key, KEY_USER_ID, value);
        } catch (BCTokenResponseException e) {
            BCLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Yields a new empty list when nothing is stored or the stored JSON fails to parse, so those
     * cases give callers an empty list rather than null.
     */
    public LinkedList<CardDto> loadCards(byte[] key) {
        String json = prefs.getString(key, KEY_CARDS, null);
        if (json != null) {
            try {
                return BCTokenJsonUtil.parseJsonArray(CardDto.class, json);
            } catch (BCTokenJsonParseException e) {
                BCLog.e(TAG, "Failed to parse the stored cards.", e);
            }
        }
        return new LinkedList<>();
    }

    public void saveCards(byte[] key, LinkedList<CardDto> cards) {
        try {
            // The whole list is serialized and replaces the previous entry; removing a card means
            // saving the list without it.
            prefs.putString(key, KEY_CARDS, BCTokenJsonUtil.toJsonArray(cards));
        } catch (BCTokenResponseException e) {
            BCLog.e(TAG, e.getMessage(), e);
        }
    }

    // /-------------------------------------------------------------------------------------------
    // UNSECURED (storage key)
    // -------------------------------------------------------------------------------------------

    public String loadAppId() {
        // Unsecured loads read without a key and return the given default, here null, when the
        // entry is missing.
        return prefs.getString(KEY_APP_ID, null);
    }

    public void saveAppId(String value) {
        // Through putString, a null value removes the entry instead of writing it.
        putString(KEY_APP_ID, value);
    }

    public int loadAttempts() {
        // Zero until saveAttempts writes a count.
        return prefs.getInt(KEY_ATTEMPTS, 0);
    }

    public void saveAttempts(int value) {
        putInt(KEY_ATTEMPTS, value);
    }

    public boolean loadAutoLockEnabled() {
        // Auto lock counts as on until it is explicitly saved as false.
        return prefs.getBoolean(KEY_AUTO_LOCK_ENABLED, true);
    }

    public void saveAutoLockEnabled(boolean value) {
        putBoolean(KEY_AUTO_LOCK_ENABLED, value);
    }

    public String loadDeviceLocale() {
        return prefs.getString(KEY_DEVICE_LOCALE, null);
    }

    public void saveDeviceLocale(String value) {
        putString(KEY_DEVICE_LOCALE, value);
    }

    public boolean loadFingerprintEnabled() {
        // This flag (KEY_FINGERPRINT_ENABLED, default true) is separate from isFingerprintEnabled,
        // which reads KEY_FINGERPRINT_ACTIVE with default false; clearFingerprint resets only the
        // latter.
        return prefs.getBoolean(KEY_FINGERPRINT_ENABLED, true);
    }

    public void saveFingerprintEnabled(boolean value) {
        putBoolean(KEY_FINGERPRINT_ENABLED, value);
    }

    public String loadFingerprintId() {
        return prefs.getString(KEY_FINGERPRINT_ID, null);
    }

    public void saveFingerprintId(String value) {
        putString(KEY_FINGERPRINT_ID, value);
    }

    public String loadInstanceId() {
        return prefs.getString(KEY_INSTANCE_ID, null);
    }

    public void saveInstanceId(String value) {
        putString(KEY_INSTANCE_ID, value);
    }

    // the length of the PIN set by setPin / changeKey
    public int loadMaxAttempts() {
        // Four when neither setPin nor changeKey has stored a length yet.
        return prefs.getInt(KEY_MAX_ATTEMPTS, 4);
    }

    public void saveMaxAttempts(int value) {
        putInt(KEY_MAX_ATTEMPTS, value);
    }

    public BCSdkState loadSdkState() {
        // An absent entry yields SDK_NEW; a stored name that matches no BCSdkState constant makes
        // valueOf throw IllegalArgumentException.
        return BCSdkState.valueOf(prefs.getString(KEY_SDK_STATE, BCSdkState.SDK_NEW.name()));
    }

    public void saveSdkState(BCSdkState value) {
        // Stores the constant's name so loadSdkState can map it back with valueOf.
        putString(KEY_SDK_STATE, value.name());
    }

    public String loadServerKey() {
        return prefs.getString(KEY_SERVER_KEY, null);
    }

    public void saveServerKey(String value) {
        putString(KEY_SERVER_KEY, value);
    }

    public BCUiSdkConfig loadUiSdkConfig() {
        try {
            // Only a JSONException from parsing is caught and turned into null; a missing entry
            // passes null straight to fromJson.
            return BCUiSdkConfig.Companion.fromJson(prefs.getString(KEY_UI_SDK_CONFIG, null));
        } catch (JSONException e) {
            BCLog.e(TAG, "Failed to parse the stored ui sdk config.", e);
            return null;
        }
    }

    public void saveUiSdkConfig(BCUiSdkConfig value) {
        // Null clears the stored config rather than writing an empty one.
        if (value == null) {
            prefs.remove(KEY_UI_SDK_CONFIG);
        } else {
            putString(KEY_UI_SDK_CONFIG, value.toJson());
        }
    }

    public int getLastCardIndex() {
        // Zero when no index has been set.
        return prefs.getInt(KEY_CARD_INDEX, 0);
    }

    public void setCardIndex(int index) {
        putInt(KEY_CARD_INDEX, index);
    }

    // /-------------------------------------------------------------------------------------------
    // LOYALTY
    // -------------------------------------------------------------------------------------------

    public void saveJson(JSONObject json) {
        // Stores the object as the loyalty notification, overwriting any earlier one.
        setLoyaltyNotification(json);
    }

    public JSONObject getLoyaltyNotification() {
        String json = prefs.getString(KEY_LOYALTY_NOTIFICATION, null);
        try {
            // Null both when nothing is stored and when the stored text is not a valid JSON
            // object.
            return json == null ? null : new JSONObject(json);
        } catch (JSONException e) {
            BCLog.e(TAG, "Failed to parse the stored loyalty notification.", e);
            return null;
        }
    }

    public void setLoyaltyNotification(JSONObject json) {
        // Serialized with toString and stored without a key argument, replacing any earlier
        // notification.
        putString(KEY_LOYALTY_NOTIFICATION, json.toString());
    }

    public void clearLoyaltyNotification() {
        prefs.remove(KEY_LOYALTY_NOTIFICATION);
    }

    // /-------------------------------------------------------------------------------------------
    // FINGERPRINT
    // -------------------------------------------------------------------------------------------

    public boolean isFingerprintEnabled() {
        // Defaults to false, so fingerprint use stays off until setFingerprintEnabled(true) is
        // called.
        return prefs.getBoolean(KEY_FINGERPRINT_ACTIVE, false);
    }

    public void setFingerprintEnabled(boolean value) {
        putBoolean(KEY_FINGERPRINT_ACTIVE, value);
    }

    public byte[] getFingerprintData() {
        // Read without a key argument, like the IV below, so it is available without the PIN.
        return prefs.getBytes(KEY_FINGERPRINT_DATA, null);
    }

    public void setFingerprintData(byte[] value) {
        try {
            prefs.putBytes(KEY_FINGERPRINT_DATA, value);
        } catch (BCTokenResponseException e) {
            BCLog.e(TAG, e.getMessage(), e);
        }
    }

    public byte[] getFingerprintIv() {
        return prefs.getBytes(KEY_FINGERPRINT_IV, null);
    }

    public void setFingerprintIv(byte[] value) {
        try {
            prefs.putBytes(KEY_FINGERPRINT_IV, value);
        } catch (BCTokenResponseException e) {
            BCLog.e(TAG, e.getMessage(), e);
        }
    }

    public void clearFingerprint() {
        // Removes the stored data and IV and turns the active flag off; KEY_FINGERPRINT_ENABLED
        // and KEY_FINGERPRINT_ID keep their values.
        prefs.remove(KEY_FINGERPRINT_DATA);
        prefs.remove(KEY_FINGERPRINT_IV);
        setFingerprintEnabled(false);
    }

    // /-------------------------------------------------------------------------------------------
    // HELPERS
    // -------------------------------------------------------------------------------------------

    private void putString(String key, String value) {
        try {
            // A null value deletes the key, so the matching load returns its default afterwards.
            if (value == null) {
                prefs.remove(key);
            } else {
                prefs.putString(key, value);
            }
        } catch (BCTokenResponseException e) {
            // Write errors are only logged; the helper returns normally either way.
            BCLog.e(TAG, e.getMessage(), e);
        }
    }

    private void putInt(String key, int value) {
        try {
            // Same logging-only failure handling as putString; there is no null case for a
            // primitive.
            prefs.putInt(key, value);
        } catch (BCTokenResponseException e) {
            BCLog.e(TAG, e.getMessage(), e);
        }
    }

    private void putBoolean(String key, boolean value) {
        try {
            prefs.putBoolean(key, value);
        } catch (BCTokenResponseException e) {
            BCLog.e(TAG, e.getMessage(), e);
        }
    }
}
