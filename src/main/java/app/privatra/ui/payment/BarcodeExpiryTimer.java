/*
 * Tracks when one barcode expires. startTimer creates a timer only on its first call, schedules an
 * ExpiryTask for 240000 ms and registers the returned scheduled time with the timeout manager
 * under the barcode. When the task runs, it notifies the listener only if the timer reports itself
 * expired. Before startTimer is called, isExpired is false.
 */
package app.privatra.ui.payment;

import at.privatra.sdk.ui.BCUtilAdvancedTimer;
import at.privatra.sdk.ui.BCUtilBarcodeTimeoutManager;

import java.util.TimerTask;

public class BarcodeExpiryTimer {

    public BCUtilAdvancedTimer timer;
    public ExpiryListener listener;
    public String barcode;

    public BarcodeExpiryTimer(final String pBarcode, ExpiryListener pListener) {
        this.barcode = pBarcode;
        this.listener = pListener;
    }

    public interface ExpiryListener {
        void onBarcodeExpired(String pBarcode);
    }

    public class ExpiryTask extends TimerTask {
        @Override
        public void run() {
            if (isExpired() && listener != null) {
                listener.onBarcodeExpired(barcode);
            }
        }
    }

    public boolean isExpired() {
        return timer != null && timer.isExpired();
    }

    public void startTimer() {
        if (timer == null) {
            timer = new BCUtilAdvancedTimer();
            // expires after 4 minutes
            final long scheduledTime = timer.schedule(new ExpiryTask(), 240000L);
            BCUtilBarcodeTimeoutManager.setBarcodeTimeout(barcode, scheduledTime);
        }
    }
}
