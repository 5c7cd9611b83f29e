/*
 * Sets the payment sheet's peek height from measured sizes, which are zero before layout, so it
 * must run after layout. The same value becomes peek height and minimum height of the sheet
 * container and web view, then the sheet height is recomputed.
 */
package app.privatra.ui.payment;

import android.view.View;
import android.view.ViewGroup;

import at.privatra.sdk.core.BCDisplayUtil;
import at.privatra.sdk.ui.BCPaymentScreen;

public class PaymentSheetHeightRunnable implements Runnable {
    public final BCPaymentScreen paymentScreen;
    public final View view;

    public PaymentSheetHeightRunnable(BCPaymentScreen paymentScreen, View view) {
        this.paymentScreen = paymentScreen;
        this.view = view;
    }

    @Override
    public void run() {
        int[] location = BCDisplayUtil.getLocationInViewGroup(this.paymentScreen.tabLayout, (ViewGroup) this.view);

        // The space below the tab layout in the ancestor three levels up, less 8 dp: a 2000 px
        // ancestor, tab top at 300 px, tab height 150 px and 8 dp as 24 px give 1526 px.
        int peekHeight = ((View) this.view.getParent().getParent().getParent()).getHeight()
                - location[1]
                - this.paymentScreen.tabLayout.getHeight()
                - BCDisplayUtil.DPI2PX(this.paymentScreen.requireContext(), 8);

        this.paymentScreen.bottomSheetBehavior.setPeekHeight(peekHeight);

        this.paymentScreen.bottomSheetContainer.setMinimumHeight(peekHeight);

        this.paymentScreen.webViewPwa.setMinimumHeight(peekHeight);

        BCPaymentScreen.updateBottomSheetHeight(this.paymentScreen);
    }
}
