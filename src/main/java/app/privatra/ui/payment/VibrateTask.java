/*
 * Background task that vibrates the device for 400 ms if it has a vibrator, then sleeps 500 ms.
 * Errors are logged under the payment screen's class name, and the result is ignored.
 */
package app.privatra.ui.payment;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

import at.privatra.sdk.core.BCBackgroundTask;
import at.privatra.sdk.token.BCLog;
import at.privatra.sdk.ui.BCPaymentScreen;

/**
 * Vibrates the device in the background.
 */
public final class VibrateTask extends BCBackgroundTask {

    public final Activity activity;

    public VibrateTask(final Activity pActivity) {
        this.activity = pActivity;
    }

    @Override
    public void handleError(final Exception pException) {
        BCLog.e(BCPaymentScreen.class.getName(), pException.getMessage(), pException);
    }

    @Override
    public void handleResult(final Object pResult) {
        // No-op
    }

    @Override
    public Object handleBackground(Object[] pParams) throws Exception {

        final Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(400);
            // Sleeping 500 ms keeps the task running about 100 ms past the end of the vibration.
            Thread.sleep(500);
        }

        // Returns true even when no vibrator exists, which is harmless since handleResult ignores
        // the value.
        return true;
    }
}
