/*
 * Hides the swipe button's layer once an animation ends, so the overlay disappears only after the
 * motion has finished; a null layer is skipped.
 */
package app.cards.swipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.ebanx.swipebtn.SwipeButton;

public class SwipeAnimatorEndListener extends AnimatorListenerAdapter {

    public final SwipeButton button;

    public SwipeAnimatorEndListener(final SwipeButton pButton) {
        button = pButton;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        if (button.layer != null) {
            button.layer.setVisibility(View.GONE);
        }
    }
}
