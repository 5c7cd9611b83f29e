/*
 * Image loader listener for the card image: a failed load hides the image view, and a completed
 * load shows it fit-centered unless the fragment reports a distinct card name. Start and cancel
 * events do nothing, so a cancelled load leaves the view's visibility unchanged.
 */
package app.privatra.ui.payment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import at.privatra.sdk.ui.BCFragmentCard;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class CardImageLoadingCallback implements ImageLoadingListener {
    public final BCFragmentCard cardFragment;

    public CardImageLoadingCallback(BCFragmentCard cardFragment) {
        this.cardFragment = cardFragment;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        BCFragmentCard.getCardImage(this.cardFragment).setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // When a distinct card name is reported, both scale type and visibility are left
        // untouched.
        if (!BCFragmentCard.hasDistinctCardName(this.cardFragment)) {
            BCFragmentCard.getCardImage(this.cardFragment).setScaleType(ImageView.ScaleType.FIT_CENTER);
            BCFragmentCard.getCardImage(this.cardFragment).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
