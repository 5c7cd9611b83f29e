/*
 * Renders a barcode text as a CODE_128 bitmap on a background task and hands it to the payment
 * box's barcode image view. The background step sizes the bitmap to the display width, with a
 * quiet zone that is a fraction of that width, and yields null if encoding fails. The result step
 * posts a BarcodeBitmapRunnable to the image view only when a bitmap was produced.
 */
package app.privatra.ui.payment;

import android.graphics.Bitmap;

import at.privatra.sdk.core.BCBackgroundTask;
import at.privatra.sdk.ui.PrivaTraBox;
import at.privatra.sdk.ui.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

public class BarcodeBitmapTask extends BCBackgroundTask {

    public final PaymentBoxView fragment;
    public final String barcodeText;
    public final PrivaTraBox.BCUICallback callback;

    public BarcodeBitmapTask(PaymentBoxView fragment, String barcodeText, PrivaTraBox.BCUICallback callback) {
        this.fragment = fragment;
        this.barcodeText = barcodeText;
        this.callback = callback;
    }


    @Override
    public Object handleBackground(Object[] obj) throws Exception {
        int displayWidth = fragment.getContext().getResources().getDisplayMetrics().widthPixels;
        // The quiet zone scales with the screen and the cast truncates: a 1080 px wide display
        // with a ratio of 0.1 would give 108 px.
        int quietZone = (int) (displayWidth * BarcodeBitmapEncoder.quietZoneRatio);
        Bitmap bitmap = null;
        try {
            bitmap = BarcodeBitmapEncoder.createBarcodeBitmap(barcodeText, BarcodeFormat.CODE_128, displayWidth, quietZone, this.fragment.getResources().getColor(R.color.blue_code_blue));
        } catch (WriterException e) {
            // An encoding failure is only logged here, so the method returns null instead of
            // throwing.
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public void handleError(Exception e) {
        e.printStackTrace();
    }

    @Override
    public void handleResult(Object result) {
        Bitmap b = (Bitmap) result;
        // A null result leaves the barcode image as it was; posting to the view runs the runnable
        // on the UI thread.
        if (b != null) {
            PaymentBoxView.getBarcodeImage(this.fragment).post(new BarcodeBitmapRunnable(this, b));
        }
    }
}
