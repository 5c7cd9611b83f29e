/*
 * A payment view that hands each display call to PaymentBoxView and also reports payment requests,
 * successes and errors to an optional BCFragmentCard.BCPaymentResultListener. initPrivaTraBox
 * wires the parent to the fragment manager and stores the listener. Until that listener is set,
 * only the parent's display code runs. In each reporting method the parent call runs first and the
 * listener call second, so the screen changes before the result is reported. The error overloads
 * all lead into one full overload, which picks the listener method by errorCode.
 */
package at.privatra.sdk.ui;

import app.privatra.ui.payment.PaymentBoxView;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.fragment.app.FragmentManager;

import at.privatra.sdk.token.BCCard;
import at.privatra.sdk.token.BCMerchantTokenMessage;
import at.privatra.sdk.ui.business.entities.BCUIErrorType;

public class PrivaTraBox extends PaymentBoxView {

    /**
     * Null means results are only shown, not reported. The field is public, so callers can replace
     * or clear it after init.
     */
    public BCFragmentCard.BCPaymentResultListener paymentResultListener;

    public PrivaTraBox(Context context) {
        super(context);
    }

    public PrivaTraBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrivaTraBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The parent is initialised before the listener is stored, so no listener call can happen
     * during the parent's setup.
     */
    public void initPrivaTraBox(Context context, FragmentManager supportFragmentManager, BCFragmentCard.BCPaymentResultListener paymentResultListener, BCUICallback completionListener) {
        super.init(context, supportFragmentManager, completionListener);
        this.paymentResultListener = paymentResultListener;
    }

    /**
     * This override and the other hide and show overrides that only call super keep the parent's
     * behaviour unchanged and report nothing to the listener.
     */
    @Override
    public void hideAll(BCUICallback completionListener) {
        super.hideAll(completionListener);
    }

    @Override
    public void hideMerchantImage(BCUICallback completionListener) {
        super.hideMerchantImage(completionListener);
    }

    @Override
    public void hideBarcode(BCUICallback completionListener) {
        super.hideBarcode(completionListener);
    }

    @Override
    public void hideBarcodeNumber(BCUICallback completionListener) {
        super.hideBarcodeNumber(completionListener);
    }

    @Override
    public void showMerchantImage(Bitmap image, BCUICallback completionListener) {
        super.showMerchantImage(image, completionListener);
    }

    @Override
    public void showBitmapBarcode(String type, Bitmap barcode) {
        super.showBitmapBarcode(type, barcode);
    }

    @Override
    public void showBarcode(String stringBarcode, BCUICallback completionListener) {
        super.showBarcode(stringBarcode, completionListener);
    }

    @Override
    public void showBarcodeNumber(String barcodeNumber, BCUICallback completionListener) {
        super.showBarcodeNumber(barcodeNumber, completionListener);
    }

    /**
     * requireAuthentication never reaches the parent; only the listener gets it. The same
     * paymentListener object goes to both the parent and the listener, and acceptedCurrencies goes
     * only to the parent.
     */
    public void showPayment(final int paymentAmount, final boolean requireAuthentication, int[] acceptedCurrencies, final String currency, final String merchantReference, BCUIPaymentCallback paymentListener) {
        super.showPayment(paymentAmount, acceptedCurrencies, currency, merchantReference, paymentListener);
        if (paymentResultListener != null) {
            paymentResultListener.requestPaymentConfirmation(paymentAmount, currency, merchantReference, requireAuthentication, paymentListener);
        }
    }

    @Override
    public void hidePaymentError(BCUICallback completionListener) {
        super.hidePaymentError(completionListener);
    }

    @Override
    public void hidePayment(BCUICallback completionListener) {
        super.hidePayment(completionListener);
    }

    @Override
    public void hidePaymentInfo(BCUICallback completionListener) {
        super.hidePaymentInfo(completionListener);
    }

    @Override
    public void hidePaymentSuccess(BCUICallback completionListener) {
        super.hidePaymentSuccess(completionListener);
    }

    @Override
    public void hidePaymentConfirmed(BCUICallback completionListener) {
        super.hidePaymentConfirmed(completionListener);
    }

    @Override
    public void hidePaymentCanceled(BCUICallback completionListener) {
        super.hidePaymentCanceled(completionListener);
    }

    @Override
    public void showPaymentConfirmed() {
        super.showPaymentConfirmed();
    }

    @Override
    public void showPaymentInfo(final String title, final String body, final boolean hidePaymentOnButton, BCUICallback completionListener) {
        super.showPaymentInfo(title, body, hidePaymentOnButton, completionListener);
    }

    /**
     * Variant with acquirerClearingIdentifier. The listener gets the card, the amount, the
     * merchant transaction id and the acquirer clearing id, but no currency.
     */
    public void showPaymentSuccess(final BCCard card, final String currencySymbol, final int paidAmount, final String currencyCode, final String merchantTransactionIdentifier, final String acquirerClearingIdentifier, final boolean hidePaymentOnButton, final BCUICallback completionListener) {
        super.showPaymentSuccess(currencySymbol, paidAmount, currencyCode, merchantTransactionIdentifier, acquirerClearingIdentifier, hidePaymentOnButton, completionListener);
        if (paymentResultListener != null) {
            paymentResultListener.paymentDidSucceed(card, paidAmount, merchantTransactionIdentifier, acquirerClearingIdentifier);
        }
    }

    /**
     * Variant without an acquirer id. The listener's two string arguments here are currencyCode
     * and merchantTransactionIdentifier, in that order. The card reaches only the listener; the
     * parent never sees it.
     */
    public void showPaymentSuccess(final BCCard card, final String currencySymbol, final int paidAmount, final String currencyCode, final String merchantTransactionIdentifier, boolean hidePaymentOnButton, BCUICallback completionListener) {
        super.showPaymentSuccess(currencySymbol, paidAmount, currencyCode, merchantTransactionIdentifier, hidePaymentOnButton, completionListener);
        if (paymentResultListener != null) {
            paymentResultListener.paymentDidSucceed(card, paidAmount, currencyCode, merchantTransactionIdentifier);
        }
    }

    /**
     * No listener call here. A cancellation is only shown and is not reported through
     * paymentResultListener.
     */
    @Override
    public void showPaymentCanceled(final String title, final int icon, final String body, final String buttonText, BCUICallback completionListener) {
        super.showPaymentCanceled(title, icon, body, buttonText, completionListener);
    }

    /**
     * Passes no error type, icon -1, no button callback and no delay. Because a real errorCode and
     * log data are passed, errorCode 42 leads to paymentDidFail(card, 42, logMessage, logDetails).
     * Only Integer.MIN_VALUE would route it to paymentError instead.
     */
    public void showPaymentError(final BCCard card, final String title, final String body, final String buttonText, final int errorCode, final String logMessage, final String logDetails, final boolean showErrorOnPayment, final BCUICallback completionListener) {
        this.showPaymentError(card, null, title, -1, body, buttonText, errorCode, logMessage, logDetails, showErrorOnPayment, false, completionListener, null);
    }

    /**
     * Integer.MIN_VALUE as errorCode marks "no code", so the listener gets paymentError(body,
     * buttonText, type) rather than paymentDidFail.
     */
    public void showPaymentError(final BCCard card, final BCUIErrorType type, final String title, final String body, final String buttonText, final boolean showErrorOnPayment, final BCUICallback completionListener) {
        this.showPaymentError(card, type, title, -1, body, buttonText, Integer.MIN_VALUE, null, null, showErrorOnPayment, false, completionListener, null);
    }

    /**
     * Same "no code" marker as the overload above, but the icon, the delayed payment display and
     * the button click callback are passed through.
     */
    public void showPaymentError(final BCCard card, final BCUIErrorType type, final String title, @DrawableRes final int icon, final String body, final String buttonText, final boolean showErrorOnPayment, final boolean delayShowPayment, final BCUICallback completionListener, final BCUIErrorCallback buttonClick) {
        this.showPaymentError(card, type, title, icon, body, buttonText, Integer.MIN_VALUE, null, null, showErrorOnPayment, delayShowPayment, completionListener, buttonClick);
    }

    /**
     * card, errorCode, logMessage and logDetails go only to the listener, and all other arguments
     * go to the parent.
     */
    public void showPaymentError(final BCCard card, BCUIErrorType type, final String title, @DrawableRes final int icon, final String body, final String buttonText, final int errorCode, final String logMessage, final String logDetails, final boolean showErrorOnPayment, final boolean delayShowPayment, final BCUICallback completionListener, final BCUIErrorCallback buttonClick) {
        super.showPaymentError(type, title, icon, body, buttonText, showErrorOnPayment, delayShowPayment, completionListener, buttonClick);
        if (paymentResultListener != null) {
            // Integer.MIN_VALUE means no code was given. Any other value, including 0 or a
            // negative number, counts as a real failure code.
            if (errorCode != Integer.MIN_VALUE) {
                paymentResultListener.paymentDidFail(card, errorCode, logMessage, logDetails);
            } else {
                paymentResultListener.paymentError(body, buttonText, type);
            }
        }
    }

    /**
     * Only calls super; the merchant token message is not reported to the listener.
     */
    @Override
    public void showMerchantTokenUpdate(BCMerchantTokenMessage merchantTokenMessage) {
        super.showMerchantTokenUpdate(merchantTokenMessage);
    }

    /**
     * Handed to the parent and the listener in showPayment. paymentAuthorized carries the amount
     * with a currency index and a currency string, and paymentCanceled takes no arguments.
     */
    public interface BCUIPaymentCallback {
        void paymentAuthorized(int amount, int currencyIndex, String currency, String reference);

        void paymentCanceled();
    }

    /**
     * Passed as buttonClick in the icon-bearing showPaymentError overloads. The shorter overloads
     * pass null instead.
     */
    public interface BCUIErrorCallback {
        void onErrorButtonClicked();
    }

    /**
     * Completion hook that the parent receives in almost every hide and show call here.
     */
    public interface BCUICallback {
        void completed();
    }
}
