/*
 * Gesture filter listener with no handlers of its own; the constructor takes the payment screen
 * but stores nothing.
 */
package app.privatra.ui.payment;

import at.privatra.sdk.ui.BCPaymentScreen;
import at.privatra.sdk.ui.BCUtilSimpleGestureFilter;

public class PaymentScreenGestureListener implements BCUtilSimpleGestureFilter.GestureListener {

	public PaymentScreenGestureListener(BCPaymentScreen bcPaymentScreen) {
	}
}
