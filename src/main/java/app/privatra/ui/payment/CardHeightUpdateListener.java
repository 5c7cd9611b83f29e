/*
 * Drives a card height animation: on each frame the animator's current integer value becomes the
 * card view's layout height.
 */
package app.privatra.ui.payment;

import android.animation.ValueAnimator;

import at.privatra.sdk.ui.BCFragmentCard;

public class CardHeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final BCFragmentCard cardFragment;

    public CardHeightUpdateListener(BCFragmentCard cardFragment) {
        this.cardFragment = cardFragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast requires an integer-valued animator; a float animator would throw
        // ClassCastException.
        Integer val = (Integer) animation.getAnimatedValue();
        BCFragmentCard.getCardView(this.cardFragment).getLayoutParams().height = val;
        // Changing the layout params alone is not drawn until a new layout is requested.
        BCFragmentCard.getCardView(this.cardFragment).requestLayout();
    }
}
