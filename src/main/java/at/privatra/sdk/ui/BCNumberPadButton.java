package at.privatra.sdk.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * BCNumberPadButton is a keypad button of the number pad.
 * Displays text or image given by xml attributes.
 */

public class BCNumberPadButton extends RelativeLayout {

    public Context context;


    /**
     * Gets Attributes from xml.
     *
     * @param attrs      the attributes to be used in {@link BCNumberPadButton}
     * @param defStyleAttr the style attributes to be used in {@link BCNumberPadButton}
     */
    public final void applyAttributes(AttributeSet attrs, int defStyleAttr) {
        if (attrs != null) {
            final TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(
                    attrs, R.styleable.privatra_sdk_ui_NumberPadButton, defStyleAttr, 0);

            // load the text and image attributes from xml
            final String text = styledAttributes.getString(R.styleable.privatra_sdk_ui_NumberPadButton_privatra_sdk_ui_numberpad_button_text);
            final Drawable imageDrawable = styledAttributes.getDrawable(R.styleable.privatra_sdk_ui_NumberPadButton_privatra_sdk_ui_numberpad_button_image);

            final BCNumberPadButton container = (BCNumberPadButton) ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                    inflate(R.layout.privatra_sdk_ui_view_numberpad_button, this);

            if(text != null) {
                final TextView textView = container.findViewById(R.id.view_numberpad_button_text);
                if (textView != null) {
                    textView.setText(text);
                }
            }
            if(imageDrawable != null) {
                final ImageView imageView = container.findViewById(R.id.view_numberpad_button_image);
                if (imageView != null) {
                    imageView.setImageDrawable(imageDrawable);
                    imageView.setVisibility(VISIBLE);
                }
            }
        }
    }

    /**
     * Passes the event to {@link BCNumberPadButton#onTouchEvent(MotionEvent)} to update the button state
     * and never intercepts it.
     *
     * @param event the touch event
     * @return always false
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        onTouchEvent(event);
        return false;
    }

    /**
     * Constructor for {@link BCNumberPadButton}.
     *
     * @param context the context to be used in {@link BCNumberPadButton}
     * @param attrs  the set of attributes to be used in {@link BCNumberPadButton}
     * @param defStyleAttr the style attributes to be used in {@link BCNumberPadButton}
     */
    public BCNumberPadButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        applyAttributes(attrs, defStyleAttr);
    }

    /**
     * Constructor for {@link BCNumberPadButton}.
     *
     * @param context the context to be used in {@link BCNumberPadButton}
     * @param attrs  the set of all attributes to be used in {@link BCNumberPadButton}
     */
    public BCNumberPadButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructor for {@link BCNumberPadButton}.
     *
     * @param context the context to be used in {@link BCNumberPadButton}
     */
    public BCNumberPadButton(Context context) {
        this(context, null);
    }

}
