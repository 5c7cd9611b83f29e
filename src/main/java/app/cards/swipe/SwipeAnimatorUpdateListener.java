package app.cards.swipe;

import android.animation.ValueAnimator;

import at.privatra.sdk.ui.libraries.com.ebanx.Lib__SwipeButton;

public class SwipeAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final Lib__SwipeButton button;
    public final ValueAnimator animator;

    public SwipeAnimatorUpdateListener(final Lib__SwipeButton pButton, final ValueAnimator pAnimator) {
        button = pButton;
        animator = pAnimator;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float finalX = (Float) animator.getAnimatedValue();
        Lib__SwipeButton.i(button).setX(finalX);
        Lib__SwipeButton.l(button);
    }
}
