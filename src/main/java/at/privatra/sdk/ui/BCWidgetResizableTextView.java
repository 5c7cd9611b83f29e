/*
 * Draws its own text with a separate TextPaint instead of the TextView rendering, sizing it to
 * fill the view. onSizeChanged picks a text size from the view height, then shrinks it until the
 * text fits the width; setText flags a change and reruns that fitting with the current size.
 * onDraw can override the size with a fixed value, squeezes the text horizontally if it is still
 * too wide, and centres it. A listener is notified after each refit.
 */
package at.privatra.sdk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class BCWidgetResizableTextView extends AppCompatTextView {
    /**
     * Public and mutable; size changes smaller than this in both dimensions are ignored unless the
     * text changed.
     */
    public static int SIZE_CHANGE_THRESHOLD = 3;
    public boolean paintInitialized;
    public TextPaint textPaint;
    public int viewWidth;
    public int viewHeight;
    public boolean fixedHeight;
    public float fixedTextSize;
    public Rect boundsRect;
    public IResizableTextViewListener listener;
    public int textOffset;
    public Context context;
    public boolean textChanged;

    public BCWidgetResizableTextView(Context context) {
        super(context);
        initPaint(context);
    }

    public BCWidgetResizableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public BCWidgetResizableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    /**
     * With a null context the typeface is not copied, but the paint is still created and
     * configured once.
     */
    public final void initPaint(Context context) {
        if (context != null) {
            this.context = context;
            if (textPaint == null) {
                textPaint = new TextPaint(getPaint());
            }
            textPaint.setTypeface(super.getTypeface());
        }

        if (!paintInitialized) {
            if (textPaint == null) {
                textPaint = new TextPaint(getPaint());
            }
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setAntiAlias(true);
            textPaint.setColor(getCurrentTextColor());
            paintInitialized = true;
        }
    }

    public final Rect obtainBounds() {
        // One Rect is shared by every measurement in this class, so a returned Rect is emptied and
        // overwritten by the next call.
        if (boundsRect == null) {
            boundsRect = new Rect();
        } else {
            boundsRect.setEmpty();
        }
        return boundsRect;
    }

    public Rect getResizedBounds() {
        final Rect bounds = obtainBounds();
        textPaint.getTextBounds(getText().toString(), 0, getText().toString().length(), bounds);
        return bounds;
    }

    public int getResizedHeight() {
        final Rect bounds = getResizedBounds();
        return bounds.bottom - bounds.top;
    }

    public float getResizedTextSize() {
        // Effective horizontal size, e.g. size 40 with scale 0.8 gives 32.
        return textPaint.getTextSize() * textPaint.getTextScaleX();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // A positive fixed size replaces the fitted size on every draw.
        if (fixedTextSize > 0) {
            textPaint.setTextSize(fixedTextSize);
            textPaint.setTextScaleX(1f);
        }

        final Rect bounds = obtainBounds();

        textPaint.getTextBounds(getText().toString(), 0, getText().toString().length(), bounds);
        int targetHeight = bounds.bottom - bounds.top;
        int targetWidth = bounds.right - bounds.left;

        // Shrinks the horizontal scale by the overflow fraction: text 240 wide in a 200-wide view
        // lowers the scale by 40/240, about 0.17.
        if (targetWidth > viewWidth) {
            textPaint.setTextScaleX(textPaint.getTextScaleX() - (float) (targetWidth - viewWidth) / targetWidth);
        }

        // The position uses the bounds measured before any rescale above; integer division centres
        // horizontally, and the baseline is lifted by textOffset plus half the spare height.
        canvas.drawText(getText().toString(), (viewWidth - targetWidth - bounds.left) / 2,
                viewHeight - textOffset - (viewHeight - targetHeight) / 2, textPaint
        );
    }

    @Override
    public void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);

        initPaint(context);

        // setText passes equal old and new sizes, so in that case only textChanged can trigger a
        // refit.
        if (textChanged || (context != null && !TextUtils.isEmpty(getText()) && (Math.abs(oldw - width) >= SIZE_CHANGE_THRESHOLD || Math.abs(oldh - height) >= SIZE_CHANGE_THRESHOLD))) {
            textChanged = false;
            viewWidth = width;
            viewHeight = height;

            // Measuring at size 100 gives a reference height to scale from.
            textPaint.setTextSize(100f);
            textPaint.setTextScaleX(1f);
            Rect textBounds = obtainBounds();
            textPaint.getTextBounds(getText().toString(), 0, getText().toString().length(), textBounds);
            int actualHeight = textBounds.bottom - textBounds.top;

            if (actualHeight > 0) {
                // Seven pixels of extra height are added before scaling; e.g. a 43-pixel
                // measurement in a 50-pixel view gives 50/50*100, size 100.
                actualHeight += 7;

                float requiredTextHeight = viewHeight * 1f;
                float trySize = (requiredTextHeight / actualHeight) * 100f;
                textPaint.setTextSize(trySize);
            }

            int actualWidth;

            textPaint.getTextBounds(getText().toString(), 0, getText().toString().length(), textBounds);
            actualWidth = textBounds.right - textBounds.left;
            // With fixedHeight set, the height-based size is kept unless the text is too wide.
            if (!fixedHeight || actualWidth > viewWidth) {
                int testWidth = viewWidth + 1;
                // Each pass resets the scale and multiplies the size by usable width (minus
                // padding) over measured width, e.g. 180 usable of 400 measured scales it by 0.45;
                // a zero view width skips the loop.
                while (testWidth > viewWidth && viewWidth > 0) {
                    textPaint.setTextScaleX(1);
                    textPaint.getTextBounds(getText().toString(), 0, getText().toString().length(), textBounds);
                    testWidth = textBounds.right - textBounds.left;
                    textOffset = 1;
                    float newSize = ((float) (viewWidth - getPaddingLeft() - getPaddingRight()) / testWidth);
                    textPaint.setTextSize(textPaint.getTextSize() * newSize);

                    textPaint.getTextBounds(getText().toString(), 0, getText().toString().length(), textBounds);
                    testWidth = textBounds.right - textBounds.left;
                }
            }

            if (listener != null) {
                listener.onSizeChanged();
            }
        }
    }

    @SuppressWarnings("unused")
    public void setFixedHeight(boolean fixedHeight) {
        this.fixedHeight = fixedHeight;
    }

    public void setFixedTextSize(float fixedTextSize) {
        this.fixedTextSize = fixedTextSize;

    }

    public void setListener(IResizableTextViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        textChanged = true;
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
    }

    public interface IResizableTextViewListener {
        void onSizeChanged();
    }
}
