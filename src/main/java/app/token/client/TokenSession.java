/*
 * Holds the state of one token SDK session: the session key that unlocks encrypted storage, values
 * cached from CardStorage, maps of pending callbacks and events, and tags. Getters read a value
 * from storage on first use and keep it until resetState; setters write to storage first and then
 * update the cached field. User id, auth token, counter and salt are stored under the session key,
 * so those calls throw BCTokenSDKLockedException until unlock succeeds. The CardManager shares the
 * same storage and gets the key on unlock and changeKey.
 */
package app.token.client;

import android.content.Context;

import at.privatra.sdk.token.BCSdkState;
import at.privatra.sdk.token.BCTokenException;
import at.privatra.sdk.token.BCTokenFingerprintException;
import at.privatra.sdk.token.BCTokenFingerprintManager;
import at.privatra.sdk.token.BCTokenSDKLockedException;
import at.privatra.sdk.token.BCTokenSecurePRNG;
import at.privatra.sdk.token.BCUiSdkConfig;
import at.privatra.sdk.token.BCUnlockType;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class TokenSession {
    public CardStorage storage;
    public BCTokenFingerprintManager fingerprintManager;

    /**
     * Null while locked; isUnlocked and checkUnlockedState look only at this field.
     */
    public byte[] sessionKey;
    public String userId;
    public BCUnlockType unlockType;
    public BCSdkState sdkState;
    public String authToken;
    /**
     * A negative value in counter, maxAttempts or attempts means the value has not been loaded
     * yet; resetState sets all three to -1.
     */
    public long counter;
    public int maxAttempts;
    public int attempts;
    public String appId;
    public byte[] salt;
    /**
     * Entries leave these maps only through the take methods, and resetState replaces both maps.
     */
    public HashMap<Long, ApproveInfo> pendingCallbacks;
    public HashMap<Long, TokenNotification> pendingEvents;
    public String fingerprintId;
    public CardManager cardManager;
    public String serverKey;
    public String instanceId;
    public List<String> tags;
    public boolean autoLockEnabled;
    public boolean fingerprintEnabled;
    public String deviceLocale;
    public BCUiSdkConfig uiConfig;

    public TokenSession(Context context, CardStorage storage) throws BCTokenFingerprintException {
        super();
        this.storage = storage;
        this.cardManager = new CardManager(storage);
        this.fingerprintManager = new BCTokenFingerprintManager(context, storage);
        resetState();
    }

    public String getDeviceLocale() {
        if (deviceLocale == null) {
            deviceLocale = this.storage.loadDeviceLocale();
        }
        return deviceLocale;
    }

    /**
     * Saves the value only when it is greater than the current counter, so the counter never
     * decreases. With a current value of 5, passing 7 saves 7, while 5 or 3 changes nothing.
     */
    public void updateCounter(long value) throws BCTokenException {
        checkUnlockedState();

        if (value > getCounter()) {
            storage.saveCounter(sessionKey, value);
            this.counter = value;
        }
    }

    public void setDeviceLocale(String value) {
        storage.saveDeviceLocale(value);
        deviceLocale = value;
    }

    public CardManager getCardManager() {
        return cardManager;
    }

    public BCTokenFingerprintManager getFingerprintManager() {
        return fingerprintManager;
    }

    public String getAuthToken() throws BCTokenException {
        checkUnlockedState();

        if (authToken == null) {
            authToken = storage.loadAuthToken(sessionKey);
        }
        return authToken;
    }

    public String getServerKey() {
        if (serverKey == null) {
            serverKey = storage.loadServerKey();
        }
        return serverKey;
    }

    public long getCounter() throws BCTokenException {
        checkUnlockedState();
        if (counter < 0) {
            this.counter = this.storage.loadCounter(sessionKey);
        }
        return counter;
    }

    /**
     * Returns the maxAttempts field, read from storage once while it is negative.
     */
    public int getPinLength() {
        if (maxAttempts < 0) {
            maxAttempts = storage.loadMaxAttempts();
        }
        return maxAttempts;
    }

    /**
     * Hashes the salt followed by the session key with SHA-256, giving 32 bytes; for salt S and
     * key K the result is SHA-256(S then K). The salt is loaded from storage when it is not
     * cached, and null is returned when none is stored.
     */
    public byte[] getKeyHash() throws BCTokenException, UnsupportedEncodingException, NoSuchAlgorithmException {
        checkUnlockedState();
        byte[] key = this.sessionKey;
        checkUnlockedState();

        if (this.salt == null) {
            this.salt = storage.loadSalt(sessionKey);
        }
        byte[] salt = this.salt;

        byte[] keyHash = null;
        if (salt != null) {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.reset();
            md.update(salt);
            keyHash = md.digest(key);
        }
        return keyHash;
    }

    public String getUserId() throws BCTokenException {
        checkUnlockedState();

        if (userId == null) {
            userId = storage.loadUserId(sessionKey);
        }
        return userId;
    }

    public BCSdkState getSdkState() {
        if (sdkState == null) {
            sdkState = storage.loadSdkState();
        }
        return sdkState;
    }

    public BCUiSdkConfig getUiConfig() {
        if (uiConfig == null) {
            uiConfig = storage.loadUiSdkConfig();
        }
        return uiConfig;
    }

    public BCUnlockType getUnlockType() {
        return this.unlockType;
    }

    /**
     * Storage is read only while the cached flag is true; once the flag is false, false is
     * returned without reading storage until resetState or setFingerprintEnabled sets it to true
     * again. isAutoLockEnabled works the same way.
     */
    public boolean isFingerprintEnabled() {
        if (fingerprintEnabled) {
            fingerprintEnabled = storage.loadFingerprintEnabled();
        }
        return fingerprintEnabled;
    }

    public boolean isAutoLockEnabled() {
        if (autoLockEnabled) {
            autoLockEnabled = storage.loadAutoLockEnabled();
        }
        return autoLockEnabled;
    }

    public boolean isUnlocked() {
        return sessionKey != null;
    }

    /**
     * Accepts the key only when storage validates it. The card manager then gets the same key, the
     * fingerprint manager either stores the key encrypted or is reset, and tags are cleared. A
     * rejected key changes nothing and returns false.
     */
    public boolean unlock(byte[] sk, boolean fingerprintEnabled) {
        if (storage.isValidKey(sk)) {
            sessionKey = sk;
            cardManager.setKey(sk);
            if (fingerprintEnabled) {
                fingerprintManager.encryptAndStore(sk);
            } else {
                fingerprintManager.reset();
            }
            tags = null;
            return true;
        }
        return false;
    }

    /**
     * Clears cached state, locks the card manager, erases storage and cancels fingerprint
     * handling, which matches resetSession(true); it always returns true.
     */
    public boolean wipe() {
        resetState();
        cardManager.lock();
        storage.clear();
        fingerprintManager.cancel();
        return true;
    }

    public void checkUnlockedState() throws BCTokenException {
        if (sessionKey == null) {
            throw new BCTokenSDKLockedException();
        }
    }

    /**
     * Returns every field to its not-loaded value without touching storage. Both booleans start as
     * true, so their getters read storage on the next call.
     */
    public final void resetState() {
        sessionKey = null;
        userId = null;
        sdkState = null;
        salt = null;
        authToken = null;
        counter = -1;
        attempts = -1;
        maxAttempts = -1;
        appId = null;
        deviceLocale = null;
        pendingCallbacks = new HashMap<>();
        pendingEvents = new HashMap<>();
        fingerprintId = null;
        serverKey = null;
        instanceId = null;
        tags = null;
        unlockType = BCUnlockType.BCUnlockTypeUnknown;
        autoLockEnabled = true;
        fingerprintEnabled = true;
        uiConfig = null;
    }

    // /-------------------------------------------------------------------------------------------
    // STORE
    // -------------------------------------------------------------------------------------------

    public void setPortalUrl(String value) {
        storage.saveAppId(value);
        appId = value;
    }

    public void setServerKey(String value) {
        storage.saveServerKey(value);
        serverKey = value;
    }

    public void setInstanceId(String value) {
        storage.saveInstanceId(value);
        instanceId = value;
    }

    public void setUserId(String userId) throws BCTokenException {
        checkUnlockedState();

        storage.saveUserId(sessionKey, userId);
        this.userId = userId;
    }

    public void setUnlockType(BCUnlockType type) {
        this.unlockType = type;
    }

    /**
     * Makes sure the PRNG is initialized, draws 16 random bytes, saves them as the salt under the
     * session key, and returns the key hash built from the new salt.
     */
    public byte[] rotateSalt() throws BCTokenException, UnsupportedEncodingException, NoSuchAlgorithmException {
        checkUnlockedState();

        BCTokenSecurePRNG.ensureInitialized();
        BCTokenSecurePRNG.LinuxPRNGSecureRandom random = new BCTokenSecurePRNG.LinuxPRNGSecureRandom();
        byte[] salt = new byte[16];
        random.engineNextBytes(salt);

        checkUnlockedState();
        storage.saveSalt(sessionKey, salt);
        this.salt = salt;
        return getKeyHash();
    }

    /**
     * Asks storage to change from the current session key to the new one. Only on success does it
     * switch the session and card manager keys, update fingerprint storage, and save the given
     * salt under the new key; on failure it returns false and keeps the old key.
     */
    public boolean changeKey(byte[] key, boolean useFingerprint, byte[] salt) throws BCTokenException {
        if (storage.changeKey(this.sessionKey, key)) {
            this.sessionKey = key;
            this.cardManager.setKey(key);
            if (useFingerprint) {
                fingerprintManager.encryptAndStore(key);
            } else {
                fingerprintManager.reset();
            }
            checkUnlockedState();
            storage.saveSalt(sessionKey, salt);
            this.salt = salt;
            return true;
        }
        return false;
    }

    public void setSdkState(BCSdkState sdkState) {
        storage.saveSdkState(sdkState);
        this.sdkState = sdkState;
    }

    public void setAttempts(int attempts) {
        storage.saveAttempts(attempts);
        this.attempts = attempts;
    }

    public void setAuthToken(String authToken) throws BCTokenException {
        checkUnlockedState();

        storage.saveAuthToken(sessionKey, authToken);
        this.authToken = authToken;
    }

    public void setFingerprintId(String fingerprintId) {
        storage.saveFingerprintId(fingerprintId);
        this.fingerprintId = fingerprintId;
    }

    public void setFingerprintEnabled(boolean enabled) {
        storage.saveFingerprintEnabled(enabled);
        this.fingerprintEnabled = enabled;
    }

    public void setAutoLockEnabled(boolean value) {
        storage.saveAutoLockEnabled(value);
        this.autoLockEnabled = value;
    }

    /**
     * Behaves like wipe, except that the fingerprint manager is cancelled only when confirmed is
     * true.
     */
    public boolean resetSession(boolean confirmed) {
        resetState();
        cardManager.lock();
        storage.clear();
        if (confirmed) {
            fingerprintManager.cancel();
        }
        return true;
    }

    /**
     * Only storage receives the JSON; values already cached in this session keep their old values.
     */
    public void loadFromJson(JSONObject json) {
        storage.saveJson(json);
    }

    public void setUiConfig(BCUiSdkConfig config) {
        storage.saveUiSdkConfig(config);
        uiConfig = config;
    }

    // /-------------------------------------------------------------------------------------------
    // LOAD
    // -------------------------------------------------------------------------------------------

    public String getAppId() {
        if (appId == null) {
            appId = storage.loadAppId();
        }
        return appId;
    }

    public String getInstanceId() {
        if (instanceId == null) {
            instanceId = storage.loadInstanceId();
        }
        return instanceId;
    }

    public int getAttempts() {
        if (attempts < 0) {
            attempts = storage.loadAttempts();
        }
        return attempts;
    }

    public String getFingerprintId() {
        if (fingerprintId == null) {
            fingerprintId = storage.loadFingerprintId();
        }
        return fingerprintId;
    }

    // /-------------------------------------------------------------------------------------------
    // PENDING
    // -------------------------------------------------------------------------------------------

    public ApproveInfo takePendingCallback(long key) {
        ApproveInfo val = pendingCallbacks.get(key);
        if (val != null) {
            pendingCallbacks.remove(key);
        }
        return val;
    }

    public void putPendingCallback(long key, ApproveInfo value) {
        pendingCallbacks.put(key, value);
    }

    public TokenNotification takePendingEvent(long key) {
        TokenNotification val = pendingEvents.get(key);
        if (val != null) {
            pendingEvents.remove(key);
        }
        return val;
    }

    public void putPendingEvent(long key, TokenNotification value) {
        pendingEvents.put(key, value);
    }

    // /-------------------------------------------------------------------------------------------
    // TAGS
    // -------------------------------------------------------------------------------------------

    public void addTag(String tag) {
        // tags stays null until the first add, and unlock and resetState set it back to null;
        // duplicates are allowed.
        if (tags == null) {
            tags = new ArrayList<>();
        }
        tags.add(tag);
    }

    /**
     * Removes only the first entry that compares equal, so with duplicates one call removes one
     * copy.
     */
    public void removeTag(String tag) {
        if (tags == null) {
            return;
        }
        String tagToDelete = null;

        for (String aTag : tags)
        {
            if (aTag.compareTo(tag) == 0) {
                tagToDelete = aTag;
                break;
            }
        }

        if (tagToDelete != null) {
            tags.remove(tagToDelete);
        }
    }

    public boolean hasTag(String tag) {
        if (tags == null) {
            return false;
        }
        for (String aTag : tags)
        {
            if (aTag.compareTo(tag) == 0) {
                return true;
            }
        }

        return false;
    }

}
