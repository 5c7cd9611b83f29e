/*
 * Declares the public API of the token SDK: PIN and fingerprint or biometric unlock, payment
 * approval, cards, portal URLs and QR codes, most of it reporting back through callbacks. Instance
 * holds one shared BCTokenManagerImpl, created lazily on first use; init configures it with an
 * environment and a reset callback, and get throws BCTokenSDKNotInitializedException until the
 * instance reports itself initialized. Environment resolves the host, socket endpoint and host CA
 * from Android string resources, and also picks a log level. Callers therefore call init once and
 * use get afterwards.
 */
package at.privatra.sdk.token;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

/**
 * Token manager API; an instance is obtained through {@link Instance}.
 */
public interface BCTokenManager {

    /**
     * Each lookup switch lists PRODUCTION together with default, so every constant resolves to a
     * value; a Context is needed only to read string resources.
     */
    enum Environment {
        PRODUCTION,
        SANDBOX,
        STAGING;
        public String getHost(Context context) {
            switch (this) {
                case SANDBOX:
                    return context.getString(R.string.privatra_sdk_token_host_sandbox);
                case STAGING:
                    return context.getString(R.string.privatra_sdk_token_host_staging);
                case PRODUCTION:
                default:
                    return context.getString(R.string.privatra_sdk_token_host_production);
            }
        }
        public String getSocketEndpoint(Context context) {
            switch (this) {
                case SANDBOX:
                    return context.getString(R.string.privatra_sdk_token_socket_endpoint_sandbox);
                case STAGING:
                    return context.getString(R.string.privatra_sdk_token_socket_endpoint_staging);
                case PRODUCTION:
                default:
                    return context.getString(R.string.privatra_sdk_token_socket_endpoint_production);
            }
        }
        public String getHostCA(Context context) {
            switch (this) {
                case SANDBOX:
                    return context.getString(R.string.privatra_sdk_token_host_ca_sandbox);
                case STAGING:
                    return context.getString(R.string.privatra_sdk_token_host_ca_staging);
                case PRODUCTION:
                default:
                    return context.getString(R.string.privatra_sdk_token_host_ca_production);
            }
        }
        /**
         * Staging and sandbox share the DEBUG threshold; production, like the default case, takes
         * the branch below.
         */
        public int getLogLevel() {
            switch (this) {
                case STAGING:
                case SANDBOX:
                    return Log.DEBUG;
                case PRODUCTION:
                default:
                    // above every android.util.Log priority
                    return 9;
            }
        }
    }
    /**
     * Callback used by operations in BCTokenManager. These are essential for when an error can occur
     * when trying to do an operation
     * @param <T> The type of result when the was no error
     */
    interface BCTokenResultCallback<T> {
        /**
         * Called when the operation was successful
         * @param result Result of the operation
         */
        void onResult(T result);

        /**
         * Called when the operation was an error
         * @param exception Exception with error
         */
        void onError(BCTokenException exception);
    }

    /**
     * Receives reset outcomes; init requires a non-null instance, and an invalid keystore is
     * reported separately from a plain reset.
     */
    interface BCTokenResetCallback {
        void onReset();
        void onResetInvalidKeystore();
        void onError(BCTokenException exception);
    }
    /**
     * Receives payment confirmation requests, payment results, merchant token updates and
     * notifications; it is registered with setPaymentCallback and removed with
     * unregisterPaymentCallback.
     */
    interface BCTokenPaymentCallback {
        void onRequestPaymentConfirmation(String transactionId, long timestamp, boolean pinEnabled, int maxLockAttempts, String cardBrand, String cardSuffix, boolean fingerprintEnabled, int [] approvalValues);
        void onPaymentDidSucceed(String transactionId, int merchantId, String currency, String amount);
        void onPaymentDidFail(String transactionId, int merchantId, String currency, String amount);
        void onMerchantTokenUpdate(BCMerchantTokenMessage merchantToken);
        void onReceiveNotification(String type, long timestamp, String title, String message, BCNotificationType notificationType);
    }
    interface BCTokenLoyalityCallback {
        void onReceiveLoyaltyNotification();
    }
    /**
     * Unlike BCTokenResultCallback, success carries two strings, a token and a method, matching
     * the two-string approvePayment overload.
     */
    interface BCTokenApproveResultCallback {
        void onResult(String token, String method);
        void onError(BCTokenException exception);
    }

    /**
     * Callback to receive unlock or authentication status during fingerprint operations
     */
    interface BCTokenFingerprintCallback {
        void onAuthenticationFailed(BCTokenFingerprintException exception);
        void onUnlockResult(Boolean unlocked);
        void onUnlockError(BCTokenException exception);
        void onAuthenticationError(BCTokenFingerprintException exception);
        void onAuthenticationSucceeded();
    }

    /**
     * Static holder for the one shared implementation; both init overloads and get go through
     * getInstance, so they all act on the same object.
     */
    class Instance {

        public static BCTokenManagerImpl instance;

        /**
         * The first call builds the implementation; later calls return that same object as long as
         * the field is not null.
         */
        public static BCTokenManagerImpl getInstance() {
            if (instance == null) {
                instance = new BCTokenManagerImpl();
            }
            return instance;
        }

        /**
         * Passes null for restApiBaseUrl; calling init again calls initialize on the same shared
         * object.
         */
        public static BCTokenManager init(Context context, Environment environment, @NonNull BCTokenResetCallback resetCallback) throws BCTokenException {
            BCTokenManagerImpl instance = getInstance();
            instance.initialize(context, environment, resetCallback, null);
            return instance;
        }

        /**
         * Same as the overload above, but hands restApiBaseUrl to initialize instead of null.
         */
        public static BCTokenManager init(Context context, Environment environment, @NonNull BCTokenResetCallback resetCallback, String restApiBaseUrl) throws BCTokenException {
            BCTokenManagerImpl instance = getInstance();
            instance.initialize(context, environment, resetCallback, restApiBaseUrl);
            return instance;
        }

        /**
         * Never hands out an unconfigured manager: unless the instance reports itself initialized,
         * it throws instead of returning it.
         */
        public static BCTokenManager get() throws BCTokenException {
            BCTokenManagerImpl instance = getInstance();
            if (!instance.isInitialized()) {
                throw new BCTokenSDKNotInitializedException();
            }
            return instance;
        }

    }

    /**
     * Gets the current environment wihout the impl class
     * @return environment
     */
    Environment getEnvironment();

    /**
     * Gets the current state of the token sdk
     */
    BCSdkState getState();

    void setCardIndex(int index);
    int getLastCardIndex();

    /**
     * Each set method for a callback has a matching unregister method that takes the callback to
     * remove.
     */
    void setResetCallback(BCTokenResetCallback callback);
    void unregisterResetCallback(BCTokenResetCallback callback);

    void setPaymentCallback(BCTokenPaymentCallback callback);
    void unregisterPaymentCallback(BCTokenPaymentCallback callback);

    void setLoyalityCallback(BCTokenLoyalityCallback callback);
    void unregisterLoyaltyCallback(BCTokenLoyalityCallback callback);

    BCLoyaltyNotification getValidatedLoyaltyNotification();
    void clearLoyaltyNotification();

    void reset() throws BCTokenException;

    boolean isUnlocked();
    boolean isFingerprintAvailable();
    boolean isFingerprintActive() throws BCTokenException;
    boolean lock() throws BCTokenException;
    boolean deactivateFingerprint() throws BCTokenException;
    int getNumOfFailedUnlocks() throws BCTokenException;
    int getNumOfMaxUnlockAttempts();
    int getPinLength() throws BCTokenException;

    /**
     * The setupPin overloads differ in tokens: this one takes a single token, the others an old
     * and a new token, and the last also ppiK; all report success as a Boolean.
     */
    void setupPin(byte[] pin, String token, boolean activateFingerprint, BCTokenResultCallback<Boolean> callback) throws BCTokenException;

    void setupPin(byte[] pin, String oldToken, String newToken, boolean activateFingerprint, BCTokenResultCallback<Boolean> callback) throws BCTokenException;

    void setupPin(byte[] pin, String oldToken, String newToken, boolean activateFingerprint, byte[] ppiK, BCTokenResultCallback<Boolean> callback) throws BCTokenException;

    void changePin(byte[] oldPin, byte[] newPin, boolean persistPin, BCTokenResultCallback<Boolean> callback) throws BCTokenException;

    void unlockWithPin(byte[] pin, boolean persistPin, BCTokenResultCallback<Boolean> callback) throws BCTokenException;

    void requestPortalUrlForCard(String cardID, String locale, BCPortalDeepLink urlType, BCTokenResultCallback<String> callback) throws BCTokenException;

    void requestTermsOfConditionsUrl(BCTokenResultCallback<String> callback);

    void unlockWithFingerprint(BCTokenFingerprintCallback callback) throws BCTokenException;
    void unlockWithBiometric(FragmentActivity activity, BCBiometricPromptInfo biometricPromptInfo, BCTokenFingerprintCallback callback) throws BCTokenException;

    /**
     * Two approval overloads: this one takes a numeric payment ID and transaction limit and
     * reports a Boolean; the next takes a token and method and reports through
     * BCTokenApproveResultCallback.
     */
    void approvePayment(long paymentID, String token, int transactionLimit, BCTokenResultCallback<Boolean> callback) throws BCTokenException;
    void approvePayment(String token, String method, BCTokenApproveResultCallback callback) throws BCTokenException;
    void cancelPayment(long paymentID, String token, BCTokenResultCallback<Boolean> callback) throws BCTokenException;
    void acknowledgeNotification(long id, BCAcknowledgeType acknowledgeType, BCTokenResultCallback<Boolean> callback) throws BCTokenException;

    /**
     * Declares both a direct return value and a callback, as getCards and requestBarcodeForCard
     * also do.
     */
    BCCard getCardDetail(String cardID, BCTokenResultCallback<BCCard> callback) throws BCTokenException;
    void getRetailerDetail(String retailerID, BCTokenResultCallback<BCRetailer> callback) throws BCTokenException;
    List<BCCard> getCards(BCTokenResultCallback<List<BCCard>> callback) throws BCTokenException;
    void removeCard(String cardId, BCTokenResultCallback<Boolean> callback) throws BCTokenException;
    String getPrivaTraID() throws BCTokenException;
    String getActiveUserId() throws BCTokenException;
    boolean isShowCardSettings() throws BCTokenException;
    boolean isShowDefaultCard() throws BCTokenException;
    BCUiSdkConfig getUiSdkConfig() throws BCTokenException;
    /**
     * Each unlock mode has its own stop method: this one pairs with unlockWithBiometric, and
     * stopUnlockWithFingerprint pairs with unlockWithFingerprint.
     */
    void stopUnlockWithBiometric() throws BCTokenException;

    void stopUnlockWithFingerprint() throws BCTokenException;


    void getBottomSheetWebViewUrl(BCTokenResultCallback<String> callback) throws BCTokenException;
    void getNewCardUrl(BCTokenResultCallback<String> callback) throws BCTokenException;
    void getPortalUrl(BCTokenResultCallback<String> url) throws BCTokenException;

    void requestCardRequestToken(BCTokenResultCallback<String> callbackToken) throws BCTokenException;
    void requestLoyaltyClaimToken(BCTokenResultCallback<String> callback) throws BCTokenException;

    /**
     * Posted with or without an alias; both overloads deliver a parsed BCTokenQRCodeResponse.
     */
    void postQRCode(String QRCode, String alias, BCTokenResultCallback<BCTokenQRCodeResponse> callback) throws BCTokenException;

    void postQRCode(String QRCode, BCTokenResultCallback<BCTokenQRCodeResponse> callback) throws BCTokenException;

    void requestOnboardingUrl(String cardReference, BCTokenResultCallback<String> callback) throws BCTokenException;

    String requestBarcodeForCard(String cardId, BCTokenResultCallback<BCBarcode> callback) throws BCTokenException;

}
