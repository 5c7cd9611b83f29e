/*
 * Drags a SwipeButton's inner knob with the finger and decides on release whether to activate. A
 * press that TouchUtils reports outside the knob is declined. Moves reposition the knob, fade the
 * centre text and pin the knob to either end of the track. On release an already active button
 * collapses; otherwise the button activates past three quarters of the width, or the knob slides
 * back.
 */
package app.cards.swipe;

import android.view.MotionEvent;
import android.view.View;

import com.ebanx.swipebtn.SwipeButton;
import at.privatra.sdk.ui.libraries.com.ebanx.TouchUtils;

public class SwipeTouchListener implements View.OnTouchListener {

    public final SwipeButton button;

    public SwipeTouchListener(final SwipeButton pButton) {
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
                if (TouchUtils.INSTANCE.isTouchOutsideInitialPosition(motionEvent, button.swipeButtonInner)) {
                    // Not consuming ACTION_DOWN means this view receives no further events from
                    // the gesture.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A zero initialX counts as unset, so the knob's start position is captured on the
                // first move.
                if (button.initialX == 0) {
                    button.initialX = button.swipeButtonInner.getX();
                }

                // The knob is centred on the finger only while it fits inside the track: with knob
                // width 100 and button width 500, x=300 puts the knob at 250 and alpha becomes 1 -
                // 350*1.3/500 = 0.09.
                if (motionEvent.getX() > button.swipeButtonInner.getWidth() / 2 && motionEvent.getX() + button.swipeButtonInner.getWidth() / 2 < button.getWidth()) {
                    button.swipeButtonInner.setX((motionEvent.getX() - button.swipeButtonInner.getWidth() / 2));
                    // fade out relative to the x position while moving
                    button.centerText.setAlpha(1.0F - ((button.swipeButtonInner.getX() + button.swipeButtonInner.getWidth()) * 1.3F / (float) button.getWidth()));
                    button.setTrailingEffect();
                }

                // Past the right edge the knob snaps flush right.
                if (motionEvent.getX() + button.swipeButtonInner.getWidth() / 2 > button.getWidth() && button.swipeButtonInner.getX() + button.swipeButtonInner.getWidth() / 2 < button.getWidth()) {
                    button.swipeButtonInner.setX(button.getWidth() - button.swipeButtonInner.getWidth());
                }

                if (motionEvent.getX() < button.swipeButtonInner.getWidth() / 2) {
                    button.swipeButtonInner.setX(0);
                }
                break;
            case MotionEvent.ACTION_UP:
                // An active button only collapses here, so the activation check below is skipped.
                if (button.active) {
                    button.collapseButton();
                    return true;
                }

                // activate once swiped past three quarters of the width
                if (button.swipeButtonInner.getX() + button.swipeButtonInner.getWidth() > button.getWidth() * 0.75) {
                    if (button.hasActivationState) {
                        button.expandButton();
                    } else {
                        if (button.onActiveListener != null) {
                            button.onActiveListener.onActive();
                            button.moveButtonBack();
                        }
                    }
                } else {
                    button.moveButtonBack();
                }
                return true;
            default:
                return false;
        }

        return true;
    }

}
