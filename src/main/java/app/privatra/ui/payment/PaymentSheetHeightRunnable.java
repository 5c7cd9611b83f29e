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
        int[] location = BCDisplayUtil.getLocationInViewGroup(BCPaymentScreen.getTabLayout(this.paymentScreen), (ViewGroup) this.view);

        int peekHeight = ((View) this.view.getParent().getParent().getParent()).getHeight()
                - location[1]
                - BCPaymentScreen.getTabLayout(this.paymentScreen).getHeight()
                - BCDisplayUtil.DPI2PX(this.paymentScreen.requireContext(), 8);

        BCPaymentScreen.getBottomSheetBehavior(this.paymentScreen).setPeekHeight(peekHeight);

        BCPaymentScreen.getBottomSheetContainer(this.paymentScreen).setMinimumHeight(peekHeight);

        BCPaymentScreen.getWebViewPwa(this.paymentScreen).setMinimumHeight(peekHeight);

        BCPaymentScreen.updateSheetHeights(this.paymentScreen);
    }
}
