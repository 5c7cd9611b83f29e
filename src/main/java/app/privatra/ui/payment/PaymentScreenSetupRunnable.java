package app.privatra.ui.payment;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import at.privatra.sdk.core.BCDisplayUtil;
import at.privatra.sdk.ui.BCPaymentScreen;
import at.privatra.sdk.ui.R;

public class PaymentScreenSetupRunnable implements Runnable {
    public final BCPaymentScreen paymentScreen;

    public PaymentScreenSetupRunnable(BCPaymentScreen paymentScreen) {
        this.paymentScreen = paymentScreen;
    }


    @Override
    public void run() {
        if (!this.paymentScreen.isAdded() || this.paymentScreen.getActivity() == null) {
            return;
        }

        BCPaymentScreen.setScrollToTopPending(this.paymentScreen, true);
        BCPaymentScreen.getWebViewPwa(this.paymentScreen).getLayoutParams().height = BCDisplayUtil.getDisplayHeight(this.paymentScreen.getActivity());
        Drawable backDrawable = ContextCompat.getDrawable(this.paymentScreen.getActivity(), R.drawable.privatra_sdk_ui_ic_toolbar_arrow_back);
        Drawable closeDrawable = BCPaymentScreen.getWebViewPwa(this.paymentScreen).canGoBack() ? ContextCompat.getDrawable(this.paymentScreen.getActivity(), R.drawable.privatra_sdk_ui_ic_barcode) : null;
        BCPaymentScreen.getWebViewNavigation(this.paymentScreen).updateToolbar(BCPaymentScreen.getWebViewPwa(this.paymentScreen).getTitle(), backDrawable, closeDrawable);
    }
}
