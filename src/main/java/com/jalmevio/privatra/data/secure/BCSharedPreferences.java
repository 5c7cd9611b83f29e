/*
 * Keeps values in an Android SharedPreferences file as encrypted strings, using one random 128-bit
 * data key. That key is generated once, RSA-encrypted through BCKeyStore and stored as Base64
 * under KEY_ENCRYPTED_KEY. Typed put/get methods turn strings, ints, longs and booleans into
 * bytes, and the private put/get pair encrypts or decrypts those bytes with BCCrypto. One family
 * of accessors takes no secret and uses a key unwrapped with a null secret. The family that takes
 * a secret first goes through unlock, which decrypts the stored KEY_UNLOCK_TOKEN with a key
 * unwrapped using that secret and compares it to a fixed value. initSecret must store that token
 * before unlock can succeed, changeSecret re-encrypts entries under a new secret, and lock drops
 * every cached key.
 */
package com.jalmevio.privatra.data.secure;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import at.privatra.sdk.token.BCTokenException;
import at.privatra.sdk.token.BCTokenSDKLockedException;
import at.privatra.sdk.token.BCTokenSecurePRNG;

import com.jalmevio.privatra.business.util.BCLog;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class BCSharedPreferences {
    public static final String LOG_TAG = "BCSharedPreferences";

    /**
     * Entry holding the Base64 RSA-wrapped data key; changeSecret never re-encrypts it.
     */
    public static final String KEY_ENCRYPTED_KEY = "KEY_ENCRYPTED_KEY";
    /**
     * Entry holding VALUE_UNLOCK_TOKEN encrypted with the secret-derived key; decrypting it to
     * exactly VALUE_UNLOCK_TOKEN is what unlock accepts as the right secret.
     */
    public static final String KEY_UNLOCK_TOKEN = "KEY_UNLOCK_TOKEN";
    public static final String VALUE_UNLOCK_TOKEN = "PRIVATRA_APP_SHARED_PREFERENCES";

    public SharedPreferences mSharedPreferences;
    public BCKeyStore mKeyStore;
    /**
     * Set only by a matching unlock; while true, unlock returns at once without reading the token
     * again.
     */
    public boolean mIsUnlocked;
    /**
     * Key unwrapped with the caller's secret, cached on first use by the secret-taking get/put and
     * reset by lock or a failed unlock.
     */
    public SecretKeySpec mSecretKeySpec;
    /**
     * Key unwrapped with a null secret, used only by the secret-less accessors.
     */
    public SecretKeySpec mKeySpec;
    /**
     * Key unwrapped with the new secret during changeSecret; on success it replaces
     * mSecretKeySpec.
     */
    public SecretKeySpec mSecretKeySpecChangeSecret;

    /**
     * Opens the private preferences file, and initCrypto generates and stores a data key the first
     * time this file is used; any failure is wrapped.
     */
    public BCSharedPreferences(Context context, String name, BCKeyStore keyStore) throws BCSharedPreferencesException {
        mKeyStore = keyStore;
        mSharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        try {
            initCrypto();
        } catch (Exception e) {
            throw new BCSharedPreferencesException("Failed to initialize Crypto.", e);
        }
    }

    public boolean unlock(byte[] secret) throws BCSharedPreferencesException {
        if (mIsUnlocked) {
            return true;
        }
        // Because the key is KEY_UNLOCK_TOKEN, get(secret, key) skips its own unlock call, which
        // avoids recursion. A decryption failure is swallowed by getString and returns null, so it
        // ends in the exception below.
        String value = getString(secret, KEY_UNLOCK_TOKEN, null);
        if (value != null && value.compareTo(VALUE_UNLOCK_TOKEN) == 0) {
            return (mIsUnlocked = true);
        }

        mIsUnlocked = false;
        // Dropping the cached key makes the next attempt unwrap again with its own secret instead
        // of reusing the key that just failed.
        mSecretKeySpec = null;
        throw new BCSharedPreferencesException("Shared preferences are locked - wrong secret!");
    }

    public void lock() {
        mIsUnlocked = false;

        mSecretKeySpec = mKeySpec = mSecretKeySpecChangeSecret = null;
    }

    public boolean changeSecret(byte[] oldSecret, byte[] newSecret, String[] ignoreList)
            throws BCSharedPreferencesException {
        // Locking first clears all cached keys, so unlock must verify oldSecret and mSecretKeySpec
        // is rebuilt from it.
        lock();
        unlock(oldSecret);
        // The snapshot is taken before anything is rewritten, so it still holds the old
        // ciphertexts needed for the rollback below.
        Map<String, ?> all = mSharedPreferences.getAll();
        try {
            for (String key : all.keySet()) {
                // Both reserved entries are skipped: the data key stays as it is, and the token is
                // rewritten only after the loop.
                if (key.compareTo(KEY_ENCRYPTED_KEY) != 0 && key.compareTo(KEY_UNLOCK_TOKEN) != 0) {
                    // Ignored entries stay encrypted under the old-secret key. ignoreList must be
                    // non-null whenever another entry exists, because a null list throws here and
                    // triggers the rollback.
                    if (!ignoreKey(key, ignoreList)) {
                        // get decrypts with the old-secret key. Then put in change mode encrypts
                        // with the new-secret key and overwrites the entry in place, so a failure
                        // midway leaves some entries already converted.
                        put(newSecret, key, get(oldSecret, key), true);
                    }
                }
            }
        } catch (Exception e) {
            // Rollback: every String value from the snapshot is written back, which restores
            // entries the loop had already overwritten.
            mSecretKeySpecChangeSecret = null;
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            for (Map.Entry<String, ?> entry : all.entrySet()) {
                if (entry.getValue() instanceof String) {
                    editor.putString(entry.getKey(), (String) entry.getValue());
                }
            }
            editor.apply();
            throw new BCSharedPreferencesException(
                    "Failed to change secret for stored shared preferences.", e);
        }
        // From here on, the secret-taking accessors use the new-secret key, and mIsUnlocked stays
        // true.
        mSecretKeySpec = mSecretKeySpecChangeSecret;
        mSecretKeySpecChangeSecret = null;
        // The token goes in last, encrypted under the new key now held in mSecretKeySpec; the
        // token key bypasses the unlock check.
        putString(newSecret, KEY_UNLOCK_TOKEN, VALUE_UNLOCK_TOKEN);
        return true;
    }

    /**
     * Refuses once a token exists, so a secret can be set only once per cleared file; to replace
     * it, use changeSecret.
     */
    public void initSecret(byte[] secret) throws BCTokenException, BCSharedPreferencesException {
        if (mSharedPreferences.contains(KEY_UNLOCK_TOKEN)) {
            throw new BCTokenSDKLockedException();
        }
        putString(secret, KEY_UNLOCK_TOKEN, VALUE_UNLOCK_TOKEN);
    }

    /**
     * Removes one entry, leaving cached keys and lock state untouched.
     */
    public void clear(String key) {
        mSharedPreferences.edit().remove(key).apply();
    }

    /**
     * Wipes every entry, including the wrapped data key, then initCrypto creates a fresh one, so
     * earlier values can no longer be read and initSecret is needed again. apply updates the
     * in-memory map at once, so initCrypto sees the key as missing.
     */
    public void clear() throws BCSharedPreferencesException {
        // Locking first matters because the cached keys belong to the data key being discarded.
        lock();
        mSharedPreferences.edit().clear().apply();
        try {
            initCrypto();
        }
        catch (Exception e) {
            throw new BCSharedPreferencesException("Failed to initialize Crypto.", e);
        }
    }

    /**
     * Secret-less setters perform no unlock check and encrypt with mKeySpec.
     */
    public void putString(String key, String value) throws BCSharedPreferencesException {
        try {
            put(key, value.getBytes(StandardCharsets.UTF_8));
        }
        catch (Exception e) {
            throw new BCSharedPreferencesException("Failed to putString " + key + " to shared preferences!", e);
        }
    }

    public void putBytes(String key, byte[] value) throws BCSharedPreferencesException {
        try {
            put(key, value);
        }
        catch (Exception e) {
            throw new BCSharedPreferencesException("Failed to putBytes " + key + " to shared preferences!", e);
        }
    }

    /**
     * The int is stored as four big-endian bytes before encryption; for example, 258 becomes {0,
     * 0, 1, 2}.
     */
    public void putInt(String key, int value) throws BCSharedPreferencesException {
        try {
            put(key, intToByteArray(value));
        }
        catch (Exception e) {
            throw new BCSharedPreferencesException("Failed to putInt " + key + " to shared preferences!", e);
        }
    }

    public void putLong(String key, long value) throws BCSharedPreferencesException {
        try {
            put(key, longToByteArray(value));
        }
        catch (Exception e) {
            throw new BCSharedPreferencesException("Failed to putLong " + key + " to shared preferences!", e);
        }
    }

    /**
     * A boolean is stored as a single byte, 1 or 0.
     */
    public void putBoolean(String key, boolean value) throws BCSharedPreferencesException {
        try {
            put(key, new byte[] {(byte) (value ? 1 : 0)});
        }
        catch (Exception e) {
            throw new BCSharedPreferencesException("Failed to putBoolean " + key + " to shared preferences!", e);
        }
    }

    /**
     * Unless the key is KEY_UNLOCK_TOKEN, put calls unlock(secret) first, so a wrong secret makes
     * these setters throw the wrapped exception.
     */
    public void putString(byte[] secret, String key, String value) throws BCSharedPreferencesException {
        try {
            put(secret, key, value.getBytes(StandardCharsets.UTF_8), false);
        }
        catch (Exception e) {
            throw new BCSharedPreferencesException("Failed to putString " + key + " to shared preferences!", e);
        }
    }

    public void putBytes(byte[] secret, String key, byte[] value) throws BCSharedPreferencesException {
        try {
            put(secret, key, value, false);
        }
        catch (Exception e) {
            throw new BCSharedPreferencesException("Failed to putBytes " + key + " to shared preferences!", e);
        }
    }

    public void putInt(byte[] secret, String key, int value) throws BCSharedPreferencesException {
        try {
            put(secret, key, intToByteArray(value), false);
        }
        catch (Exception e) {
            throw new BCSharedPreferencesException("Failed to putInt " + key + " to shared preferences!", e);
        }
    }

    public void putLong(byte[] secret, String key, long value) throws BCSharedPreferencesException {
        try {
            put(secret, key, longToByteArray(value), false);
        }
        catch (Exception e) {
            throw new BCSharedPreferencesException("Failed to putLong " + key + " to shared preferences!", e);
        }
    }

    public void putBoolean(byte[] secret, String key, boolean value) throws BCSharedPreferencesException {
        try {
            put(secret, key, new byte[] {(byte) (value ? 1 : 0)}, false);
        }
        catch (Exception e) {
            throw new BCSharedPreferencesException("Failed to putBoolean " + key + " to shared preferences!", e);
        }
    }

    /**
     * Getters log any failure, such as a missing entry, failed decryption or too few bytes, and
     * return defaultValue, so the caller cannot tell a failure from a stored default.
     */
    public String getString(String key, String defaultValue) {
        try {
            byte[] value = get(key);
            return new String(value, StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            BCLog.e(LOG_TAG, "Failed to getString " + key + " from shared preferences!");
        }
        return defaultValue;
    }

    public byte[] getBytes(String key, byte[] defaultValue) {
        try {
            return get(key);
        }
        catch (Exception e) {
            BCLog.e(LOG_TAG, "Failed to getString " + key + " from shared preferences!");
        }
        return defaultValue;
    }

    /**
     * getInt needs at least four bytes; fewer throw BufferUnderflowException and yield the
     * default, and any extra bytes are ignored.
     */
    public int getInt(String key, int defaultValue) {
        try {
            byte[] value = get(key);
            return getIntFromByteArray(value);
        }
        catch (Exception e) {
            BCLog.e(LOG_TAG, "Failed to getInt " + key + " from shared preferences!");
        }
        return defaultValue;
    }

    public long getLong(String key, long defaultValue) {
        try {
            byte[] value = get(key);
            return getLongFromByteArray(value);
        }
        catch (Exception e) {
            BCLog.e(LOG_TAG, "Failed to getLong " + key + " from shared preferences!");
        }
        return defaultValue;
    }

    /**
     * An empty array throws and yields the default; any non-zero first byte reads as true.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        try {
            byte[] value = get(key);
            return value[0] != 0;
        }
        catch (Exception e) {
            BCLog.e(LOG_TAG, "Failed to getBoolean " + key + " from shared preferences!");
        }
        return defaultValue;
    }

    /**
     * With a wrong secret, unlock throws inside get; the exception is caught here and the default
     * is returned.
     */
    public String getString(byte[] secret, String key, String defaultValue) {
        try {
            byte[] value = get(secret, key);
            return new String(value, StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            BCLog.e(LOG_TAG, "Failed to getString " + key + " from shared preferences!");
        }
        return defaultValue;
    }

    public byte[] getBytes(byte[] secret, String key, byte[] defaultValue) {
        try {
            return get(secret, key);
        }
        catch (Exception e) {
            BCLog.e(LOG_TAG, "Failed to getString " + key + " from shared preferences!");
        }
        return defaultValue;
    }

    public int getInt(byte[] secret, String key, int defaultValue) {
        try {
            byte[] value = get(secret, key);
            return getIntFromByteArray(value);
        }
        catch (Exception e) {
            BCLog.e(LOG_TAG, "Failed to getInt " + key + " from shared preferences!");
        }
        return defaultValue;
    }

    public long getLong(byte[] secret, String key, long defaultValue) {
        try {
            byte[] value = get(secret, key);
            return getLongFromByteArray(value);
        }
        catch (Exception e) {
            BCLog.e(LOG_TAG, "Failed to getLong " + key + " from shared preferences!");
        }
        return defaultValue;
    }

    public boolean getBoolean(byte[] secret, String key, boolean defaultValue) {
        try {
            byte[] value = get(secret, key);
            return value[0] != 0;
        }
        catch (Exception e) {
            BCLog.e(LOG_TAG, "Failed to getBoolean " + key + " from shared preferences!");
        }
        return defaultValue;
    }

    /**
     * Internal usage. Creates and stores an RSA-encrypted random key if none is stored yet.
     *
     * @throws NoSuchAlgorithmException
     * @throws NoSuchPaddingException
     * @throws BCKeyStoreException
     * @throws InvalidKeyException
     * @throws IOException
     */
    private void initCrypto()
            throws BCKeyStoreException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException,
                IOException, BCSharedPreferencesException {
        // A key is generated only when none is stored, so the constructor and later calls keep the
        // existing data key.
        String encryptedKeyStore = mSharedPreferences.getString(KEY_ENCRYPTED_KEY, null);
        if (encryptedKeyStore == null) {
            BCTokenSecurePRNG.applyFixes();
            BCTokenSecurePRNG.LinuxPRNGSecureRandom rng = new BCTokenSecurePRNG.LinuxPRNGSecureRandom();
            // The random bytes exist in plain form only in this local buffer; what gets stored is
            // the RSA-encrypted form.
            byte buffer[] = new byte[16]; // 128 bit key.
            rng.engineNextBytes(buffer);
            buffer = BCCrypto.encryptRSA(mKeyStore, buffer);

            String encryptedKeyNew = Base64.encodeToString(buffer, Base64.DEFAULT);

            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putString(KEY_ENCRYPTED_KEY, encryptedKeyNew);
            editor.apply();
        }
    }

    /**
     * Internal usage.
     *
     * @param key the key
     * @return the decrypted byte array
     * @throws BCKeyStoreException
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws NoSuchPaddingException
     * @throws IOException
     */
    private byte[] get(String key)
            throws BCSharedPreferencesException, BCKeyStoreException, NoSuchPaddingException, NoSuchAlgorithmException,
                InvalidKeyException, IOException, BadPaddingException, NoSuchProviderException, IllegalBlockSizeException {

        // An absent key gives null here, and that null is passed on to BCCrypto.decrypt as is.
        String value = mSharedPreferences.getString(key, null);
        // The key is unwrapped lazily once and reused until lock clears it.
        if (mKeySpec == null) {
            mKeySpec = getCryptoKey(null);
        }
        return BCCrypto.decrypt(mKeySpec, value);
    }

    /**
     * Internal usage.
     *
     * @param key the key
     * @param value the bytes which will be stored encrypted for key
     * @throws NoSuchPaddingException
     * @throws NoSuchAlgorithmException
     * @throws BCKeyStoreException
     * @throws InvalidKeyException
     * @throws IOException
     */
    private void put(String key, byte[] value)
            throws NoSuchPaddingException, BCSharedPreferencesException, NoSuchAlgorithmException, BCKeyStoreException,
                InvalidKeyException, IOException, BadPaddingException, NoSuchProviderException, IllegalBlockSizeException {
        if (mKeySpec == null) {
            mKeySpec = getCryptoKey(null);
        }

        String valEncoded = BCCrypto.encrypt(mKeySpec, value);

        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(key, valEncoded);
        editor.apply();
    }

    /**
     * Internal usage.
     *
     * @param secret the secret passed to the RSA decryption, may be null
     * @return the key for shared preferences crypto
     * @throws BCKeyStoreException
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws NoSuchPaddingException
     * @throws IOException
     */
    private SecretKeySpec getCryptoKey(byte[] secret)
            throws BCKeyStoreException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, IOException,
                BCSharedPreferencesException {
        String encryptedKeyContainer = mSharedPreferences.getString(KEY_ENCRYPTED_KEY, null);
        // Fails when initCrypto has never stored a key, for example if it threw during
        // construction.
        if (encryptedKeyContainer == null) {
            throw new BCSharedPreferencesException("Crypto not initialized!");
        }

        byte[] encryptedKey = Base64.decode(encryptedKeyContainer, Base64.DEFAULT);

        // Both cached keys come from this same stored blob; the only difference is whether a
        // secret or null is passed to decryptRSA.
        return BCCrypto.decryptRSA(mKeyStore, encryptedKey, secret);
    }


    private byte[] get(byte[] secret, String key)
            throws BCSharedPreferencesException, BCKeyStoreException, NoSuchPaddingException, NoSuchAlgorithmException,
                InvalidKeyException, IOException, BadPaddingException, NoSuchProviderException, IllegalBlockSizeException {

        // The token itself is read without unlocking, because unlock reads the token through this
        // method.
        if (key.compareTo(KEY_UNLOCK_TOKEN) != 0) {
            unlock(secret);
        }

        String value = mSharedPreferences.getString(key, null);
        // While a key is cached, the secret passed in is not used to unwrap again.
        if (mSecretKeySpec == null) {
            mSecretKeySpec = getCryptoKey(secret);
        }
        return BCCrypto.decrypt(mSecretKeySpec, value);
    }


    private void put(byte[] secret, String key, byte[] value, boolean changePasswordMode)
            throws NoSuchPaddingException, BCSharedPreferencesException, NoSuchAlgorithmException, BCKeyStoreException, InvalidKeyException, IOException, BadPaddingException, NoSuchProviderException, IllegalBlockSizeException {
        // Change mode skips unlock, because changeSecret has already unlocked with the old secret
        // and the new secret has no token yet.
        if (!changePasswordMode) {
            if (key.compareTo(KEY_UNLOCK_TOKEN) != 0)
                unlock(secret);
        }

        String valEncoded;
        // A separate cache keeps the old-secret key available, so the rest of the loop can still
        // decrypt entries that are not yet converted.
        if (changePasswordMode) {
            if (mSecretKeySpecChangeSecret == null)
                mSecretKeySpecChangeSecret = getCryptoKey(secret);
            valEncoded = BCCrypto.encrypt(mSecretKeySpecChangeSecret, value);
        } else {
            if (mSecretKeySpec == null)
                mSecretKeySpec = getCryptoKey(secret);
            valEncoded = BCCrypto.encrypt(mSecretKeySpec, value);
        }

        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(key, valEncoded);
        editor.apply();
    }

    /**
     * Internal usage.
     *
     * @param x byte array
     * @return x as integer
     */
    private int getIntFromByteArray(byte[] x) {
        // ByteBuffer reads big-endian by default, which matches the byte order intToByteArray
        // writes.
        return ByteBuffer.wrap(x).getInt();
    }

    /**
     * Internal usage.
     *
     * @param i integer
     * @return i as byte array
     */
    private byte[] intToByteArray(final int i) {
        return new byte[] {(byte) (i >>> 24), (byte) (i >>> 16), (byte) (i >>> 8), (byte) (i)};
    }

    /**
     * Internal usage.
     *
     * @param x byte array
     * @return x as long
     */
    private long getLongFromByteArray(byte[] x) {
        return ByteBuffer.wrap(x).getLong();
    }

    /**
     * Internal usage.
     *
     * @param i long
     * @return i as byte array
     */
    private byte[] longToByteArray(long i) {
        // The arithmetic shift still works because each cast keeps only the low 8 bits; for
        // example, -1 becomes eight 0xFF bytes.
        return new byte[] {(byte) (i >> 56), (byte) (i >> 48), (byte) (i >> 40), (byte) (i >> 32),
                           (byte) (i >> 24), (byte) (i >> 16), (byte) (i >> 8), (byte) (i)};
    }

    /**
     * Matches keys exactly, by a linear scan of the list.
     */
    private boolean ignoreKey(String key, String[] ignoreList) {
        int count = ignoreList.length;
        for (int i = 0; i < count; i++) {
            if (ignoreList[i].compareTo(key) == 0) {
                return true;
            }
        }
        return false;
    }
}
