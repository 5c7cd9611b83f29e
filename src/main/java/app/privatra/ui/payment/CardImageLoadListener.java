/*
 * Updates a card fragment's image view from the image loader's outcome. On success the view is
 * shown, centred, only when the card has no distinct name. On failure it is hidden, and start or
 * cancel leave it unchanged.
 */
package app.privatra.ui.payment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import at.privatra.sdk.ui.BCFragmentCard;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class CardImageLoadListener implements ImageLoadingListener {

    public final BCFragmentCard card;

    public CardImageLoadListener(final BCFragmentCard pCard) {
        this.card = pCard;
    }

    @Override
    public void onLoadingComplete(final String pImageUri, final View pView, final Bitmap pLoadedImage) {
        // show logo if distinct card name cannot be provided
        if (!BCFragmentCard.hasDistinctCardName(card)) {
            // FIT_CENTER scales the loaded logo to fit inside the view without cropping and keeps
            // its aspect ratio.
            BCFragmentCard.getCardImage(card).setScaleType(ImageView.ScaleType.FIT_CENTER);
            BCFragmentCard.getCardImage(card).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadingStarted(final String pImageUri, final View pView) {
        // No-op.
    }

    @Override
    public void onLoadingFailed(final String pImageUri, final View pView, final FailReason pFailReason) {
        // GONE also removes the view from the layout, so it takes no space, unlike INVISIBLE.
        BCFragmentCard.getCardImage(card).setVisibility(View.GONE);
    }

    @Override
    public void onLoadingCancelled(final String pImageUri, final View pView) {
        // No-op.
    }
}
