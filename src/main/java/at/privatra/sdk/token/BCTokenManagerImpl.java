/*
 * Runs the token SDK behind one facade: initialize builds the key stores, encrypted card storage,
 * REST client, session, web-socket manager and JWT verifier, and every later call reads them.
 * Public calls first check the SDK state, the network and the unlocked session, then run server
 * work on the AsyncTask thread pool and report through the caller's result callback. setupPin
 * moves the SDK from new to registered, the unlock methods open the session, and lock and reset
 * wipe it. Pushed web-socket events come back through the payment callback methods and are stored
 * as pending entries, which the approve, cancel and acknowledge calls later look up by information
 * token.
 */
package at.privatra.sdk.token;

import app.token.client.ApproveInfo;
import app.token.client.BarcodeResponse;
import app.token.client.CardDto;
import app.token.client.CardStorage;
import app.token.client.CardsResponse;
import app.token.client.CertificateResponse;
import app.token.client.CsrGenerator;
import app.token.client.KeyStoreManager;
import app.token.client.OfflineStateResponse;
import app.token.client.ReferenceResponse;
import app.token.client.TokenApiClient;
import app.token.client.TokenNotification;
import app.token.client.TokenSession;
import app.token.client.UsedToken;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import at.privatra.sdk.core.BCBackgroundTask;
import at.privatra.sdk.core.Logger;
import at.privatra.sdk.core.network.BCNetworkUtil;
import at.privatra.sdk.core.network.BCRestHttpRequestException;
import com.sjl.util.Foreground;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the payment callback of its own web-socket manager, so pushed payment events
 * arrive in this instance before they reach any app callback.
 */
public class BCTokenManagerImpl implements BCTokenManager, BCTokenWebSocketManager.BCTokenWebSocketPaymentCallback {

    /**
     * Tag used for every log line written by this class.
     */
    private static final String                     TAG     = "BCTokenManager";

    /**
     * Overwritten on every initialize call, including repeated ones, while the listener and logger
     * setup below runs only once.
     */
    public BCTokenManager.Environment         environment;
    /**
     * Set at the start of the first initialize and cleared again if the main setup block throws,
     * so a failed initialize can be retried.
     */
    public boolean                 initialized;
    public Context                 context;

    /**
     * Each callback slot holds one listener, and setting a new one replaces the previous one.
     */
    public BCTokenPaymentCallback  paymentCallback;
    public BCTokenLoyalityCallback loyaltyCallback;
    public BCTokenResetCallback    resetCallback;

    /**
     * Holds the SDK state, unlock session, auth token, pending payment and notification entries
     * and the card manager. requireState reads it, so initialize must run before any guarded
     * method.
     */
    public TokenSession sessionManager;
    /**
     * Encrypted card storage built on the crypto key store. It holds the pin, the client id, the
     * card index and the loyalty notification JSON.
     */
    public CardStorage   loyaltyState;
    /**
     * REST client created with the card storage's client id. setupPin and the unlock path point it
     * at the user's SDK host.
     */
    public TokenApiClient restService;
    /**
     * Built with this instance as its payment callback and given the same client certificate
     * aliases as the REST client.
     */
    public BCTokenWebSocketManager webSocketManager;
    /**
     * Left unassigned when the JWT certificate resource fails to parse, and verifyJwtFragment
     * depends on it.
     */
    public BCTokenJWTVerifier      jwtVerifier;
    /**
     * Key store for the HTTPS aliases. It supplies the key pair for the CSR at registration and
     * holds the pinned server CA chain.
     */
    public KeyStoreManager certificateStore;

    /**
     * The name() of each constant is sent to the server as the payment action string.
     */
    public enum PaymentAction {
        APPROVED,
        CANCELLED
    }

    /* ------------------------------------------------------------------------------ */
    /* Initialization etc.                                                            */
    /* ------------------------------------------------------------------------------ */

    public BCTokenManagerImpl() {
        // Only the flag is set here, and all collaborators stay null until initialize runs.
        initialized = false;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Can be called more than once: the first call also registers the background listener and the
     * logger, and every call rebuilds the stores, clients and session. Any failure in the main
     * block is logged, clears initialized and is rethrown as a RuntimeException instead of a
     * BCTokenException.
     */
    public void initialize(Context context, Environment environment, @NonNull BCTokenResetCallback resetCallback, String baseServerUrl) throws BCTokenException {
        this.environment = environment;

        // Context and reset callback are kept only from the first call, so a later call with a
        // different reset callback does not replace it; setResetCallback is the way to change it.
        if (!initialized) {
            initialized = true;
            this.context = context;
            this.resetCallback = resetCallback;

            // Locks the session each time the app moves to the background. For a new, unregistered
            // SDK nothing happens, because lock would fail its state check.
            try {
                // create foreground / background manager
                Foreground.get(context).addListener(new Foreground.Listener() {
                    @Override
                    public void onBecameForeground() {
                    }

                    @Override
                    public void onBecameBackground() {
                        // lock requires SDK_REGISTERED. Any state other than SDK_NEW and
                        // SDK_REGISTERED reaches lock, throws there and is only logged.
                        if (getState() != BCSdkState.SDK_NEW) {
                            try {
                                BCTokenManagerImpl.this.lock();
                                BCLog.e(TAG, "Successfully locked token sdk when app goes to background.");
                            } catch (BCTokenException e) {
                                BCLog.e(TAG, "Failed to lock token sdk when app goes to background.");
                            }
                        }
                    }
                });
            } catch (IllegalStateException e) {
                // If the application context cannot be obtained, setup carries on without the
                // auto-lock listener.
                BCLog.e(TAG, "Failed start foreground/background manager - cannot obtain the application context.");
            }

            // The log level comes from the environment of the first call, and later calls keep
            // that logger.
            Logger logger = new Logger();
            logger.setLogLevel(environment.getLogLevel());
            BCLog.setLogger(logger);
        }

        // Set when stored preferences exist but their crypto key alias does not. The reset
        // callback is then notified after setup completes.
        boolean keyMissing = false;
        try {
            // check whether we are supposed to have a key
            SharedPreferences preferences = context.getSharedPreferences("at.privatra.sdk.token.BCTokenSharedPreferences", Context.MODE_PRIVATE);
            // A missing key alias with a non-empty preferences file clears the preferences and
            // flags the reset. A missing alias with empty preferences, as on a first start, passes
            // without any reset.
            if (!KeyStoreManager.containsAlias("at.privatra.sdk.token.BC_TOKEN_CRYPTO")) {
                if (preferences.getAll().size() > 0) {
                    preferences.edit().clear().apply();
                    keyMissing = true;
                }
            }

            KeyStoreManager cryptoKeyStore = new KeyStoreManager(
                    context,
                    "at.privatra.sdk.token.BC_TOKEN_CRYPTO"
            );

            // Card storage is built on the crypto key store, and its client id is passed on to the
            // REST client right after.
            loyaltyState = CardStorage.create(context, cryptoKeyStore);

            // initialize the rest service
            restService = new TokenApiClient(context, environment,baseServerUrl, loyaltyState.getClientId());
            // Key store for the HTTPS aliases, used below for the server CA chain and later for
            // the CSR in setupPin.
            certificateStore = new KeyStoreManager(
                    context,
                    "at.privatra.sdk.token.BC_TOKEN_HTTPS"
            );

            // Pins the server chain from two raw resources, root first and intermediate second,
            // under the CA alias.
            certificateStore.setServerCertificates("at.privatra.sdk.token.BC_TOKEN_CA", context.getResources().openRawResource(R.raw.privatra_root_ca_cert), context.getResources().openRawResource(R.raw.privatra_intermediate_ca_cert));

            // The REST client presents the certificate stored under the X-SIGNED alias, the entry
            // that setupPinInternal writes after the server signs the CSR.
            restService.setCertificateSpec(
                    "at.privatra.sdk.token.BC_TOKEN_X-SIGNED",
                    "at.privatra.sdk.token.BC_TOKEN_HTTPS"
            );

            // initialize the session manager
            sessionManager = new TokenSession(context, loyaltyState);

            // create the web socket manager
            webSocketManager = BCTokenWebSocketManager.Builder.create(context, environment, baseServerUrl, sessionManager, this);

            // set the client certificate spec of the web socket manager
            webSocketManager.setClientCertificateSpec(
                    "at.privatra.sdk.token.BC_TOKEN_X-SIGNED",
                    "at.privatra.sdk.token.BC_TOKEN_HTTPS"
            );

            // create jwt verifier
            Certificate jwtCert = null;
            // A certificate that fails to parse is only logged, so initialize still succeeds
            // without a JWT verifier.
            try {
                InputStream inputStream = context.getResources().openRawResource(
                        R.raw.jwt_cert
                );
                jwtCert = CertificateFactory
                        .getInstance("X.509")
                        .generateCertificate(inputStream);
            } catch (CertificateException e) {
                BCLog.e(TAG, "Failed to load JWT Certificate.");
            }
            if (jwtCert != null) {
                // RS256 verification uses the public key of the bundled certificate.
                jwtVerifier = new BCTokenJWTVerifier(BCTokenJWTVerifier.Algorithm.RS256, jwtCert.getPublicKey());
            }
        } catch (Exception e) {
            // Every other setup failure lands here and aborts initialize with a RuntimeException
            // whose cause is the original exception.
            BCLog.e(TAG, e.getMessage());
            initialized = false;
            throw new RuntimeException("Failed to initialize TokenSDK!", e);
        }

        if (keyMissing) {
            // Fires only after setup succeeded, using the reset callback currently held in the
            // field.
            this.resetCallback.onResetInvalidKeystore();
        }
    }

    /* ------------------------------------------------------------------------------ */
    /* Callback registration                                                          */
    /* ------------------------------------------------------------------------------ */

    @Override
    public void setPaymentCallback(BCTokenPaymentCallback paymentCallback) {
        // Replaces any previously set payment callback.
        this.paymentCallback = paymentCallback;
    }

    @Override
    public void unregisterPaymentCallback(BCTokenPaymentCallback paymentCallback) {
        // The argument is not compared: whatever payment callback is registered is cleared.
        this.paymentCallback = null;
    }

    @Override
    public void setResetCallback(BCTokenResetCallback resetCallback) {
        // Replaces the callback that resetLocalState and the invalid-keystore notice in initialize
        // report to.
        this.resetCallback = resetCallback;
    }

    @Override
    public void unregisterResetCallback(BCTokenResetCallback resetCallback) {
        // The argument is not compared, and a null field makes resetLocalState report nothing.
        this.resetCallback = null;
    }

    @Override
    public void setLoyalityCallback(BCTokenLoyalityCallback loyaltyCallback) {
        // Receives pushed loyalty notifications forwarded by onReceiveLoyaltyNotification.
        this.loyaltyCallback = loyaltyCallback;
    }

    @Override
    public void unregisterLoyaltyCallback(BCTokenLoyalityCallback loyaltyCallback) {
        // The argument is not compared: whatever loyalty callback is registered is cleared.
        this.loyaltyCallback = null;
    }

    /* ------------------------------------------------------------------------------ */
    /* State / Pin management                                                         */
    /* ------------------------------------------------------------------------------ */

    @Override
    public Environment getEnvironment() {
        return this.environment;
    }

    @Override
    public BCSdkState getState() {
        // No state guard, but it reads the session manager and so needs initialize to have run.
        return sessionManager.getSdkState();
    }

    @Override
    public int getPinLength() throws BCTokenException {
        // Returns the pin length stored by the session; throws not-allowed unless the SDK is
        // registered.
        this.requireState(BCSdkState.SDK_REGISTERED);
        return sessionManager.getPinLength();
    }

    @Override
    public void setupPin(byte[] pin, String userId, boolean manualEntry, BCTokenResultCallback<Boolean> callback) throws BCTokenException {
        // Plain registration with no device code and no migration key.
        this.setupPinInternal(pin, userId, null, manualEntry, callback, null);
    }

    @Override
    public void setupPin(byte[] pin, String userId, String deviceCode, boolean manualEntry, BCTokenResultCallback<Boolean> callback) throws BCTokenException {
        // Registration with a device code and no migration key.
        this.setupPinInternal(pin, userId, deviceCode, manualEntry, callback, null);
    }

    @Override
    public void setupPin(byte[] pin, String userId, String deviceCode, boolean manualEntry, byte[] migrationKey, BCTokenResultCallback<Boolean> callback) throws BCTokenException {
        // Passing a migration key makes registration migrate an existing wallet instead of
        // creating a new one.
        this.setupPinInternal(pin, userId, deviceCode, manualEntry, callback, migrationKey);
    }

    /**
     * Registers the device: only allowed in SDK_NEW with network, and a pin shorter than 4 bytes
     * throws before any request, so a 3-byte pin fails at once. The SDK host is set here, before
     * the task starts, so every request below goes to the user's host.
     */
    public final void setupPinInternal(byte[] pin, String userId, String deviceCode, boolean manualEntry, BCTokenResultCallback<Boolean> callback, byte[] migrationKey) throws BCTokenException {
        this.requireState(BCSdkState.SDK_NEW);
        this.checkNetwork();

        if (pin.length < 4) {
            throw new BCTokenInvalidPinLengthException();
        }

        this.restService.setSdkHost(userId);
        // Registration steps, which run on the thread pool: register a CSR, unlock with the pin,
        // fetch and store the signed certificate, create or migrate the wallet, mark the SDK
        // registered, then connect.
        new BCBackgroundTask<Void, Void, Object>() {
            @Override
            public Object handleBackground(Void... params) throws Exception {
                // register the client
                CertificateResponse certResponse = restService.registerClient(CsrGenerator.generate(certificateStore), deviceCode);
                String authToken = certResponse.getToken();
                // The pin is stored and the session is unlocked with it before the auth token is
                // set.
                loyaltyState.setPin(pin);

                // unlock session
                sessionManager.unlock(pin, manualEntry);
                // The user id is kept so that unlockWithPinInternal can point the REST client at
                // the same host later.
                sessionManager.setUserId(userId);

                // store auth token
                sessionManager.setAuthToken(authToken);
                // The signed certificate is fetched with the new auth token. A null certificate
                // aborts registration and ends in the error path, which wipes local state.
                CertificateResponse signedCertResponse = restService.fetchCertificate(sessionManager.getAuthToken(), certResponse.getCertificateId());
                if (signedCertResponse.getCertificate() == null) {
                    throw new BCTokenInternalException();
                }

                // store the signed client certificate
                String certificatePem = signedCertResponse.getCertificate();
                try {
                    // The PEM text is parsed as UTF-8 into an X.509 certificate and written to
                    // AndroidKeyStore under the X-SIGNED alias, the alias both the REST client and
                    // the socket manager were told to use.
                    ByteArrayInputStream stream = new ByteArrayInputStream(certificatePem.getBytes(StandardCharsets.UTF_8));
                    X509Certificate certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
                            .generateCertificate(stream);
                    KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                    // An AndroidKeyStore instance must be loaded before entries can be written,
                    // and load(null) does that.
                    keyStore.load(null);
                    keyStore.setCertificateEntry("at.privatra.sdk.token.BC_TOKEN_X-SIGNED", certificate);
                    BCLog.d("BCTokenSecureKeyStore", "Token SDK: Set new client certificate.");
                } catch (Exception ex) {
                    // Any parse or key store failure becomes a key store exception and ends in the
                    // error path below.
                    throw new BCTokenKeyStoreException("Token SDK: Failed to set client certificate.", ex);
                }

                // check whether we need to migrate
                ReferenceResponse refResponse;
                // A migration key selects migrateWallet, otherwise createWallet is used. Each
                // branch calls rotateSalt exactly once.
                if (migrationKey != null) {
                    refResponse = restService.migrateWallet(sessionManager.getAuthToken(), sessionManager.rotateSalt(), migrationKey);
                } else {
                    refResponse = restService.createWallet(sessionManager.getAuthToken(), sessionManager.rotateSalt());
                }

                // store wallet and portal reference
                sessionManager.setPortalUrl(refResponse.getPortalUrl());
                // The portal URL and device locale from the wallet response are kept in the
                // session; getActiveUserId returns the locale.
                sessionManager.setDeviceLocale(refResponse.getDeviceLocale());

                // set state
                sessionManager.setSdkState(BCSdkState.SDK_REGISTERED);

                // connect web socket
                BCTokenManagerImpl.this.connectWebSocket();

                // Reached only after the state is SDK_REGISTERED, so a true result means
                // registration finished.
                return true;
            }

            @Override
            public void handleError(Exception e) {
                // Every registration failure first discards what the failed attempt stored, then
                // maps the error to a callback exception.
                BCLog.e(TAG, e.getMessage(), e);

                try {
                    // Wiping both stores drops the pin, token and session data written by the
                    // partial run; a failure of the wipe itself is only logged.
                    sessionManager.wipe();
                    loyaltyState.wipe();
                } catch (Exception ex) {
                    BCLog.e(TAG, ex.getMessage());
                }

                if (callback != null) {
                    // For HTTP errors the message is the server's error code. Only
                    // "sdk_host_not_verified" gets its own exception, and every other code becomes
                    // an internal error.
                    if (e instanceof BCRestHttpRequestException) {
                        String errorType = e.getMessage();
                        switch (errorType) {
                            case "sdk_host_not_verified":
                                callback.onError(new BCTokenHostNotVerifiedException());
                                break;
                            default:
                                callback.onError(new BCTokenInternalException());
                                break;
                        }
                    } else {
                        callback.onError(new BCTokenInternalException());
                    }
                }
            }

            @Override
            public void handleResult(Object result) {
                if (callback != null) {
                    // The background step returns only true, so a successful registration always
                    // reports true.
                    callback.onResult((Boolean) result);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Requires registration. A successful fingerprint check yields the stored pin, which goes
     * through the normal pin unlock. The app first receives onAuthenticationSucceeded and later
     * either onUnlockResult or onUnlockError.
     */
    @Override
    public void unlockWithFingerprint(final BCTokenFingerprintCallback callback) throws BCTokenException {
        this.requireState(BCSdkState.SDK_REGISTERED);

        sessionManager.getFingerprintManager().authenticate(new BCTokenFingerprintManager.FingerprintCallback() {
            @Override
            public void onFailed(String message) {
                if (callback != null) {
                    // A failed scan is wrapped with the code -1 and the manager's message.
                    callback.onAuthenticationFailed(new BCTokenFingerprintException(-1, message));
                }
            }

            @Override
            public void onError(BCTokenFingerprintException exception) {
                if (callback != null) {
                    callback.onAuthenticationError(exception);
                }
            }

            @Override
            public void onAuthenticated(byte[] pin) {
                // The success notice comes before the unlock result, so the unlock can still fail
                // after a good scan, for example if the SDK state changed meanwhile.
                if (callback != null) {
                    callback.onAuthenticationSucceeded();
                }
                try {
                    // Biometric unlocks pass manualEntry true and biometricUnlock true, so the
                    // unlock type is recorded as touch id rather than by pin length.
                    unlockWithPinInternal(pin, true, true, new BCTokenResultCallback() {
                        @Override
                        public void onError(BCTokenException exception) {
                            if (callback != null) {
                                callback.onUnlockError(exception);
                            }
                        }

                        @Override
                        public void onResult(Object result) {
                            if (callback != null) {
                                callback.onUnlockResult((Boolean) result);
                            }
                        }
                    });
                } catch (BCTokenException exception) {
                    if (callback != null) {
                        callback.onUnlockError(exception);
                    }
                }
            }
        });
    }

    @Override
    public void unlockWithPin(byte[] pin, boolean manualEntry, BCTokenResultCallback<Boolean> callback) throws BCTokenException {
        // A typed pin is never recorded as a biometric unlock.
        this.unlockWithPinInternal(pin, manualEntry, false, callback);
    }

    /**
     * Tries the pin in the background. On success it resets the failure counter, reconnects and
     * records the unlock type. On failure it counts the attempt and resets the whole SDK at the
     * third one. A wrong pin reaches the caller as BCTokenSDKLockedException, never as a false
     * result.
     */
    public final void unlockWithPinInternal(byte[] pin, boolean manualEntry, boolean biometricUnlock, BCTokenResultCallback<Boolean> callback) throws BCTokenException {
        this.requireState(BCSdkState.SDK_REGISTERED);
        new BCBackgroundTask<Void, Void, Object>() {
            @Override
            public Object handleBackground(Void... params) throws Exception {
                Boolean result;
                // The return value of unlock decides between the success and the failure path.
                if (sessionManager.unlock(pin, manualEntry)) {
                    // A fingerprint prompt that is still open is cancelled, and the failure
                    // counter goes back to 0.
                    sessionManager.getFingerprintManager().cancel();
                    sessionManager.setAttempts(0);

                    // The host is taken from the user id stored at registration, because outside
                    // setupPin nothing else in this class sets it.
                    restService.setSdkHost(sessionManager.getUserId());

                    // open the web socket
                    BCTokenManagerImpl.this.connectWebSocket();

                    // Pins of length 4, 6 and 8 map to their unlock types. Any other length, such
                    // as 5, leaves the previous type in place. getCards sends this type with the
                    // wallet fetch.
                    if(biometricUnlock){
                        sessionManager.setUnlockType(BCUnlockType.BCUnlockTypeTouchId);
                    }else{
                        if(pin.length == 4){
                            sessionManager.setUnlockType(BCUnlockType.BCUnlockTypePin4);
                        } else if(pin.length == 6){
                            sessionManager.setUnlockType(BCUnlockType.BCUnlockTypePin6);
                        } else if(pin.length == 8){
                            sessionManager.setUnlockType(BCUnlockType.BCUnlockTypePin8);
                        }
                    }
                    result = true;
                } else {
                    // The session is reset before the counter is raised, so a wrong pin leaves no
                    // open session.
                    sessionManager.resetSession(false);

                    // The stored counter is incremented, for example 2 becomes 3, which reaches
                    // the limit and triggers reset.
                    int numAttempts = sessionManager.getAttempts() + 1;
                    sessionManager.setAttempts(numAttempts);

                    // wipe after 3 failed attempts
                    if (numAttempts >= 3) {
                        // Online, reset deletes the server wallet in another task and wipes
                        // afterwards; offline it wipes at once on this thread. In both cases the
                        // reset callback is notified.
                        reset();
                    }
                    result = false;
                }

                return result;
            }

            @Override
            public void handleError(Exception e) {
                // Exceptions in the unlock task reach the caller only as internal errors.
                BCLog.e(TAG, e.getMessage());
                if (callback != null) {
                    callback.onError(new BCTokenInternalException());
                }
            }

            @Override
            public void handleResult(Object result) {
                // A false result, meaning a wrong pin, is turned into a locked exception, so
                // onResult is called only with true.
                boolean unlocked = (boolean) result;
                if (callback != null) {
                    if (unlocked) {
                        callback.onResult(unlocked);
                    } else {
                        callback.onError(new BCTokenSDKLockedException());
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Requires registration, network and a new pin of at least 4 bytes. The old pin is checked
     * synchronously by unlocking with it; unlike unlockWithPinInternal, a wrong old pin here does
     * not change the failure counter.
     */
    @Override
    public void changePin(byte[] oldPin, byte[] newPin, boolean manualEntry, BCTokenResultCallback<Boolean> callback) throws BCTokenException {

        this.requireState(BCSdkState.SDK_REGISTERED);
        this.checkNetwork();

        if (newPin.length < 4) {
            throw new BCTokenInvalidPinLengthException();
        }

        // unlock using the old pin
        sessionManager.unlock(oldPin, manualEntry);
        // Checked before the task starts and again inside it, since a background lock can wipe the
        // session in between.
        sessionManager.checkUnlockedState();

        new BCBackgroundTask<Void, Void, Object>() {
            @Override
            public Object handleBackground(Void... params) throws Exception {
                // make sure the session is unlocked
                sessionManager.checkUnlockedState();

                // generate salt
                BCTokenSecurePRNG.applyFixes();
                // A fresh 16-byte salt is drawn after applyFixes has run on the random generator.
                BCTokenSecurePRNG.LinuxPRNGSecureRandom secureRandom = new BCTokenSecurePRNG.LinuxPRNGSecureRandom();
                byte[] salt = new byte[16];
                secureRandom.engineNextBytes(salt);

                // create pin hash
                String authToken = sessionManager.getAuthToken();
                // The key hash and auth token are read first and the unlocked state is checked
                // again before the request is sent.
                byte[] keyHash = sessionManager.getKeyHash();
                sessionManager.checkUnlockedState();
                // The new secret is SHA-256 over the salt followed by the new pin: a 16-byte salt
                // plus a 4-byte pin is hashed as 20 bytes into a 32-byte digest.
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                digest.reset();
                digest.update(salt);
                // The server is updated before changeKey. If the request throws, changeKey never
                // runs and the local pin stays the old one.
                restService.updateWalletSecret(
                        authToken,
                        keyHash,
                        digest.digest(newPin)
                );

                // sets new pin and stores salt
                return sessionManager.changeKey(newPin, manualEntry, salt);
            }

            @Override
            public void handleError(Exception e) {
                BCLog.e(TAG, e.getMessage());
                if (callback != null) {
                    callback.onError(new BCTokenInternalException());
                }
            }

            @Override
            public void handleResult(Object result) {
                // Passes on whatever changeKey returned, so false is possible here even though no
                // exception occurred.
                Boolean success = (Boolean) result;
                if (callback != null) {
                    callback.onResult(success);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Requires registration. Disconnects the socket, cancels any fingerprint prompt and wipes the
     * session; it returns true whenever it does not throw.
     */
    @Override
    public boolean lock() throws BCTokenException {
        this.requireState(BCSdkState.SDK_REGISTERED);
        webSocketManager.disconnect();
        sessionManager.getFingerprintManager().cancel();
        sessionManager.wipe();
        return true;
    }

    @Override
    public boolean isUnlocked() {
        // No state guard and no wipe: it only reports the session's current unlock flag.
        return this.sessionManager.isUnlocked();
    }

    /**
     * No state guard. Online, the server wallet is deleted with the current auth token first, and
     * local data is wiped whether the delete succeeds or fails. Offline, only local data is wiped.
     */
    @Override
    public void reset() throws BCTokenException {
        if (BCNetworkUtil.isNetworkConnected(context)) {
            new BCBackgroundTask<Void, Void, Object>() {
                @Override
                public Object handleBackground(Void... params) throws Exception {
                    // delete server wallet
                    restService.deleteWallet(sessionManager.getAuthToken());
                    return true;
                }

                @Override
                public void handleError(Exception e) {
                    // unregister server wallet failed - but lets wipe local data
                    BCLog.e(TAG, e.getMessage());
                    // The server error is logged but not reported: the reset callback sees only
                    // the outcome of the local wipe.
                    resetLocalState();
                }

                @Override
                public void handleResult(Object result) {
                    // delete server wallet success - lets wipe local data
                    resetLocalState();
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            resetLocalState();
        }
    }

    /**
     * Wipes the session, then card storage, and reports onReset. If either wipe throws, the
     * callback gets an internal error instead. A null reset callback gets nothing.
     */
    public final void resetLocalState() {
        try {
            sessionManager.wipe();
            loyaltyState.wipe();
            if (resetCallback != null) {
                resetCallback.onReset();
            }
        } catch (Exception e) {
            BCLog.e(TAG, e.getMessage());
            if (resetCallback != null) {
                resetCallback.onError(new BCTokenInternalException());
            }
        }
    }

    /* ------------------------------------------------------------------------------ */
    /* Payments                                                                       */
    /* ------------------------------------------------------------------------------ */

    @Override
    public void approvePayment(long informationToken, String signatureToken, int cardIndex, BCTokenResultCallback<Boolean> callback) throws BCTokenException {
        // Passes a null reason, so processPayment takes the approveOrder branch with the chosen
        // card index.
        this.processPayment(informationToken, null, cardIndex, PaymentAction.APPROVED, callback);
    }

    @Override
    public void cancelPayment(long informationToken, String reason, BCTokenResultCallback<Boolean> callback) throws BCTokenException {
        // Uses card index 0. A non-empty reason is sent through payOrder; a null or empty reason
        // falls to approveOrder, still with the CANCELLED action.
        processPayment(informationToken, reason, 0, PaymentAction.CANCELLED, callback);
    }

    /**
     * Approves a payment for a merchant id. The guards throw synchronously, while an empty
     * merchant id is reported through the callback as not-allowed. The request always sends card
     * index 0 and APPROVED, and the barcode response is split into barcode and code for the
     * callback.
     */
    @Override
    public void approvePayment(String merchantId, String signatureToken, BCTokenApproveResultCallback callback) throws BCTokenException {
        this.requireState(BCSdkState.SDK_REGISTERED);
        this.checkNetwork();
        sessionManager.checkUnlockedState();

        if (!TextUtils.isEmpty(merchantId)) {
            new BCBackgroundTask<Void, Void, Object>() {
                @Override
                public Object handleBackground(Void... params) throws Exception {
                    // Here payOrder gets the signature token in the slot that processPayment fills
                    // with a transaction id.
                    return restService.payOrder(sessionManager.getAuthToken(), signatureToken, merchantId, 0, PaymentAction.APPROVED.name());
                }

                @Override
                public void handleError(Exception e) {
                    BCLog.e(TAG, e.getMessage());
                    if (callback != null) {
                        callback.onError(new BCTokenInternalException());
                    }
                }

                @Override
                public void handleResult(Object result) {
                    BarcodeResponse response = (BarcodeResponse) result;
                    if (callback != null) {
                        callback.onResult(response.getBarcode(), response.getCode());
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            if (callback != null) {
                callback.onError(new BCTokenNotAllowedException());
            }
        }
    }

    /**
     * Shared path for approve and cancel by information token. It finds the entry that
     * onRequestPaymentConfirmation stored under that token; an unknown token is reported as
     * not-allowed. The guards run first, so a failed guard throws before any lookup.
     */
    public final void processPayment(long informationToken, String reason, int cardIndex, PaymentAction action, BCTokenResultCallback<Boolean> callback) throws BCTokenException {

        this.requireState(BCSdkState.SDK_REGISTERED);
        this.checkNetwork();
        sessionManager.checkUnlockedState();

        final ApproveInfo info = this.sessionManager.takePendingCallback(informationToken);
        if (info == null) {
            if (callback != null) {
                callback.onError(new BCTokenNotAllowedException());
            }
        } else {
            new BCBackgroundTask<Void, Void, Object>() {

                @Override
                public Object handleBackground(Void... params) throws Exception {

                    // The branch is chosen by whether a reason is present, not by the action: a
                    // cancel without a reason goes through approveOrder.
                    if (!TextUtils.isEmpty(reason)) {
                        restService.payOrder(sessionManager.getAuthToken(), info.getTransactionId(), reason, cardIndex, action.name());
                    } else {
                        restService.approveOrder(sessionManager.getAuthToken(), info.getTransactionId(), cardIndex, action.name());
                    }

                    // Both server calls lead to a true result, so a completed request always
                    // reports true.
                    return true;
                }

                @Override
                public void handleError(Exception e) {
                    BCLog.e(TAG, e.getMessage());
                    if (callback != null) {
                        callback.onError(new BCTokenInternalException());
                    }
                }

                @Override
                public void handleResult(Object result) {
                    if (callback != null) {
                        callback.onResult((Boolean) result);
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Verifies the JWT carried in the fragment of a URL. The fragment is split on '=' and the last
     * piece is the token, so "token=abc.def.ghi" yields "abc.def.ghi" and a fragment without '='
     * is used whole. A URL with no fragment makes getFragment return null and the split throws.
     * Any verification failure is thrown to the caller.
     */
    public final void verifyJwtFragment(String url) throws Exception {
        URI uri = URI.create(url);
        String fragment = uri.getFragment();
        String[] split = fragment.split("=");
        String jwtToken = split[split.length-1];
        // The verifier is reset before each use because the same instance is shared by every
        // verification.
        jwtVerifier.reset();
        jwtVerifier.verify(jwtToken);
    }

    @Override
    public void onRequestPaymentConfirmation(String paymentMethod, long informationToken, ApproveInfo info) {
        // The entry is stored before the app is told, so approve or cancel can find it even when
        // no payment callback is set. The third argument passed on is always false.
        sessionManager.putPendingCallback(informationToken, info);
        if (paymentCallback != null) {
            paymentCallback.onRequestPaymentConfirmation(
                    paymentMethod,
                    informationToken,
                    false,
                    info.getAmount(),
                    info.getMerchantName(),
                    info.getCurrency(),
                    info.isAcceptTips(),
                    info.getTipHints()
            );
        }
    }

    @Override
    public void onReceiveNotification(String paymentMethod, long informationToken, TokenNotification notification) {
        // Stored under the information token so that acknowledgeNotification can look the
        // notification up later.
        sessionManager.putPendingEvent(informationToken, notification);
        if (paymentCallback != null) {
            paymentCallback.onReceiveNotification(
                    paymentMethod,
                    informationToken,
                    notification.getCode(),
                    notification.getMessage(),
                    notification.getType()
            );
        }
    }

    @Override
    public void onPaymentDidFail(String paymentMethod, int code, String message, String transactionIdentifier) {
        // Passed on unchanged; with no payment callback the event is dropped.
        if (paymentCallback != null) {
            paymentCallback.onPaymentDidFail(paymentMethod, code, message, transactionIdentifier);
        }
    }

    @Override
    public void onPaymentDidSucceed(String paymentMethod, int amount, String currency, String transactionIdentifier) {
        // Passed on unchanged; with no payment callback the event is dropped.
        if (paymentCallback != null) {
            paymentCallback.onPaymentDidSucceed(paymentMethod, amount, currency, transactionIdentifier);
        }
    }

    @Override
    public void onMerchantTokenUpdate(BCMerchantTokenMessage message) {
        // Passed on unchanged; with no payment callback the update is dropped.
        if (paymentCallback != null) {
            paymentCallback.onMerchantTokenUpdate(message);
        }
    }

    @Override
    public void onReceiveLoyaltyNotification() {
        // Uses the loyalty callback, not the payment callback; with no loyalty callback the event
        // is dropped.
        if (loyaltyCallback != null) {
            loyaltyCallback.onReceiveLoyaltyNotification();
        }
    }

    /**
     * Looks up the notification stored by onReceiveNotification under this token. An unknown token
     * is reported as not-allowed. The guards throw before the lookup.
     */
    @Override
    public void acknowledgeNotification(
            final long informationToken,
            final BCAcknowledgeType acknowledgeType,
            final BCTokenResultCallback<Boolean> callback
    ) throws BCTokenException {
        this.requireState(BCSdkState.SDK_REGISTERED);
        this.checkNetwork();
        sessionManager.checkUnlockedState();

        final TokenNotification notification = sessionManager.takePendingEvent(informationToken);
        if (notification == null) {
            if (callback != null) {
                callback.onError(new BCTokenNotAllowedException());
            }
        } else {
            new BCBackgroundTask<Void, Void, Object>() {

                @Override
                public Object handleBackground(Void... params) throws Exception {
                    // A notification with an empty payload sends no request but is still reported
                    // as acknowledged with true.
                    if (!TextUtils.isEmpty(notification.getPayload())) {
                        restService.acknowledgeNotification(
                            sessionManager.getAuthToken(),
                            notification.getPayload(),
                            acknowledgeType
                        );
                    }

                    return true;
                }

                @Override
                public void handleError(Exception e) {
                    BCLog.e(TAG, e.getMessage());
                    if (callback != null) {
                        callback.onError(new BCTokenInternalException());
                    }
                }

                @Override
                public void handleResult(Object result) {
                    if (callback != null) {
                        callback.onResult((Boolean) result);
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /* ------------------------------------------------------------------------------ */
    /* Fingerprint management                                                         */
    /* ------------------------------------------------------------------------------ */

    @Override
    public void stopUnlockWithBiometric() throws BCTokenException {
        this.requireState(BCSdkState.SDK_REGISTERED);
        // Both stop methods cancel the same fingerprint manager, whichever prompt style was
        // started.
        sessionManager.getFingerprintManager().cancel();
    }

    @Override
    public void stopUnlockWithFingerprint() throws BCTokenException {
        this.requireState(BCSdkState.SDK_REGISTERED);
        // Same effect as stopUnlockWithBiometric.
        sessionManager.getFingerprintManager().cancel();
    }


    /* ------------------------------------------------------------------------------ */
    /* Token management                                                               */
    /* ------------------------------------------------------------------------------ */

    @Override
    public void requestCardRequestToken(final BCTokenResultCallback<String> callback) throws BCTokenException {

        // Like the other token requests below, it throws synchronously if not registered, offline
        // or locked, and returns the server value through the callback. Every server error becomes
        // an internal error.
        this.requireState(BCSdkState.SDK_REGISTERED);
        this.checkNetwork();
        sessionManager.checkUnlockedState();

        new BCBackgroundTask<Void, Void, Object>() {
            @Override
            public Object handleBackground(Void... params) throws Exception {
                // The callback receives only the card request token taken from the response.
                return restService.createCardRequest(sessionManager.getAuthToken()).getCardRequestToken();
            }

            @Override
            public void handleError(Exception e) {
                BCLog.e(TAG, e.getMessage());
                if (callback != null) {
                    callback.onError(new BCTokenInternalException());
                }
            }

            @Override
            public void handleResult(Object result) {
                if (callback != null) {
                    callback.onResult((String) result);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void requestOnboardingUrl(final String redirectUrl, final BCTokenResultCallback<String> callback) throws BCTokenException {

        this.requireState(BCSdkState.SDK_REGISTERED);
        this.checkNetwork();
        sessionManager.checkUnlockedState();

        new BCBackgroundTask<Void, Void, Object>() {
            @Override
            public Object handleBackground(Void... params) throws Exception {
                // Only the URL from the onboarding response is returned.
                return restService.startOnboarding(sessionManager.getAuthToken(), redirectUrl).getUrl();
            }

            @Override
            public void handleError(Exception e) {
                BCLog.e(TAG, e.getMessage());
                if (callback != null) {
                    callback.onError(new BCTokenInternalException());
                }
            }

            @Override
            public void handleResult(Object result) {
                if (callback != null) {
                    callback.onResult((String) result);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void requestLoyaltyClaimToken(final BCTokenResultCallback<String> callback) throws BCTokenException {

        this.requireState(BCSdkState.SDK_REGISTERED);
        this.checkNetwork();
        sessionManager.checkUnlockedState();

        new BCBackgroundTask<Void, Void, Object>() {
            @Override
            public Object handleBackground(Void... params) throws Exception {
                // Only the claim token from the loyalty response is returned.
                return restService.claimLoyalty(sessionManager.getAuthToken()).getLoyaltyClaimToken();
            }

            @Override
            public void handleError(Exception e) {
                BCLog.e(TAG, e.getMessage());
                if (callback != null) {
                    callback.onError(new BCTokenInternalException());
                }
            }

            @Override
            public void handleResult(Object result) {
                if (callback != null) {
                    callback.onResult((String) result);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void requestPortalUrlForCard(String localId, String redirectUrl, BCPortalDeepLink deepLink, BCTokenResultCallback<String> callback) throws BCTokenException {

        // The card must exist locally, or BCTokenNoCardException is thrown. A card that is neither
        // ACTIVE nor PREVIEW is refused only for the LIMITS and TRANSACTIONS deep links; any other
        // deep link goes ahead regardless of the card's state.
        this.requireState(BCSdkState.SDK_REGISTERED);
        this.checkNetwork();
        sessionManager.checkUnlockedState();

        BCCard card = sessionManager.getCardManager().getCard(localId);
        if (card == null) {
            throw new BCTokenNoCardException();
        } else if (card.getState() != BCCardState.ACTIVE && card.getState() != BCCardState.PREVIEW &&
                (deepLink == BCPortalDeepLink.LIMITS || deepLink == BCPortalDeepLink.TRANSACTIONS)) {
            throw new BCTokenCardInvalidStateException();
        } else {
            new BCBackgroundTask<Void, Void, Object>() {
                @Override
                public Object handleBackground(Void... params) throws Exception {
                    // The card reference is resolved again inside the task, after the state check.
                    return restService.openPortal(sessionManager.getAuthToken(), deepLink, sessionManager.getCardManager().getCardReference(localId), redirectUrl).getUrl();
                }

                @Override
                public void handleError(Exception e) {
                    BCLog.e(TAG, e.getMessage());
                    if (callback != null) {
                        callback.onError(new BCTokenInternalException());
                    }
                }

                @Override
                public void handleResult(Object result) {
                    if (callback != null) {
                        callback.onResult((String) result);
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /* ------------------------------------------------------------------------------ */
    /* Card management                                                                */
    /* ------------------------------------------------------------------------------ */

    @Override
    public BCCard getCardDetail(final String localId, final BCTokenResultCallback<BCCard> callback) throws BCTokenException {

        // Returns the locally cached card at once, or null for an unknown id, while the refreshed
        // copy comes through the callback. With a null callback no refresh is made. Offline, the
        // cached card is still returned and the callback gets a no-network error.
        this.requireState(BCSdkState.SDK_REGISTERED);
        sessionManager.checkUnlockedState();
        BCCard card = sessionManager.getCardManager().getCard(localId);
        if (card != null) {
            if (BCNetworkUtil.isNetworkConnected(context)) {
                if (callback != null) {
                    new BCBackgroundTask<Void, Void, Object>() {
                        @Override
                        public Object handleBackground(Void... params) throws Exception {
                            // The server copy replaces the local one, and the returned card is
                            // read back from the card manager after the update.
                            CardDto dto = restService.fetchCard(sessionManager.getAuthToken(), sessionManager.getCardManager().getCardReference(localId));
                            sessionManager.getCardManager().updateCard(dto);
                            return sessionManager.getCardManager().getCard(localId);
                        }

                        @Override
                        public void handleError(Exception e) {
                            BCLog.e(TAG, e.getMessage());
                            if (callback != null) {
                                // An HTTP 404 means the server no longer knows the card and is
                                // reported as no-card; other HTTP codes become internal errors.
                                if (e instanceof BCRestHttpRequestException) {
                                    BCRestHttpRequestException ee = (BCRestHttpRequestException) e;
                                    switch (ee.getErrorCode()) {
                                        case 404:
                                            callback.onError(new BCTokenNoCardException());
                                            break;
                                        default:
                                            callback.onError(new BCTokenInternalException());
                                            break;
                                    }
                                } else {
                                    callback.onError(new BCTokenInternalException());
                                }
                            }
                        }

                        @Override
                        public void handleResult(Object result) {
                            BCCard card = (BCCard) result;
                            if (callback != null) {
                                callback.onResult(card);
                            }
                        }
                    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            } else {
                if (callback != null) {
                    callback.onError(new BCTokenNoNetworkException());
                }
            }
        } else {
            if (callback != null) {
                callback.onError(new BCTokenNoCardException());
            }
        }

        return card;
    }

    @Override
    public void removeCard(final String localId, final BCTokenResultCallback<Boolean> callback) throws BCTokenException {

        // Deletes on the server first and then locally, so a failed request keeps the local card.
        // An empty card reference for the local id is reported as no-card.
        this.requireState(BCSdkState.SDK_REGISTERED);
        this.checkNetwork();
        sessionManager.checkUnlockedState();

        final String cardReference = sessionManager.getCardManager().getCardReference(localId);
        if (!TextUtils.isEmpty(cardReference)) {
            new BCBackgroundTask<Void, Void, Object>() {
                @Override
                public Object handleBackground(Void... params) throws Exception {
                    restService.deleteCard(sessionManager.getAuthToken(), cardReference);
                    // Local removal is keyed by the card reference, not by the local id.
                    sessionManager.getCardManager().removeCard(cardReference);
                    return true;
                }

                @Override
                public void handleError(Exception e) {
                    BCLog.e(TAG, e.getMessage());
                    if (callback != null) {
                        if (e instanceof BCRestHttpRequestException) {
                            BCRestHttpRequestException ee = (BCRestHttpRequestException) e;
                            switch (ee.getErrorCode()) {
                                case 404:
                                    // An HTTP 404 on delete is reported as no-card.
                                    callback.onError(new BCTokenNoCardException());
                                    break;
                                default:
                                    callback.onError(new BCTokenInternalException());
                                    break;
                            }
                        } else {
                            callback.onError(new BCTokenInternalException());
                        }
                    }
                }

                @Override
                public void handleResult(Object result) {
                    boolean removed = (boolean) result;
                    if (callback != null) {
                        callback.onResult(removed);
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else if (callback != null) {
            callback.onError(new BCTokenNoCardException());
        }
    }

    @Override
    public List<BCCard> getCards(final BCTokenResultCallback<List<BCCard>> callback) throws BCTokenException {

        // Returns the cached list at once. With network and a callback, the whole wallet is
        // fetched, stored and delivered through the callback. Offline, the callback gets a
        // no-network error and the cached list is still returned.
        this.requireState(BCSdkState.SDK_REGISTERED);
        sessionManager.checkUnlockedState();
        List<BCCard> cards = sessionManager.getCardManager().getCards();
        if (BCNetworkUtil.isNetworkConnected(context)) {
            if (callback != null) {
                new BCBackgroundTask<Void, Void, Object>() {
                    @Override
                    public Object handleBackground(Void... params) throws Exception {
                        // The fetch sends the unlock type recorded at the last unlock. The
                        // response's webview URL is stored as fingerprintId for getPortalUrl, the
                        // new-card URL as serverKey for getNewCardUrl, and the new webview URL as
                        // instanceId for getBottomSheetWebViewUrl.
                        CardsResponse response = restService.fetchWallet(sessionManager.getAuthToken(), sessionManager.getUnlockType());
                        sessionManager.setFingerprintId(response.getWebviewUrl());
                        sessionManager.setServerKey(response.getNewCardUrl());
                        sessionManager.setInstanceId(response.getNewWebviewUrl());

                        sessionManager.getCardManager().setCards(response.getCards());

                        // showDefaultCard is stored in the flag that isShowDefaultCard reads, and
                        // showCardSettingsIcon in the flag that isShowCardSettings reads.
                        sessionManager.setAutoLockEnabled(response.isShowDefaultCard());
                        sessionManager.setFingerprintEnabled(response.isShowCardSettingsIcon());
                        sessionManager.setUiConfig(response.getUiConfig());

                        return sessionManager.getCardManager().getCards();
                    }

                    @Override
                    public void handleError(Exception e) {
                        BCLog.e(TAG, e.getMessage());
                        if (callback != null) {
                            callback.onError(new BCTokenInternalException());
                        }
                    }

                    @Override
                    public void handleResult(Object result) {
                        List<BCCard> cards = (List<BCCard>) result;
                        // The unlock type is cleared after a successful fetch, so it is sent only
                        // with the first wallet fetch after each unlock.
                        sessionManager.setUnlockType(BCUnlockType.BCUnlockTypeUnknown);

                        if (callback != null) {
                            callback.onResult(cards);
                        }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } else {
            if (callback != null) {
                callback.onError(new BCTokenNoNetworkException());
            }
        }

        return cards;
    }

    @Override
    public String requestBarcodeForCard(
            String localId,
            final BCTokenResultCallback<BCBarcode> callback
    ) throws BCTokenException {
        // The guards and the card checks throw synchronously: an unknown id gives no-card, and a
        // card neither ACTIVE nor PREVIEW gives invalid-state. The online code returned here may
        // be null, and the barcode itself comes through the callback.
        this.requireState(BCSdkState.SDK_REGISTERED);
        sessionManager.checkUnlockedState();

        // get the card
        BCCard card = sessionManager.getCardManager().getCard(localId);
        if (card == null) {
            throw new BCTokenNoCardException();
        }

        // check state of the card
        if (card.getState() != BCCardState.ACTIVE && card.getState() != BCCardState.PREVIEW) {
            throw new BCTokenCardInvalidStateException();
        }

        // The online code is prepared before the network check, so it exists in both the online
        // and the offline branch.
        sessionManager.getCardManager().prepareOnlineCode(localId);
        final String onlineCode = sessionManager.getCardManager().getOnlineCode(localId);

        if (BCNetworkUtil.isNetworkConnected(context)) {
            new BCBackgroundTask<Void, Void, Object>() {
                @Override
                public Object handleBackground(Void... params) throws Exception {
                    // The request sends the offline code and the list of tokens used since the
                    // last session, so the server can account for codes shown offline.
                    String offlineCode = sessionManager.getCardManager().getOfflineCode(localId);
                    LinkedList<UsedToken> tokenReferences = sessionManager.getCardManager().getUsedTokens(localId);
                    String onlineToken = sessionManager.getAuthToken();
                    byte[] keyHash = sessionManager.getKeyHash();

                    OfflineStateResponse response = restService.createSession(
                            onlineToken,
                            keyHash,
                            sessionManager.getCardManager().getCardReference(localId),
                            onlineCode,
                            offlineCode,
                            tokenReferences
                    );

                    // clear the used tokens
                    sessionManager.getCardManager().clearUsedTokens(localId);

                    // store the new token (if any)
                    final String newToken = response.getNewToken();
                    // Without a new token nothing is stored or reconnected, and the callback
                    // receives a null barcode.
                    if (newToken != null) {
                        // The new auth token replaces the old one. The offline code and the
                        // validity are then stored for the card, in that order.
                        sessionManager.setAuthToken(newToken);
                        sessionManager.getCardManager().storeCodeData(localId, response.getOfflineCode());
                        sessionManager.getCardManager().storeCodeData(localId, response.getValidity());

                        String urlCode = null;
                        // An empty URL code is treated like a missing one and passed on as null.
                        if (response.getUrlCode() != null && response.getUrlCode().length() > 0) {
                            urlCode = response.getUrlCode();
                        }

                        // Reconnects the socket, which is needed only while online and registered.
                        BCTokenManagerImpl.this.connectWebSocket();

                        // Without a local online code the server barcode is returned and tagged.
                        // With one, the barcode field is null because the caller already got the
                        // online code from the return value.
                        if (onlineCode == null) {
                            sessionManager.addTag(response.getBarcode());
                            return new BCBarcode(
                                response.getBarcode(),
                                urlCode,
                                response.getValidity(),
                                response.getFormat()
                            );
                        } else {
                            return new BCBarcode(
                                null,
                                urlCode,
                                response.getValidity(),
                                response.getFormat()
                            );
                        }
                    }

                    return null;
                }

                @Override
                public void handleError(Exception e) {
                    BCLog.e(TAG, e.getMessage());
                    // A null message is logged at assert level before mapping, since the switch
                    // below switches on the message.
                    if (e.getMessage() == null) {
                        BCLog.wtf(TAG, "EMPTY ERROR");
                    }
                    try {
                        // On failure the online code is recorded as used, stamped with the current
                        // time, so the next session request reports it.
                        if (onlineCode != null) {
                            sessionManager.getCardManager().addUsedToken(localId, new UsedToken(onlineCode, Calendar.getInstance().getTime()));
                        }
                    } catch (BCTokenException ex) {
                        BCLog.e(TAG, ex.getMessage());
                    }
                    if (callback != null) {
                        if (e instanceof BCRestHttpRequestException) {
                            String errorMessage = e.getMessage();

                            // HTTP error messages are server codes: invalid_card_id and
                            // card_deleted become no-card, invalid_contract_state becomes
                            // invalid-state, and anything else is internal.
                            switch (errorMessage) {
                                case "invalid_card_id":
                                case "card_deleted":
                                    callback.onError(new BCTokenNoCardException());
                                    break;
                                case "invalid_contract_state":
                                    callback.onError(new BCTokenCardInvalidStateException());
                                    break;
                                default:
                                    callback.onError(new BCTokenInternalException());
                                    break;
                            }
                        } else {
                            callback.onError(new BCTokenInternalException());
                        }
                    }
                }

                @Override
                public void handleResult(Object result) {
                    BCBarcode barcode = (BCBarcode) result;
                    if (callback != null) {
                        callback.onResult(barcode);
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // no network: keep the online code as a used token
            if (onlineCode != null) {
                // Offline, the online code is recorded as used at once, for the same reporting as
                // in the error path.
                sessionManager.getCardManager().addUsedToken(localId, new UsedToken(onlineCode, Calendar.getInstance().getTime()));
            }
            if (callback != null) {
                callback.onError(new BCTokenNoNetworkException());
            }
        }

        // The online code is tagged in both branches, right after the task has been started or the
        // offline path has run.
        if(onlineCode != null){
            sessionManager.addTag(onlineCode);
        }

        return onlineCode;
    }


    /* ------------------------------------------------------------------------------ */
    /* Token member functions                                                         */
    /* ------------------------------------------------------------------------------ */

    @Override
    public String getPrivaTraID() throws BCTokenException {
        this.requireState(BCSdkState.SDK_REGISTERED);
        // Only readable after registration, since it reads a value the session keeps.
        return sessionManager.getAppId();
    }

    @Override
    public int getLastCardIndex() {
        // No state guard, read straight from card storage.
        return loyaltyState.getLastCardIndex();
    }

    @Override
    public void setCardIndex(int cardIndex) {
        // No state guard, written straight to card storage.
        loyaltyState.setCardIndex(cardIndex);
    }

    @Override
    public BCLoyaltyNotification getValidatedLoyaltyNotification() {
        // Returns the stored loyalty notification unless it has expired. An expired one is deleted
        // and null is returned; otherwise the fetch count is incremented and written back under
        // "fetched". A JSONException is logged, not thrown.
        BCLoyaltyNotification result = null;
        final JSONObject json = loyaltyState.getLoyaltyNotification();

        if (json != null) {
            try {
                result = new BCLoyaltyNotification(json);
                if (result.isExpired()) {
                    result = null;
                    loyaltyState.clearLoyaltyNotification();
                } else {
                    result.incrementFechted();
                    // The JSON object is updated in place and stored again, so the next call sees
                    // the new count.
                    json.put("fetched", result.getFetchedEntries());
                    loyaltyState.setLoyaltyNotification(json);
                }
            } catch (JSONException e) {
                BCLog.e(TAG, "Failed to parse loyalty notification from json!", e);
            }
        }

        return result;
    }

    @Override
    public void clearLoyaltyNotification() {
        loyaltyState.clearLoyaltyNotification();
    }

    /* ------------------------------------------------------------------------------- */
    /* Fingerprint functions                                                           */
    /* ------------------------------------------------------------------------------- */

    @Override
    public void unlockWithBiometric(FragmentActivity fragmentActivity, BCBiometricPromptInfo fingerprintPromptInfo, final BCTokenFingerprintCallback callback) throws BCTokenException {
        // Same flow as unlockWithFingerprint, but the prompt is shown on the given activity with
        // the given prompt info.
        this.requireState(BCSdkState.SDK_REGISTERED);
        sessionManager.getFingerprintManager().authenticateWithPrompt(
                fragmentActivity,
                fingerprintPromptInfo,
                new BCTokenFingerprintManager.FingerprintCallback() {
                    @Override
                    public void onFailed(String message) {
                        if (callback != null) {
                            callback.onAuthenticationFailed(new BCTokenFingerprintException(-1, message));
                        }
                    }

                    @Override
                    public void onError(BCTokenFingerprintException exception) {
                        if (callback != null) {
                            callback.onAuthenticationError(exception);
                        }
                    }

                    @Override
                    public void onAuthenticated(byte[] pin) {
                        if (callback != null) {
                            callback.onAuthenticationSucceeded();
                        }
                        try {
                            // As with the older fingerprint path, the stored pin is used with
                            // manualEntry true and the unlock type is recorded as biometric.
                            unlockWithPinInternal(pin, true, true, new BCTokenResultCallback() {
                                @Override
                                public void onError(BCTokenException exception) {
                                    if (callback != null) {
                                        callback.onUnlockError(exception);
                                    }
                                }

                                @Override
                                public void onResult(Object result) {
                                    if (callback != null) {
                                        callback.onUnlockResult((Boolean) result);
                                    }
                                }
                            });
                        } catch (BCTokenException exception) {
                            // A synchronous state failure inside the unlock is reported as an
                            // unlock error, after the app has already been told that
                            // authentication succeeded.
                            if (callback != null) {
                                callback.onUnlockError(exception);
                            }
                        }
                    }
                }
        );
    }

    @Override
    public boolean isFingerprintAvailable() {
        // No state guard; asks the fingerprint manager whether biometrics can be used.
        return sessionManager.getFingerprintManager().isBiometricAvailable();
    }

    @Override
    public boolean isFingerprintActive() throws BCTokenException {
        this.requireState(BCSdkState.SDK_REGISTERED);
        // Asks the fingerprint manager, unlike isShowCardSettings, which reads the session flag
        // set by getCards.
        return sessionManager.getFingerprintManager().isFingerprintEnabled();
    }

    @Override
    public boolean deactivateFingerprint() throws BCTokenException {
        this.requireState(BCSdkState.SDK_REGISTERED);
        // Resets the fingerprint manager and always returns true after the state check passes.
        sessionManager.getFingerprintManager().reset();
        return true;
    }

    @Override
    public boolean isShowCardSettings() throws BCTokenException {
        this.requireState(BCSdkState.SDK_REGISTERED);
        // Reads the session flag that getCards fills from showCardSettingsIcon, not the
        // fingerprint manager's own state.
        return sessionManager.isFingerprintEnabled();
    }

    @Override
    public boolean isShowDefaultCard() throws BCTokenException {
        this.requireState(BCSdkState.SDK_REGISTERED);
        // Reads the session flag that getCards fills from showDefaultCard.
        return sessionManager.isAutoLockEnabled();
    }

    @Override
    public BCUiSdkConfig getUiSdkConfig() throws BCTokenException {
        this.requireState(BCSdkState.SDK_REGISTERED);
        // Returns the UI config stored by the last successful getCards.
        return sessionManager.getUiConfig();
    }

    @Override
    public void requestTermsOfConditionsUrl(BCTokenResultCallback<String> callback) {
        // A fixed address, delivered synchronously with no state or network check.
        String result = "https://terms.example/de/rechtliches";
        if (callback != null)
            callback.onResult(result);
    }

    @Override
    public void postQRCode(
            String url,
            String referenceId,
            BCTokenResultCallback<BCTokenQRCodeResponse> callback
    ) throws BCTokenException {
        // The QR task gets this manager and runs on the thread pool. An empty URL is reported as
        // not-allowed through the callback instead of being thrown.
        this.requireState(BCSdkState.SDK_REGISTERED);
        this.checkNetwork();
        sessionManager.checkUnlockedState();

        if (!TextUtils.isEmpty(url)) {
            new BCTokenQRCodeTask(
                    this,
                    url,
                    referenceId,
                    callback
            ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            if (callback != null) {
                callback.onError(new BCTokenNotAllowedException());
            }
        }
    }

    @Override
    public void postQRCode(String url, BCTokenResultCallback<BCTokenQRCodeResponse>  callback) throws BCTokenException{
        // Delegates with an empty reference id.
        postQRCode(url, "", callback);
    }

    @Override
    public void getNewCardUrl(final BCTokenResultCallback<String> callback) throws BCTokenException {
        // Returns the new-card URL cached by getCards, or runs getCards first and then reads the
        // value it stored. A null callback returns before any work, and getCards' offline or lock
        // errors reach this callback.
        this.requireState(BCSdkState.SDK_REGISTERED);

        if (callback == null) {
            return;
        }

        if (sessionManager.getServerKey() != null) {
            callback.onResult(sessionManager.getServerKey());
        } else {
            this.getCards(new BCTokenResultCallback() {
                @Override
                public void onError(BCTokenException exception) {
                    callback.onError(exception);
                }

                @Override
                public void onResult(Object result) {
                    List<BCCard> cards = (List<BCCard>) result;
                    // The value is read after getCards has stored the new wallet response, and it
                    // may still be null if the response had none.
                    callback.onResult(sessionManager.getServerKey());
                }
            });
        }
    }

    @Override
    public void getBottomSheetWebViewUrl(final BCTokenResultCallback<String> callback) throws BCTokenException {
        // The stored URL is verified with verifyJwtFragment before it is handed out, both when it
        // was cached and after a fresh getCards. A verification failure becomes a BCTokenException
        // carrying the original message.
        this.requireState(BCSdkState.SDK_REGISTERED);

        if (callback == null) {
            return;
        }

        if (sessionManager.getInstanceId() != null) {
            String jwtToken = sessionManager.getInstanceId();
            try {
                verifyJwtFragment(jwtToken);
                callback.onResult(sessionManager.getInstanceId());
            }catch (Exception e){
                callback.onError(new BCTokenException(e.getMessage()));
            }
        } else {
            this.getCards(new BCTokenResultCallback() {
                @Override
                public void onError(BCTokenException exception) {
                    callback.onError(exception);
                }

                @Override
                public void onResult(Object result) {
                    List<BCCard> cards = (List<BCCard>) result;
                    String jwtToken = sessionManager.getInstanceId();
                    try {
                        verifyJwtFragment(jwtToken);
                        callback.onResult(sessionManager.getInstanceId());
                    }catch (Exception e){
                        callback.onError(new BCTokenException(e.getMessage()));
                    }
                }
            });
        }
    }

    @Override
    public void getPortalUrl(final BCTokenResultCallback<String> callback) throws BCTokenException {
        this.requireState(BCSdkState.SDK_REGISTERED);

        if (callback == null) {
            return;
        }

        // Returns the webview URL that getCards stored as fingerprintId, fetching the wallet first
        // when none is cached.
        if (sessionManager.getFingerprintId() != null) {
            callback.onResult(sessionManager.getFingerprintId());
        } else {
            this.getCards(new BCTokenResultCallback() {
                @Override
                public void onError(BCTokenException exception) {
                    callback.onError(exception);
                }

                @Override
                public void onResult(Object result) {
                    List<BCCard> cards = (List<BCCard>) result;
                    callback.onResult(sessionManager.getFingerprintId());
                }
            });
        }
    }

    @Override
    public String getActiveUserId() throws BCTokenException {
        // Allowed only for host apps whose package name starts with the given prefix, and all
        // others get not-allowed. It returns the device locale stored at registration.
        if(context.getPackageName().startsWith("com.jalmevio.privatra")){
            this.requireState(BCSdkState.SDK_REGISTERED);
            return sessionManager.getDeviceLocale();
        }else {
            throw new BCTokenNotAllowedException();
        }
    }

    @Override
    public int getNumOfMaxUnlockAttempts(){
        // Matches the threshold of 3 in unlockWithPinInternal, so both values must change
        // together.
        return 3;
    }

    @Override
    public int getNumOfFailedUnlocks() throws BCTokenException {
        this.requireState(BCSdkState.SDK_REGISTERED);
        // Failed unlocks since the last success. unlockWithPinInternal resets it to 0 on success
        // and raises it on each wrong pin.
        return sessionManager.getAttempts();
    }

    @Override
    public void getRetailerDetail(final String url, final BCTokenResultCallback<BCRetailer> callback) throws BCTokenException {
        // Throws synchronously if not registered, offline or locked. An empty URL is reported as
        // not-allowed through the callback, and server errors become internal errors.
        this.requireState(BCSdkState.SDK_REGISTERED);
        this.checkNetwork();
        sessionManager.checkUnlockedState();

        if(TextUtils.isEmpty(url)){
            if (callback != null) {
                callback.onError(new BCTokenNotAllowedException());
            }
        }else{
            new BCBackgroundTask<Void, Void, Object>() {

                @Override
                public Object handleBackground(Void... params) throws Exception {
                    // Only the retailer part of the app-switch host response is returned.
                    return restService.fetchAppSwitchHost(sessionManager.getAuthToken(), url).getRetailer();
                }

                @Override
                public void handleError(Exception e) {
                    BCLog.e(TAG, e.getMessage());
                    if (callback != null) {
                        callback.onError(new BCTokenInternalException());
                    }
                }

                @Override
                public void handleResult(Object result) {
                    if (callback != null) {
                        callback.onResult((BCRetailer) result);
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /* ------------------------------------------------------------------------------ */
    /* Web sockets, etc.                                                              */
    /* ------------------------------------------------------------------------------ */

    public void connectWebSocket() {
        // Connects only when online and registered. Offline, nothing happens. Before registration
        // the not-allowed exception is swallowed, so callers never need their own guard.
        try {
            if (BCNetworkUtil.isNetworkConnected(context)) {
                this.requireState(BCSdkState.SDK_REGISTERED);
                webSocketManager.connect();
            }
        } catch (BCTokenException e) {
            // not registered yet, nothing to connect
        }
    }

    /* ------------------------------------------------------------------------------ */
    /* Sanity methods                                                                 */
    /* ------------------------------------------------------------------------------ */

    public final void checkNetwork() throws BCTokenException {
        // Checks connectivity once at call time; losing the network later shows up as a request
        // error instead.
        if (!BCNetworkUtil.isNetworkConnected(context)) {
            throw new BCTokenNoNetworkException();
        }
    }

    /**
     * Passes if the current state equals any of the given states; enum compareTo returns 0 only
     * for the same constant. Called with no states it always throws. For example, SDK_NEW checked
     * against SDK_REGISTERED throws not-allowed.
     */
    public final void requireState(BCSdkState... state) throws BCTokenException {
        boolean success = false;
        BCSdkState sdkState = sessionManager.getSdkState();

        for (BCSdkState itState : state) {
            if (sdkState.compareTo(itState) == 0) {
                success = true;
                break;
            }
        }

        if (!success) {
            throw new BCTokenNotAllowedException();
        }
    }
}
