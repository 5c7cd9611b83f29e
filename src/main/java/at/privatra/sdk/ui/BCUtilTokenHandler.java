/*
 * Gives UI code one shared entry point to the token manager and forwards card, barcode, payment,
 * portal and loyalty calls to it. The manager is fetched lazily from BCTokenManager.Instance and
 * cached. If that fetch fails, the caller gets an unchecked IllegalStateException, which the
 * BCTokenException handlers below do not catch. Most callback-based methods turn a
 * BCTokenException that the manager throws at once into a call to the caller's onError, so
 * failures arrive the same way whether they happen now or later. getCardDetail, getCards and
 * requestBarcodeForCard also return the manager's direct result, or null after such a failure.
 */
package at.privatra.sdk.ui;

import at.privatra.sdk.token.BCAcknowledgeType;
import at.privatra.sdk.token.BCBarcode;
import at.privatra.sdk.token.BCCard;
import at.privatra.sdk.token.BCLoyaltyNotification;
import at.privatra.sdk.token.BCPortalDeepLink;
import at.privatra.sdk.token.BCRetailer;
import at.privatra.sdk.token.BCTokenException;
import at.privatra.sdk.token.BCTokenManager;
import at.privatra.sdk.token.BCTokenQRCodeResponse;

import java.util.List;

@SuppressWarnings("WeakerAccess")
public class BCUtilTokenHandler {
    public static final String URLSCHEME_ACTION_PRIVATRA_BACK_TO_APP_CLICKED = "privatraBackToAppClicked";

    /**
     * Held statically and filled on the first getInstance call.
     */
    public static BCUtilTokenHandler instance;
    public BCTokenManager tokenManager;

    /**
     * Creates the instance on the first call and returns that same object afterwards; there is no
     * locking around the check.
     */
    public static BCUtilTokenHandler getInstance() {
        if (instance == null) {
            instance = new BCUtilTokenHandler();

        }
        return instance;
    }

    /**
     * Caches the manager after the first successful fetch, so later calls skip
     * BCTokenManager.Instance.get(). A failed fetch leaves the field null and is tried again on
     * the next call.
     */
    public final BCTokenManager getTokenManager() {
        if (tokenManager == null) {
            try {
                tokenManager = BCTokenManager.Instance.get();
            } catch (BCTokenException e) {
                throw new IllegalStateException("Token manager unavailable", e);
            }
        }
        return tokenManager;
    }

    /**
     * Acknowledgement is best effort: a BCTokenException is dropped, and the manager is given no
     * result callback.
     */
    public void acknowledgeNotification(long id, BCAcknowledgeType acknowledgeType) {
        try {
            getTokenManager().acknowledgeNotification(id, acknowledgeType, null);
        } catch (BCTokenException e) {
            // ignore
        }
    }

    /**
     * Unlike most methods here, a failure is rethrown to the caller rather than routed to
     * completionCallback.
     */
    public void approvePayment(String id, String pinBuffer, final BCTokenManager.BCTokenApproveResultCallback completionCallback) throws BCTokenException {
        getTokenManager().approvePayment(id, pinBuffer, completionCallback);
    }

    /**
     * A null callback is passed, so the caller learns only of exceptions thrown before this call
     * returns.
     */
    public void cancelPayment(long id, String purchaseToken) throws BCTokenException {
        getTokenManager().cancelPayment(id, purchaseToken, null);
    }

    public void clearLoyaltyNotification() {
        getTokenManager().clearLoyaltyNotification();
    }

    /**
     * Returns whatever the manager returns directly. When the manager throws, it returns null and
     * the exception goes to callback.onError instead. The anonymous wrapper forwards both outcomes
     * unchanged.
     */
    public BCCard getCardDetail(final String cardId, final BCTokenManager.BCTokenResultCallback<BCCard> callback) {
        try {
            return getTokenManager().getCardDetail(cardId, new BCTokenManager.BCTokenResultCallback<BCCard>() {
                @Override
                public void onResult(BCCard value) {
                    callback.onResult(value);
                }

                @Override
                public void onError(BCTokenException ex) {
                    callback.onError(ex);
                }
            });
        } catch (BCTokenException e) {
            callback.onError(e);
        }
        return null;
    }

    /**
     * Same pattern as getCardDetail: the manager's direct return value, or null after a thrown
     * BCTokenException that is also passed to callback.
     */
    public List<BCCard> getCards(final BCTokenManager.BCTokenResultCallback<List<BCCard>> callback) {
        try {
            return getTokenManager().getCards(new BCTokenManager.BCTokenResultCallback<List<BCCard>>() {
                @Override
                public void onResult(List<BCCard> value) {
                    callback.onResult(value);
                }

                @Override
                public void onError(BCTokenException ex) {
                    callback.onError(ex);
                }
            });
        } catch (BCTokenException e) {
            callback.onError(e);
        }
        return null;
    }

    public int getLastCardIndex() {
        return getTokenManager().getLastCardIndex();
    }

    /**
     * The callback goes to the manager unwrapped; the null check only guards the path where the
     * manager throws.
     */
    public void getRetailerDetail(String retailerId, final BCTokenManager.BCTokenResultCallback<BCRetailer> callback) {
        try {
            getTokenManager().getRetailerDetail(retailerId, callback);
        } catch (BCTokenException e) {
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    public BCLoyaltyNotification getValidatedLoyaltyNotification() {
        return getTokenManager().getValidatedLoyaltyNotification();
    }

    /**
     * If the manager throws, the card settings are shown by default (true); isShowDefaultCard
     * follows the same rule.
     */
    public boolean isShowCardSettings() {
        try {
            return getTokenManager().isShowCardSettings();
        } catch (BCTokenException e) {
            return true;
        }
    }

    public boolean isShowDefaultCard() {
        try {
            return getTokenManager().isShowDefaultCard();
        } catch (BCTokenException e) {
            return true;
        }
    }

    public boolean isUnlocked() {
        return getTokenManager().isUnlocked();
    }

    public void postQRCode(String url, String purchaseToken, BCTokenManager.BCTokenResultCallback<BCTokenQRCodeResponse> callback) {
        try {
            getTokenManager().postQRCode(url, purchaseToken, callback);
        } catch (BCTokenException e) {
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    /**
     * The callback goes straight to the manager, and a thrown failure is reported through it, so
     * callback must not be null on that path.
     */
    public void removeCard(String cardId, final BCTokenManager.BCTokenResultCallback<Boolean> callback) {
        try {
            getTokenManager().removeCard(cardId, callback);
        } catch (BCTokenException ex) {
            callback.onError(ex);
        }
    }

    /**
     * Returns the manager's direct string result, or null after a BCTokenException that was handed
     * to callback.onError.
     */
    public String requestBarcodeForCard(String cardId, final BCTokenManager.BCTokenResultCallback<BCBarcode> callback) {
        try {
            return getTokenManager().requestBarcodeForCard(cardId, new BCTokenManager.BCTokenResultCallback<BCBarcode>() {
                @Override
                public void onResult(final BCBarcode obj) {
                    callback.onResult(obj);
                }

                @Override
                public void onError(BCTokenException ex) {
                    callback.onError(ex);
                }
            });
        } catch (BCTokenException e) {
            callback.onError(e);
        }
        return null;
    }

    /**
     * The URL arrives through callback, and a failure thrown at once also reaches it when callback
     * is not null.
     */
    public void requestBottomSheetWebViewUrl(BCTokenManager.BCTokenResultCallback<String> callback) {
        try {
            getTokenManager().getBottomSheetWebViewUrl(callback);
        } catch (BCTokenException e) {
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    /**
     * Unlike requestBottomSheetWebViewUrl, the error path here and in requestPortalUrl calls
     * callback without a null check.
     */
    public void requestNewCardUrl(final BCTokenManager.BCTokenResultCallback<String> callback) {
        try {
            getTokenManager().getNewCardUrl(callback);
        } catch (BCTokenException ex) {
            callback.onError(ex);
        }
    }

    public void requestPortalUrl(final BCTokenManager.BCTokenResultCallback<String> callback) {
        try {
            getTokenManager().getPortalUrl(callback);
        } catch (BCTokenException ex) {
            callback.onError(ex);
        }
    }

    /**
     * A null deeplink fails at once with a BCTokenException and the manager is never called.
     * Otherwise both outcomes are forwarded through a wrapper.
     */
    public void requestPortalUrlForCard(String cardId, String returnUrl, BCPortalDeepLink deeplink, final BCTokenManager.BCTokenResultCallback<String> callback) {
        if (deeplink != null) {
            try {
                getTokenManager().requestPortalUrlForCard(cardId, returnUrl, deeplink, new BCTokenManager.BCTokenResultCallback<String>() {
                    @Override
                    public void onResult(String obj) {
                        callback.onResult(obj);
                    }

                    @Override
                    public void onError(BCTokenException ex) {
                        callback.onError(ex);
                    }
                });
            } catch (BCTokenException ex) {
                callback.onError(ex);
            }
        } else {
            callback.onError(new BCTokenException("No deeplink url"));
        }
    }

    /**
     * Registering and unregistering the loyalty, payment and reset callbacks is passed straight
     * through; an exception from getTokenManager propagates.
     */
    public void setBCTokenLoyaltyCallback(BCTokenManager.BCTokenLoyalityCallback loyaltyCallback) {
        getTokenManager().setLoyalityCallback(loyaltyCallback);
    }

    public void setBCTokenPaymentCallback(BCTokenManager.BCTokenPaymentCallback paymentCallback) {
        getTokenManager().setPaymentCallback(paymentCallback);
    }

    public void setCardIndex(int cardIndex) {
        getTokenManager().setCardIndex(cardIndex);
    }

    public void unregisterLoyaltyCallback(BCTokenManager.BCTokenLoyalityCallback loyaltyCallback) {
        getTokenManager().unregisterLoyaltyCallback(loyaltyCallback);
    }

    public void unregisterPaymentCallback(BCTokenManager.BCTokenPaymentCallback paymentCallback) {
        getTokenManager().unregisterPaymentCallback(paymentCallback);
    }

    public void unregisterResetCallback(BCTokenManager.BCTokenResetCallback resetCallback) {
        getTokenManager().unregisterResetCallback(resetCallback);
    }

    /**
     * Overload keyed by a numeric id with an explicit user decision; the manager gets a null
     * callback, and exceptions are rethrown.
     */
    public void approvePayment(long id, String pinByteArray, int userDecision) throws BCTokenException {
        getTokenManager().approvePayment(id, pinByteArray, userDecision, null);
    }
}
