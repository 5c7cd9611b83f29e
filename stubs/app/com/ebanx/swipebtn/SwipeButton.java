// Stand-in for com.ebanx.swipebtn.SwipeButton (com.ebanx:swipe-button, not served): a slider that turns
// active when swiped past three quarters of its width. Its touch and animation listeners are the
// project's app.cards.swipe classes; only the members they and BCFragmentPayment use are here.
package com.ebanx.swipebtn;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.cards.swipe.SwipeAnimatorEndListener;
import app.cards.swipe.SwipeAnimatorUpdateListener;
import app.cards.swipe.SwipeTouchListener;

public class SwipeButton extends RelativeLayout {

    public ImageView swipeButtonInner;
    public TextView centerText;
    public LinearLayout layer;
    public float initialX;
    public boolean active;
    public boolean hasActivationState = true;
    public boolean trailEnabled;
    public OnStateChangeListener onStateChangeListener;
    public OnActiveListener onActiveListener;

    public SwipeButton(Context context) {
        this(context, null);
    }

    /**
     * Ignores the XML attributes apart from passing them to RelativeLayout; the library reads its
     * styleable attributes, such as text, drawables and activation state, from attrs.
     */
    public SwipeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        layer = new LinearLayout(context);
        layer.setVisibility(View.GONE);
        addView(layer, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT));
        centerText = new TextView(context);
        centerText.setGravity(Gravity.CENTER);
        addView(centerText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        swipeButtonInner = new ImageView(context);
        swipeButtonInner.setImageResource(android.R.drawable.ic_media_play);
        addView(swipeButtonInner, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setOnTouchListener(new SwipeTouchListener(this));
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        onStateChangeListener = listener;
    }

    public void setOnActiveListener(OnActiveListener listener) {
        onActiveListener = listener;
    }

    public void setText(CharSequence text) {
        centerText.setText(text);
    }

    public boolean isActive() {
        return active;
    }

    public void setTrailingEffect() {
        if (trailEnabled) {
            layer.setVisibility(View.VISIBLE);
            layer.setLayoutParams(new LayoutParams((int) (swipeButtonInner.getX() + swipeButtonInner.getWidth() / 3), centerText.getHeight()));
        }
    }

    public void moveButtonBack() {
        ValueAnimator positionAnimator = ValueAnimator.ofFloat(swipeButtonInner.getX(), 0);
        positionAnimator.addUpdateListener(new SwipeAnimatorUpdateListener(this, positionAnimator));
        positionAnimator.addListener(new SwipeAnimatorEndListener(this));
        positionAnimator.setDuration(200);
        positionAnimator.start();
        ObjectAnimator.ofFloat(centerText, "alpha", 1).start();
    }

    /**
     * Sets the active state at once; the library first animates the inner button out to the full
     * width and notifies the listeners when that animation ends.
     */
    public void expandButton() {
        setState(true);
    }

    public void collapseButton() {
        setState(false);
        moveButtonBack();
    }

    private void setState(boolean newState) {
        active = newState;
        if (onStateChangeListener != null) {
            onStateChangeListener.onStateChange(active);
        }
        if (active && onActiveListener != null) {
            onActiveListener.onActive();
        }
    }
}
