/*
 * Stores values in an Android SharedPreferences file, encrypting each value with AES before it is
 * written. One random 16-byte AES key is created once, wrapped with the RSA public key of the
 * KeyStoreManager and kept under KEY_ENCRYPTED_KEY; loadAesKey unwraps it with the private key.
 * Values are written either with that raw key (storageKey, used by the default-key methods) or
 * with a key hashed from it plus a caller secret (dataKey). Secret-based access first passes
 * unlock, which checks a known marker stored under KEY_UNLOCK_TOKEN. Keys stay cached in fields
 * until lock clears them, and changeSecret re-encrypts the secret-based entries under a key from a
 * new secret.
 */
package app.token.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import at.privatra.sdk.token.BCLog;
import at.privatra.sdk.token.BCTokenException;
import at.privatra.sdk.token.BCTokenJsonUtil;
import at.privatra.sdk.token.BCTokenRequestException;
import at.privatra.sdk.token.BCTokenResponseException;
import at.privatra.sdk.token.BCTokenSDKLockedException;
import at.privatra.sdk.token.BCTokenSecurePRNG;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.ArrayList;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class EncryptedPreferences {
    public SharedPreferences prefs;
    public KeyStoreManager keyPair;
    /**
     * Cached raw AES key used by writeWithDefaultKey and readWithDefaultKey; it is null until
     * first use or after lock.
     */
    public SecretKeySpec storageKey;
    /**
     * Cached key derived from the unwrapped AES key and the current secret; it is set by the first
     * secret-based read or write and cleared by lock or a failed unlock.
     */
    public SecretKeySpec dataKey;
    /**
     * Key derived from the new secret while changeSecret re-encrypts; it becomes dataKey only when
     * every entry has been copied.
     */
    public SecretKeySpec newDataKey;
    /**
     * Set by a successful unlock; while it is true, unlock returns at once without checking the
     * secret again.
     */
    public boolean unlocked;

    /**
     * Opens the named preferences file and makes sure a wrapped AES key exists; any failure there
     * is rethrown as BCTokenResponseException, so callers see one exception type.
     */
    public EncryptedPreferences(Context context, String sharedPreferencesTag, KeyStoreManager keyStoreManager) throws BCTokenResponseException {
        keyPair = keyStoreManager;
        prefs = context.getSharedPreferences(sharedPreferencesTag, Context.MODE_PRIVATE);

        try {
            createEncryptedKey();
        } catch (Exception e) {
            throw new BCTokenResponseException("Failed to initialize Crypto.", e);
        }
    }


    /**
     * Stores the UTF-8 bytes encrypted with the raw AES key; no secret and no unlock are involved.
     */
    public void putString(String key, String value) throws BCTokenResponseException {
        try {
            writeWithDefaultKey(key, value.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new BCTokenResponseException("Failed to putString " + key + " to shared preferences!", e);
        }
    }


    /**
     * Stores the UTF-8 bytes under the secret-derived key; the store must first pass unlock with
     * this secret, unless the key is KEY_UNLOCK_TOKEN.
     */
    public void putString(byte[] secret, String key, String value) throws BCTokenResponseException {
        try {
            encryptAndStore(secret, key, value.getBytes(StandardCharsets.UTF_8), false);
        } catch (Exception e) {
            throw new BCTokenResponseException("Failed to putString " + key + " to shared preferences!", e);
        }
    }


    public void putBytes(String key, byte[] value) throws BCTokenResponseException {
        try {
            writeWithDefaultKey(key, value);
        } catch (Exception e) {
            throw new BCTokenResponseException("Failed to putBytes " + key + " to shared preferences!", e);
        }
    }


    public void putBytes(byte[] secret, String key, byte[] value) throws BCTokenResponseException {
        try {
            encryptAndStore(secret, key, value, false);
        } catch (Exception e) {
            throw new BCTokenResponseException("Failed to putBytes " + key + " to shared preferences!", e);
        }
    }


    /**
     * A boolean is stored as a single encrypted byte, 1 or 0, and getBoolean treats any non-zero
     * first byte as true.
     */
    public void putBoolean(String key, boolean value) throws BCTokenResponseException {
        try {
            writeWithDefaultKey(key, value ? new byte[]{ 1 } : new byte[]{ 0 });
        } catch (Exception e) {
            throw new BCTokenResponseException("Failed to putBoolean " + key + " to shared preferences!", e);
        }
    }


    /**
     * Writes the int big-endian, so 258 becomes the bytes 00 00 01 02; getInt reads it back with
     * ByteBuffer, whose default order is also big-endian.
     */
    public void putInt(String key, int value) throws BCTokenResponseException {
        try {
            byte[] bytes = new byte[4];
            bytes[0] = (byte) (value >>> 24);
            bytes[1] = (byte) (value >>> 16);
            bytes[2] = (byte) (value >>> 8);
            bytes[3] = (byte) (value);

            writeWithDefaultKey(key, bytes);
        } catch (Exception e) {
            throw new BCTokenResponseException("Failed to putInt " + key + " to shared preferences!", e);
        }
    }


    /**
     * Uses the same big-endian layout as putInt with eight bytes, but encrypts with the
     * secret-derived key, so it pairs only with getLong.
     */
    public void putLong(byte[] secret, String key, long value) throws BCTokenResponseException {
        try {
            byte[] bytes = new byte[8];
            bytes[0] = (byte) (value >>> 56);
            bytes[1] = (byte) (value >>> 48);
            bytes[2] = (byte) (value >>> 40);
            bytes[3] = (byte) (value >>> 32);
            bytes[4] = (byte) (value >>> 24);
            bytes[5] = (byte) (value >>> 16);
            bytes[6] = (byte) (value >>> 8);
            bytes[7] = (byte) (value);

            encryptAndStore(secret, key, bytes, false);
        } catch (Exception e) {
            throw new BCTokenResponseException("Failed to putLong " + key + " to shared preferences!", e);
        }
    }


    /**
     * Every failure, including a missing entry or one that will not decrypt, is logged and turned
     * into defaultValue, so callers cannot tell the two apart.
     */
    public String getString(String key, String defaultValue) {
        byte[] bytes;

        try {
            bytes = readWithDefaultKey(key);

        } catch (Exception e) {
            BCLog.e("BCTokenSharedPreferences", "Failed to getString " + key + " from shared preferences!");
            return defaultValue;
        }

        return new String(bytes, StandardCharsets.UTF_8);
    }


    /**
     * Used by unlock to read KEY_UNLOCK_TOKEN; readWithSecret skips unlock for that key, so a
     * wrong secret just yields defaultValue instead of recursing.
     */
    public String getString(byte[] secret, String key, String defaultValue) {
        byte[] bytes;

        try {
            bytes = readWithSecret(secret, key);

        } catch (Exception e) {
            BCLog.e("BCTokenSharedPreferences", "Failed to getString " + key + " from shared preferences!");
            return defaultValue;
        }

        return new String(bytes, StandardCharsets.UTF_8);
    }

    public byte[] getBytes(byte[] secret, String key, byte[] defaultValue) {
        byte[] bytes;

        try {
            bytes = readWithSecret(secret, key);
            return bytes;

        } catch (Exception e) {
            BCLog.e("BCTokenSharedPreferences", "Failed to getString " + key + " from shared preferences!");
            return defaultValue;
        }
    }

    public byte[] getBytes(String key, byte[] defaultValue) {
        try {
            return readWithDefaultKey(key);
        } catch (Exception e) {
            BCLog.e("BCTokenSharedPreferences", "Failed to getString " + key + " from shared preferences!");
            return defaultValue;
        }
    }


    public boolean getBoolean(String key, boolean defaultValue) {
        try {
            return readWithDefaultKey(key)[0] != 0;

        } catch (Exception e) {
            BCLog.e("BCTokenSharedPreferences", "Failed to getBoolean " + key + " from shared preferences!");
            return defaultValue;
        }
    }


    /**
     * Also returns defaultValue when the stored value is shorter than four bytes, because getInt
     * then throws inside the try.
     */
    public int getInt(String key, int defaultValue) {
        try {
            ByteBuffer wrapped = ByteBuffer.wrap(readWithDefaultKey(key));
            return wrapped.getInt();

        } catch (Exception e) {
            BCLog.e("BCTokenSharedPreferences", "Failed to getInt " + key + " from shared preferences!");
            return defaultValue;
        }
    }


    public long getLong(byte[] secret, String key, long defaultValue) {
        try {
            ByteBuffer wrapped = ByteBuffer.wrap(readWithSecret(secret, key));
            return wrapped.getLong();

        } catch (Exception e) {
            BCLog.e("BCTokenSharedPreferences", "Failed to getLong " + key + " from shared preferences!");
            return defaultValue;
        }
    }


    /**
     * Removal needs no key and no unlock; it acts on the stored name directly.
     */
    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }


    // Decrypts the stored AES key with the private RSA key; with a secret, the key is derived via SHA-256.
    public final SecretKeySpec loadAesKey(byte[] pw)
            throws BCTokenRequestException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, IOException, BCTokenResponseException {
        // Without the wrapped key nothing can be decrypted, so this fails rather than creating
        // one; createEncryptedKey must have run first.
        String encodedAesKey = prefs.getString("KEY_ENCRYPTED_KEY", null);
        if (encodedAesKey == null) {
            throw new BCTokenResponseException("Crypto not initialized!");
        }
        byte[] encryptedAesKey = Base64.decode(encodedAesKey, Base64.DEFAULT);

        byte[] aesKey;
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");

        // The private key from the KeyStoreManager unwraps the key that createEncryptedKey wrapped
        // with the public key.
        cipher.init(Cipher.DECRYPT_MODE, this.keyPair.getPrivateKey());
        CipherInputStream cipherInputStream = new CipherInputStream(new ByteArrayInputStream(encryptedAesKey), cipher);
        ArrayList<Byte> values = new ArrayList<Byte>();

        int nextByte;

        // The CipherInputStream is read one byte at a time into a list and copied into an array
        // afterwards, because the unwrapped length is known only at the end.
        while ((nextByte = cipherInputStream.read()) != -1) {
            values.add((byte) nextByte);
        }

        int n = values.size();
        aesKey = new byte[n];
        for (int i = 0; i < n; i++) {
            aesKey[i] = values.get(i);
        }

        SecretKeySpec loadedKey;
        // The digest covers the unwrapped key followed by pw, which gives a 32-byte AES-256 key;
        // without pw the 16-byte raw key is used as AES-128.
        if (pw != null) {
            MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
            sha256.reset();
            sha256.update(aesKey);
            loadedKey = new SecretKeySpec(sha256.digest(pw), "AES");
        }
        else {
            loadedKey = new SecretKeySpec(aesKey, "AES");
        }
        return loadedKey;

    }


    /**
     * Creates the wrapped AES key only when none is stored, so repeated calls, including the one
     * from the constructor, keep existing data readable.
     */
    public final void createEncryptedKey() throws BCTokenRequestException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, IOException, BCTokenResponseException {
        String encodedAesKey = prefs.getString("KEY_ENCRYPTED_KEY", null);
        if (encodedAesKey == null) {
            BCTokenSecurePRNG.initialize();
            BCTokenSecurePRNG.LinuxPRNGSecureRandom random = new BCTokenSecurePRNG.LinuxPRNGSecureRandom();
            // These 16 random bytes form the AES-128 key on which every stored value depends.
            byte[] aesKeyArray = new byte[16];
            random.engineNextBytes(aesKeyArray);
            KeyStoreManager km = this.keyPair;
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, km.getPublicKey());

            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            CipherOutputStream cipherOutputStream = new CipherOutputStream(outputStream, cipher);
            cipherOutputStream.write(aesKeyArray);
            cipherOutputStream.close();

            byte[] vals = outputStream.toByteArray();

            // Base64 DEFAULT output is what loadAesKey decodes. apply updates the in-memory
            // preferences at once, so a following loadAesKey already finds the key.
            encodedAesKey = Base64.encodeToString(vals, Base64.DEFAULT);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("KEY_ENCRYPTED_KEY", encodedAesKey);
            editor.apply();
        }
    }


    public final void writeWithDefaultKey(String key, byte[] data)
            throws NoSuchPaddingException, BCTokenResponseException, NoSuchAlgorithmException, BCTokenRequestException, InvalidKeyException, IOException, BadPaddingException, NoSuchProviderException, IllegalBlockSizeException {
        // The raw key is unwrapped once and cached; later writes reuse it until lock.
        if (storageKey == null) {
            storageKey = loadAesKey(null);
        }

        String encrypted = BCTokenJsonUtil.encrypt(storageKey, data);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(key, encrypted);
        edit.apply();
    }


    // With useNewDataKey the value is encrypted with the key derived from a new secret.
    public final void encryptAndStore(byte[] secret, String key, byte[] data, boolean useNewDataKey)
            throws NoSuchPaddingException, BCTokenResponseException, NoSuchAlgorithmException, BCTokenRequestException, InvalidKeyException, IOException, BadPaddingException, NoSuchProviderException, IllegalBlockSizeException {
        // KEY_UNLOCK_TOKEN is written before any unlock is possible, and re-encryption during
        // changeSecret has already unlocked with the old secret, so both skip the check.
        if (!useNewDataKey && key.compareTo("KEY_UNLOCK_TOKEN") != 0) {
            unlock(secret);
        }

        String encrypted;
        if (useNewDataKey) {
            // newDataKey is derived from the new secret only once and then reused for every entry
            // of the same changeSecret run.
            if (newDataKey == null) {
                newDataKey = loadAesKey(secret);
            }
            encrypted = BCTokenJsonUtil.encrypt(newDataKey, data);
        }
        else {
            // If dataKey is already cached, the passed secret is not used to derive a new key.
            if (dataKey == null) {
                dataKey = loadAesKey(secret);
            }
            encrypted = BCTokenJsonUtil.encrypt(dataKey, data);
        }

        SharedPreferences.Editor edit = prefs.edit();

        edit.putString(key, encrypted);
        edit.apply();
    }


    public final byte[] readWithDefaultKey(String key)
            throws BCTokenResponseException, BCTokenRequestException, NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, IOException, BadPaddingException, NoSuchProviderException, IllegalBlockSizeException {
        // A missing key leaves encryptedData null; decoding then fails, and the caller's catch
        // returns its default.
        String encryptedData = prefs.getString(key, null);

        if (storageKey == null) {
            storageKey = loadAesKey(null);
        }

        // Values are decoded from Base64 and decrypted with AES/ECB/PKCS7Padding, so this read
        // relies on BCTokenJsonUtil.encrypt producing that same encoding.
        byte[] encryptedBytes = Base64.decode(encryptedData, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
        cipher.init(Cipher.DECRYPT_MODE, storageKey);
        return cipher.doFinal(encryptedBytes);
    }


    public final byte[] readWithSecret(byte[] pw, String key)
            throws BCTokenResponseException, BCTokenRequestException, NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, IOException, BadPaddingException, NoSuchProviderException, IllegalBlockSizeException {
        // Skipping unlock for the marker itself lets unlock call this method without endless
        // recursion.
        if (key.compareTo("KEY_UNLOCK_TOKEN") != 0) {
            unlock(pw);
        }

        String encryptedData = prefs.getString(key, null);

        // A wrong secret gives a different key, so either doFinal throws or the decrypted marker
        // does not match; unlock rejects both.
        if (dataKey == null) {
            dataKey = loadAesKey(pw);
        }

        byte[] encryptedBytes = Base64.decode(encryptedData, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
        cipher.init(Cipher.DECRYPT_MODE, dataKey);
        return cipher.doFinal(encryptedBytes);
    }


    /**
     * Sets the first secret by storing the marker under the key derived from it. Once a marker
     * exists this throws BCTokenSDKLockedException; changeSecret replaces the marker and reset
     * removes it.
     */
    public void setSecret(byte[] pw) throws BCTokenException, BCTokenResponseException {
        if (prefs.contains("KEY_UNLOCK_TOKEN")) {
            throw new BCTokenSDKLockedException();
        }

        putString(pw, "KEY_UNLOCK_TOKEN", "TOKEN_SDK_SHARED_PREFERENCES");
    }


    public boolean unlock(byte[] pw)
            throws BCTokenResponseException {
        // Once unlocked, this returns at once without looking at pw.
        if (unlocked) {
            return true;
        }

        String value = getString(pw, "KEY_UNLOCK_TOKEN", null);

        // A failed check also drops dataKey, so a key derived from the wrong secret is not kept
        // for later reads.
        if (value == null || value.compareTo("TOKEN_SDK_SHARED_PREFERENCES") != 0) {
            unlocked = false;
            dataKey = null;
            throw new BCTokenResponseException("Shared preferences are locked - wrong secret!");
        }

        unlocked = true;
        return true;
    }


    /**
     * Drops every cached key and the unlocked flag; the next access reloads keys, and secret-based
     * access needs unlock again.
     */
    public void lock() {
        unlocked = false;
        dataKey = null;
        newDataKey = null;
        storageKey = null;
    }

    /**
     * Clears every entry, including the wrapped key and the marker, so all old values become
     * unreadable. It then creates a new wrapped key, after which setSecret can run again.
     */
    public void reset() throws BCTokenResponseException {
        prefs.edit()
                .clear()
                .apply();

        try {
            createEncryptedKey();
        } catch (Exception e) {
            throw new BCTokenResponseException("Failed to initialize Crypto.", e);
        }
    }


    /**
     * Re-encrypts every secret-based value from the key of currentSecret to the key of newSecret,
     * then writes the marker under the new key. Keys listed in entries are left as they are.
     * Values written with the default key must be listed there, because readWithSecret would fail
     * on them and roll everything back.
     */
    public boolean changeSecret(byte[] currentSecret, byte[] newSecret, String[] entries) throws BCTokenResponseException {
        // Locking first forces unlock to check currentSecret even if the store was already
        // unlocked; a wrong secret throws here, before anything is changed.
        lock();
        unlock(currentSecret);
        // This snapshot is both the list of keys to process and the backup used to restore stored
        // strings if a step fails.
        Map<String, ?> currentEntries = prefs.getAll();
        try {
            for (String key : currentEntries.keySet()) {
                // The wrapped key never changes here, and the marker is rewritten at the end under
                // the new key.
                if (key.compareTo("KEY_ENCRYPTED_KEY") == 0 || key.compareTo("KEY_UNLOCK_TOKEN") == 0) {
                    continue;
                }

                boolean skip = false;

                for (String e : entries)
                { if (e.compareTo(key) == 0) { skip = true; break; } }

                if (skip) {
                    continue;
                }

                byte[] val = readWithSecret(currentSecret, key);
                // useNewDataKey writes under newDataKey, while dataKey still holds the old key
                // needed for the next read.
                encryptAndStore(newSecret, key, val, true);
            }
        } catch (Exception e) {
            // Every String value from the snapshot is written back, which undoes the entries
            // already re-encrypted; this class stores all its values as strings.
            newDataKey = null;
            SharedPreferences.Editor editor = prefs.edit();
            for (Map.Entry<String, ?> entry : currentEntries.entrySet()) {
                if (entry.getValue() instanceof String) {
                    editor.putString(entry.getKey(), (String) entry.getValue());
                }
            }
            editor.apply();
            throw new BCTokenResponseException("Failed to change secret for stored shared preferences.", e);
        }

        // Only after all entries are copied does the new key become dataKey; unlocked stays true.
        dataKey = newDataKey;
        newDataKey = null;

        // dataKey is now the new key and this key skips unlock, so the marker is encrypted under
        // the new secret and later unlock calls need newSecret.
        putString(newSecret, "KEY_UNLOCK_TOKEN", "TOKEN_SDK_SHARED_PREFERENCES");

        return true;
    }

}
