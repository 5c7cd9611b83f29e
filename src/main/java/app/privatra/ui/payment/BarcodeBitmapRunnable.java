/*
 * Applies a finished barcode bitmap to the payment box view held by the task, makes the image
 * visible, and only then completes the task's callback.
 */
package app.privatra.ui.payment;

import android.graphics.Bitmap;
import android.view.View;

public class BarcodeBitmapRunnable implements Runnable {
    public final BarcodeBitmapTask task;
    public final Bitmap bitmap;

    public BarcodeBitmapRunnable(BarcodeBitmapTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        PaymentBoxView.getBarcodeImage(task.fragment).setBitmap(this.bitmap);
        PaymentBoxView.getBarcodeImage(task.fragment).setVisibility(View.VISIBLE);
        PaymentBoxView.completeCallback(task.fragment, task.callback);
    }
}
