/*
 * On each animation frame, moves the button's inner view to the animator's current x value and
 * then refreshes the trailing effect so it follows the new position.
 */
package app.cards.swipe;

import android.animation.ValueAnimator;

import com.ebanx.swipebtn.SwipeButton;

public class SwipeAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final SwipeButton button;
    public final ValueAnimator animator;

    public SwipeAnimatorUpdateListener(final SwipeButton pButton, final ValueAnimator pAnimator) {
        button = pButton;
        animator = pAnimator;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Reads from the animator held in the field rather than from the callback argument, and
        // the cast throws if that animator yields anything but a Float.
        float finalX = (Float) animator.getAnimatedValue();
        button.swipeButtonInner.setX(finalX);
        button.setTrailingEffect();
    }
}
