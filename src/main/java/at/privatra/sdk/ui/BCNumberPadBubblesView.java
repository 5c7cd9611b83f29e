package at.privatra.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * View contains "on" and "off" bubble views to be shown above the number pad to show code input
 * progress to the user.
 */
public class BCNumberPadBubblesView extends LinearLayout {

    public ViewGroup bubblesContainer;
    public int bubbleCount;
    public Context context;

    /**
     * Inflates and fills the necessary views.
     */
    public final void initViews() {
        // The bubble count is also the index of the next bubble to activate, so activated bubbles
        // always form a leading run of the container's children.
        this.bubbleCount = 0;
        // The layout is inflated into this view, so the container can only be looked up
        // afterwards.
        inflate(context, R.layout.privatra_sdk_ui_view_numberpad_bubbles, this);
        bubblesContainer = findViewById(R.id.view_numberpad_bubbles_container);
    }

    /**
     * Activates the next bubble in the bubble container.
     *
     * @return true if a bubble was activated, false if all bubbles are already activated.
     */
    public boolean addBubble() {
        // Once every child is active, further calls change nothing and return false.
        if (this.bubbleCount < bubblesContainer.getChildCount()) {
            ImageView bubble = (ImageView) bubblesContainer.getChildAt(bubbleCount);
            bubble.setImageResource(R.drawable.privatra_sdk_ui_shape_round_pressed);
            this.bubbleCount++;
            return true;
        }
        return false;
    }

    /**
     * Removes all activated bubbles.
     */
    public void clearBubbles() {
        // This ends because each successful call lowers the count by one until it reaches zero.
        while (removeBubble()) { }
    }


    /**
     * Returns count of activated bubbles.
     *
     * @return Count of activated bubbles.
     */
    public int getBubblesCount() {
        return this.bubbleCount;
    }

    /**
     * Removes one activated bubble from the activated bubble container.
     *
     * @return false if there are no bubbles at all. true if one bubble was deleted.
     */
    public boolean removeBubble() {
        if (this.bubbleCount > 0) {
            // The last activated bubble is at index count - 1; resetting it keeps the active
            // bubbles a leading run.
            ImageView bubble = (ImageView) bubblesContainer.getChildAt(bubbleCount - 1);
            bubble.setImageResource(R.drawable.privatra_sdk_ui_shape_round);
            this.bubbleCount--;
            return true;
        }
        return false;
    }

    /**
     * Set the number of deactivated bubbles.
     *
     * @param numberOfCodePoints Count of the deactivated bubbles to be added to the container
     */
    public void setNumberOfCodePoints(int numberOfCodePoints) {

        // delete old bubbles from container
        bubblesContainer.removeAllViews();
        // The old bubbles are gone, so a stale count would point past the new children.
        this.bubbleCount = 0;

        // add the new bubbles
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A zero or negative count leaves the container empty, and addBubble then always returns
        // false.
        for (int i = 0; i < numberOfCodePoints; i++) {
            // With attach set to false, inflate returns the bubble itself, with layout params from
            // the container, rather than the container.
            ImageView bubble = (ImageView) li.inflate(R.layout.privatra_sdk_ui_view_numberpad_bubble,
                    bubblesContainer, false);
            bubblesContainer.addView(bubble);
        }
    }




    /**
     * Constructor part of {@link BCNumberPadBubblesView}.
     *
     * @param context the context to be used in {@link BCNumberPadBubblesView}
     * @param attrs  the set of xml attributes to be used in {@link BCNumberPadBubblesView}
     * @param defStyleAttr the set of style attributes to be used in {@link BCNumberPadBubblesView}
     */
    public BCNumberPadBubblesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // This must be set before initViews, which inflates with this context.
        this.context = context;
        initViews();
    }

    /**
     * Constructor part of {@link BCNumberPadBubblesView}.
     *
     * @param context the context to be used in {@link BCNumberPadBubblesView}
     * @param attrs  the set of xml attributes to be used in {@link BCNumberPadBubblesView}
     */
    public BCNumberPadBubblesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructor part of {@link BCNumberPadBubblesView}.
     *
     * @param context the context to be used in {@link BCNumberPadBubblesView}
     */
    public BCNumberPadBubblesView(Context context) {
        this(context, null);
    }
}
