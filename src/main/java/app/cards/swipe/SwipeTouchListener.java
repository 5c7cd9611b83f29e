package app.cards.swipe;

import android.view.MotionEvent;
import android.view.View;

import at.privatra.sdk.ui.libraries.com.ebanx.Lib__SwipeButton;
import at.privatra.sdk.ui.libraries.com.ebanx.Lib__TouchUtils;

public class SwipeTouchListener implements View.OnTouchListener {

    public final Lib__SwipeButton button;

    public SwipeTouchListener(final Lib__SwipeButton pButton) {
        button = pButton;
    }

    /**
     * Handles the swipe movement of the button.
     *
     * @return false if further motion events are not needed
     */

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        int action = motionEvent.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (Lib__TouchUtils.INSTANCE.isTouchOutsideInitialPosition(motionEvent, Lib__SwipeButton.i(button))) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (Lib__SwipeButton.j(button) == 0) {
                    Lib__SwipeButton.a(button, Lib__SwipeButton.i(button).getX());
                }

                if (motionEvent.getX() > Lib__SwipeButton.i(button).getWidth() / 2 && motionEvent.getX() + Lib__SwipeButton.i(button).getWidth() / 2 < button.getWidth()) {
                    Lib__SwipeButton.i(button).setX((motionEvent.getX() - Lib__SwipeButton.i(button).getWidth() / 2));
                    // fade out relative to the x position while moving
                    Lib__SwipeButton.k(button).setAlpha(1.0F - ((Lib__SwipeButton.i(button).getX() + Lib__SwipeButton.i(button).getWidth()) * 1.3F / (float) button.getWidth()));
                    Lib__SwipeButton.l(button);
                }

                if (motionEvent.getX() + Lib__SwipeButton.i(button).getWidth() / 2 > button.getWidth() && Lib__SwipeButton.i(button).getX() + Lib__SwipeButton.i(button).getWidth() / 2 < button.getWidth()) {
                    Lib__SwipeButton.i(button).setX(button.getWidth() - Lib__SwipeButton.i(button).getWidth());
                }

                if (motionEvent.getX() < Lib__SwipeButton.i(button).getWidth() / 2) {
                    Lib__SwipeButton.i(button).setX(0);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (Lib__SwipeButton.m(button)) {
                    Lib__SwipeButton.n(button);
                    return true;
                }

                // activate once swiped past three quarters of the width
                if (Lib__SwipeButton.i(button).getX() + Lib__SwipeButton.i(button).getWidth() > button.getWidth() * 0.75) {
                    if (Lib__SwipeButton.o(button)) {
                        Lib__SwipeButton.p(button);
                    } else {
                        if (Lib__SwipeButton.c(button) != null) {
                            Lib__SwipeButton.c(button).onActive();
                            Lib__SwipeButton.d(button);
                        }
                    }
                } else {
                    Lib__SwipeButton.d(button);
                }
                return true;
            default:
                return false;
        }

        return true;
    }

}
