package app.cards.swipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import at.privatra.sdk.ui.libraries.com.ebanx.Lib__SwipeButton;

public class SwipeAnimatorEndListener extends AnimatorListenerAdapter {

    public final Lib__SwipeButton button;

    public SwipeAnimatorEndListener(final Lib__SwipeButton pButton) {
        button = pButton;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        if (Lib__SwipeButton.g(button) != null) {
            Lib__SwipeButton.g(button).setVisibility(View.GONE);
        }
    }
}
