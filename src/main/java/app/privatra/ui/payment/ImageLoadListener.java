/*
 * Image loader listener that drives an image view's visibility: a failed load hides the view, a
 * completed load shows it with center-crop scaling, and started or cancelled loads leave it as it
 * is.
 */
package app.privatra.ui.payment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import at.privatra.sdk.ui.BCPaymentScreen;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageLoadListener implements ImageLoadingListener {
    public final ImageView imageView;

    public ImageLoadListener(BCPaymentScreen screen, ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        imageView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Center-crop fills the whole view and crops whatever part of the bitmap falls outside its
        // bounds.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
