/*
 * Bottom sheet callback for the payment screen: each state change first recomputes the sheet
 * height and then passes the new state to the screen's web view handling. Slide offsets are
 * ignored.
 */
package app.privatra.ui.payment;

import android.view.View;

import androidx.annotation.NonNull;

import at.privatra.sdk.ui.BCPaymentScreen;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class PaymentSheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final BCPaymentScreen paymentScreen;

    public PaymentSheetCallback(BCPaymentScreen paymentScreen) {
        this.paymentScreen = paymentScreen;
    }

    @Override
    public void onStateChanged(@NonNull View view, int state) {
        BCPaymentScreen.updateBottomSheetHeight(this.paymentScreen);
        BCPaymentScreen.onWebViewStateChanged(this.paymentScreen, state);
    }

    @Override
    public void onSlide(@NonNull View view, float v) {
    }
}
