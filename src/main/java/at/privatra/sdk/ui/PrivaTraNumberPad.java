/*
 * PIN pad widget that forwards every overridden method unchanged to PrivaTraNumberPadImpl, so all
 * of its behaviour lives in that parent class. It also defines the types callers use with it: the
 * entry modes passed to enterPin, the allowed PIN lengths passed to setNumberOfCodePoints, and the
 * callback that receives entered or newly set PINs as byte arrays along with fingerprint, terms
 * and link taps.
 */
package at.privatra.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

public class PrivaTraNumberPad extends PrivaTraNumberPadImpl {

    public PrivaTraNumberPad(Context context) {
        super(context);
    }

    public PrivaTraNumberPad(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PrivaTraNumberPad(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setNumberPadCallback(BCNumberPadCallback listener) {
        super.setNumberPadCallback(listener);
    }

    @Override
    public void setNumberOfCodePoints(BCNumberPadPinLength codePointCount) {
        super.setNumberOfCodePoints(codePointCount);
    }

    @Override
    public void setupPin() {
        super.setupPin();
    }

    @Override
    public void enterPin(BCNumberPadEnterPinMode mode) {
        super.enterPin(mode);
    }

    @Override
    public void showWrongPin() {
        super.showWrongPin();
    }

    @Override
    public void showFingerprintButton(boolean show) {
        super.showFingerprintButton(show);
    }

    public enum BCNumberPadEnterPinMode {
        ENTER_PIN_MODE_OLD,
        ENTER_PIN_MODE_CURRENT,
        ENTER_PIN_MODE_WRONG,
        ENTER_PIN_MODE_WRONG_LAST_TRY,
        ENTER_PIN_MODE_BARCODE_EXPIRED
    }

    /**
     * Limits PIN length to the two listed sizes, so no other count can be passed to
     * setNumberOfCodePoints.
     */
    public enum BCNumberPadPinLength {
        DIGITS_4(4),
        DIGITS_6(6);

        /** Number of digits in the PIN. */
        public int value;

        BCNumberPadPinLength(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public interface BCNumberPadCallback {
        void onEnteredPin(byte[] pin);

        void onFingerprintClicked();

        void onSetupPin(byte[] pin);

        void onShowTermsClicked();

        void showUrl(String url);
    }
}
