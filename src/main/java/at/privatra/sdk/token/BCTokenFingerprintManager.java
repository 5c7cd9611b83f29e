/*
 * Encrypts a caller-supplied byte array with an AES/CBC/PKCS7 key kept in the Android keystore
 * under a fixed alias, and releases it again after a biometric authentication. encryptAndStore
 * saves ciphertext, IV and an enabled flag in CardStorage; later, authenticateWithPrompt
 * (BiometricPrompt) or authenticate (FingerprintManager) run an authentication and, on success,
 * the private encrypt method decrypts the stored bytes and hands them to the caller's
 * FingerprintCallback. The fields cipher, callback, cancelled, cancellationSignal and
 * biometricPrompt describe one session at a time, and cancel or reset ends it. Both authenticate
 * methods do nothing unless storage reports fingerprint enabled, which encryptAndStore sets after
 * a successful encryption.
 */
package at.privatra.sdk.token;

import app.token.client.CardStorage;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.FragmentActivity;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * This class is here to provide the functionality for the biometric authentication via fingerprint.
 */
public class BCTokenFingerprintManager {


    public Context context;
    public KeyStore keyStore;
    /**
     * Set by cancel and by the negative-button path so that error callbacks caused by a deliberate
     * cancellation are not forwarded; each new authentication resets it to false.
     */
    public boolean cancelled;
    public CardStorage storage;

    public CancellationSignal cancellationSignal;
    public BiometricPrompt biometricPrompt;
    /**
     * Replaced by a new instance on every initCipher call, so its mode follows the most recent
     * call: encrypt after the constructor or encryptAndStore, decrypt after the private encrypt
     * method.
     */
    public Cipher cipher;
    /**
     * BiometricPrompt delivers its callbacks on this single background thread, so
     * FingerprintCallback methods reached from the prompt path do not run on the UI thread.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Receiver of the current session's results; each authenticate call overwrites it, so only the
     * latest caller is notified.
     */
    public FingerprintCallback callback;

    public BCTokenFingerprintManager(Context context, CardStorage storage) throws BCTokenFingerprintException {
        this.context = context;
        this.storage = storage;

        // Below API 23 nothing is set up: keyStore and cipher stay null, and the guarded methods
        // never reach them because isBiometricAvailable returns false there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                keyStore = KeyStore.getInstance("AndroidKeyStore");
                createKey();
                initCipher(Cipher.ENCRYPT_MODE);
            } catch (Exception e) {
                // Any failure, including the RuntimeExceptions that createKey and initCipher wrap
                // around checked errors, surfaces as one checked exception with a fixed message.
                throw new BCTokenFingerprintException("Failed to initialize fingerprint manager.");
            }
        }
    }

    /**
     *
     * @return True or false depending is the fingerprint reader is enabled
     */
    public boolean isFingerprintEnabled() {
        return storage.isFingerprintEnabled();
    }

    /**
     * Ends whichever session is running, FingerprintManager, BiometricPrompt or both; setting
     * cancelled before cancelling keeps the resulting error callbacks from reaching the caller.
     * Clearing the fields makes a second call do nothing.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void cancel() {
        // Cancel fingerprint
        if (this.cancellationSignal != null) {
            cancelled = true;
            cancellationSignal.cancel();
            cancellationSignal = null;
        }

        // Cancel biometric prompt
        if (this.biometricPrompt != null) {
            cancelled = true;
            biometricPrompt.cancelAuthentication();
            biometricPrompt = null;
        }
    }

    /**
     * Generates the AES key only if the alias is absent, so repeated construction reuses the same
     * key and previously stored ciphertext stays decryptable. Checked keystore errors are rethrown
     * as RuntimeException.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public final void createKey() {
        try {
            // An AndroidKeyStore instance must be loaded before getKey, otherwise it throws
            // KeyStoreException; load(null) needs no password.
            keyStore.load(null);
            if (keyStore.getKey("at.privatra.sdk.token.BC_TOKEN_FINGERPRINT", null) == null) {
                KeyGenerator keyger = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
                KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder("at.privatra.sdk.token.BC_TOKEN_FINGERPRINT",
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setUserAuthenticationRequired(false)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7);

                keyger.init(builder.build());
                keyger.generateKey();
            }
        } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException | NoSuchProviderException | CertificateException | IOException | KeyStoreException | UnrecoverableKeyException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Check if the hardware has a biometric functionality.
     * If the system is enhanced with a feature like this, the functionality is
     * being registered by the user within the system settings.
     * This functionality requires android SDK 23 or higher.
     *
     * @return true if there is such biometric system and it got enrolled
     * Otherwise, false will be pushed back as a result.
     */
    public boolean isBiometricAvailable() {
        // canAuthenticate reports success only with usable hardware and an enrolled biometric;
        // every other result, and any API below 23, gives false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            BiometricManager biometricManager = BiometricManager.from(context);
            return (biometricManager.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS);
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void authenticateWithPrompt(FragmentActivity activity, BCBiometricPromptInfo promptInfo, FingerprintCallback callback) {
        // When fingerprint is disabled in storage, biometrics are unavailable, or the cipher is
        // null, the method returns without touching the callback, so the caller is never notified
        // that nothing started.
        if (storage.isFingerprintEnabled() && isBiometricAvailable()) {
            if (cipher == null) {
                return;
            } else {
                // Cleared before a new session so a cancel from an earlier session does not
                // suppress this one's errors.
                cancelled = false;
                this.callback = callback;
                BiometricPrompt.PromptInfo info = new BiometricPrompt.PromptInfo.Builder()
                        .setTitle(promptInfo.getTitle())
                        .setSubtitle(promptInfo.getSubTitle())
                        .setDescription(promptInfo.getDescription())
                        .setNegativeButtonText(promptInfo.getNegativeButtonText())
                        .setConfirmationRequired(false)
                        .build();

                // The callbacks reach the manager's state through the private accessors and run on
                // the executor thread.
                biometricPrompt = new BiometricPrompt(activity, executor, new BiometricPrompt.AuthenticationCallback() {
                    // If onAuthenticationError with cancel code is triggered just dismiss the biometric prompt

                    @Override
                    public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                        super.onAuthenticationError(errorCode, errString);

                        // Pressing the negative button arrives as an error; marking it cancelled
                        // makes the check below skip onError, so the caller gets no callback for
                        // that choice.
                        if (errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON && getBiometricPrompt() != null) {
                            setCancelled(true);
                            getBiometricPrompt().cancelAuthentication();
                        }
                        // The prompt is finished after any error, so the reference is dropped and
                        // a later cancel no longer acts on it.
                        setBiometricPrompt(null);

                        if (!isCancelled() && getCallback() != null) {
                            getCallback().onError(new BCTokenFingerprintException(errorCode, errString.toString()));
                        }
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        super.onAuthenticationFailed();

                        // A non-matching biometric is reported with a null reason; the prompt
                        // stays open for further attempts.
                        if (getCallback() != null) {
                            getCallback().onFailed(null);
                        }
                    }

                    @Override
                    public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                        super.onAuthenticationSucceeded(result);

                        // Decryption happens on the executor thread; onAuthenticated may receive
                        // null if storage holds no data or decryption fails.
                        setBiometricPrompt(null);

                        if (getCallback() != null) {
                            getCallback().onAuthenticated(encrypt());
                        }
                    }
                });
                // The CryptoObject wraps whatever cipher initCipher last created; the decryption
                // after success uses a fresh cipher from the private encrypt method.
                biometricPrompt.authenticate(info, new BiometricPrompt.CryptoObject(cipher));
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void authenticate(FingerprintCallback callback) {
        // Same guards and silent early return as the prompt variant; this path drives
        // FingerprintManager directly with a CancellationSignal that cancel triggers.
        if (storage.isFingerprintEnabled() && isBiometricAvailable()) {
            if (cipher == null) {
                return;
            } else {
                cancellationSignal = new CancellationSignal();
                cancelled = false;
                this.callback = callback;
                FingerprintManager fingerprintManager = context.getSystemService(FingerprintManager.class);
                fingerprintManager.authenticate(new FingerprintManager.CryptoObject(cipher), cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                        // The platform session is over after an error, so the signal is dropped;
                        // errors caused by cancel are filtered out by the cancelled flag.
                        cancellationSignal = null;

                        if (!isCancelled() && getCallback() != null) {
                            getCallback().onError(new BCTokenFingerprintException(errorCode, errString.toString()));
                        }
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        if (getCallback() != null) {
                            getCallback().onFailed(null);
                        }
                    }

                    @Override
                    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                        // Help messages go to onFailed with the platform's text, while mismatches
                        // above give a null reason, so callers can tell the two apart.
                        if (getCallback() != null) {
                            getCallback().onFailed(helpString.toString());
                        }
                    }

                    @Override
                    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                        // Clearing the signal first makes a later cancel do nothing for this
                        // finished session; decryption and its possible null result follow as in
                        // the prompt path.
                        cancellationSignal = null;

                        if (getCallback() != null) {
                            getCallback().onAuthenticated(encrypt());
                        }
                    }
                }, null);
            }
        }
    }

    /**
     * Creates a fresh AES/CBC/PKCS7 cipher and initializes it with the stored key. Decrypt mode
     * needs the IV saved by encryptAndStore, since CBC cannot decrypt without it; encrypt mode
     * lets the keystore choose a new IV. Returns true on success and false only for
     * KeyPermanentlyInvalidatedException; other errors become RuntimeException.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public final boolean initCipher(int mode) {
        try {
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            throw new RuntimeException("Failed to get an instance of Cipher", e);
        }

        try {
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey("at.privatra.sdk.token.BC_TOKEN_FINGERPRINT", null);

            if (mode == Cipher.DECRYPT_MODE) {
                cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(storage.getFingerprintIv()));
            } else {
                cipher.init(Cipher.ENCRYPT_MODE, key);
            }

            return true;
        } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException
                | NoSuchAlgorithmException | InvalidKeyException | InvalidAlgorithmParameterException e) {
            // KeyPermanentlyInvalidatedException is a subclass of InvalidKeyException, which is
            // how the multi-catch receives it.
            if (e instanceof KeyPermanentlyInvalidatedException) {
                return false;
            }
            throw new RuntimeException("Failed to init Cipher", e);
        }
    }

    /**
     * Re-initializes the cipher in decrypt mode with the stored IV and returns the decrypted
     * stored fingerprint data. Returns null when fingerprint is disabled, biometrics are
     * unavailable, no data is stored, or any step throws, the exception only being logged.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private byte[] encrypt() {
        byte[] encrypted = null;

        if (storage.isFingerprintEnabled() && isBiometricAvailable()) {
            byte[] toEncrypt = storage.getFingerprintData();

            if (toEncrypt != null) {
                try {
                    initCipher(Cipher.DECRYPT_MODE);
                    encrypted = cipher.doFinal(toEncrypt);
                } catch (Exception e) {
                    Log.e("BCTokenFingerprint", "Failed to encrypt the data with the generated key." + e.getMessage());
                }
            }
        }

        return encrypted;
    }

    /**
     * Encrypts the given bytes with a fresh encrypt-mode cipher and saves IV, ciphertext and the
     * enabled flag; does nothing at all when biometrics are unavailable.
     */
    public void encryptAndStore(byte[] toEncrypt) {
        if (isBiometricAvailable()) {
            byte[] encrypted = null;

            try {
                initCipher(Cipher.ENCRYPT_MODE);
                // The IV is generated during init and must be kept, since decrypting needs the
                // same IV; it is saved before doFinal, so a failing doFinal still stores a new IV
                // and then falls through to reset.
                byte[] iv = cipher.getIV();
                storage.setFingerprintIv(iv);
                encrypted = cipher.doFinal(toEncrypt);
            } catch (Exception e) {
                Log.e("BCTokenFingerprint", "Failed to encrypt the data with the generated key." + e.getMessage());
            }

            if (encrypted != null) {
                storage.setFingerprintData(encrypted);
                storage.setFingerprintEnabled(true);
            } else {
                // A failed encryption resets everything, cancelling any running session and
                // clearing the stored fingerprint state, so fingerprint is not left enabled with
                // missing data.
                reset();
            }

        }
    }

    /**
     * Always returns true; cancels first so any running session is ended before the stored
     * fingerprint state is cleared.
     */
    public boolean reset() {
        cancel();
        storage.clearFingerprint();
        return true;
    }

    private void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    private boolean isCancelled() {
        return cancelled;
    }

    private void setBiometricPrompt(BiometricPrompt biometricPrompt) {
        this.biometricPrompt = biometricPrompt;
    }

    private BiometricPrompt getBiometricPrompt() {
        return biometricPrompt;
    }

    private FingerprintCallback getCallback() {
        return callback;
    }

    /**
     * Results of one authentication: onAuthenticated gets the decrypted stored bytes or null,
     * onFailed a null reason for a mismatch or help text from FingerprintManager, and onError the
     * platform error code and message unless the session was cancelled.
     */
    public interface FingerprintCallback {
        void onAuthenticated(byte[] encrypted);

        void onFailed(String reason);

        void onError(BCTokenFingerprintException exception);
    }
}
