/*
 * Reacts to the outcome of a card image load for a BCFragmentCard. A failed load hides the
 * fragment's card image view. A completed load shows that view fit-centred unless
 * hasDistinctCardName is true for the fragment. Start and cancel events are ignored, and the URI,
 * view and bitmap arguments are never read.
 */
package app.privatra.ui.payment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import at.privatra.sdk.ui.BCFragmentCard;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class CardImageLoadingListener implements ImageLoadingListener {

    public final BCFragmentCard cardFragment;

    public CardImageLoadingListener(BCFragmentCard cardFragment) {
        this.cardFragment = cardFragment;
    }

    @Override
    public void onLoadingStarted(String s, View view) {

    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        BCFragmentCard.getCardImage(cardFragment).setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        // When hasDistinctCardName is true, the view keeps whatever visibility and scale type it
        // already had.
        if (!BCFragmentCard.hasDistinctCardName(this.cardFragment)) {
            BCFragmentCard.getCardImage(cardFragment).setScaleType(ImageView.ScaleType.FIT_CENTER);
            BCFragmentCard.getCardImage(cardFragment).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }
}
