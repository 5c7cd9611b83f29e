/*
 * Covers its area with a solid overlay colour and cuts one transparent circle into it.
 * setMenuCircle or setScanCircle places the circle relative to a scan rectangle and requests a
 * redraw; until either is called the coordinates stay at -1 and no hole is cut.
 */
package at.privatra.sdk.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import at.privatra.sdk.core.BCDisplayUtil;

public class BCWidgetOverlay extends FrameLayout {

    public Context context;
    public Paint paint;
    public int overlayColor;


    public BCWidgetOverlay(Context context) {
        super(context);
        init(context);
    }

    public BCWidgetOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @SuppressWarnings("unused")
    public BCWidgetOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    @SuppressWarnings("unused")
    public BCWidgetOverlay(Context context, AttributeSet attrs, int defStyleAttr, int styleRes) {
        super(context, attrs, defStyleAttr, styleRes);
        init(context);
    }

    public final void init(Context context) {
        this.context = context;
        overlayColor = ContextCompat.getColor(context, R.color.blue_code_overlay);
        // FrameLayout skips onDraw by default, so drawing must be enabled for the overlay to
        // appear at all.
        setWillNotDraw(false);
        // An offscreen layer lets the CLEAR paint erase the overlay's own pixels, so the content
        // behind the view shows through the circle.
        setLayerType(LAYER_TYPE_HARDWARE, null);
        paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public float circleX = -1, circleY = -1;

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(overlayColor);
        // Negative coordinates mean no circle has been placed yet.
        if (circleX >= 0 && circleY >= 0) {
            canvas.drawCircle(circleX, circleY, BCDisplayUtil.DPI2PX(context, 22), paint);
        }
    }

    public void setMenuCircle(Rect scanArea) {
        // The circle sits near the top-right of the scan area, inset by DPI2PX(context, 51) from
        // the right edge and DPI2PX(context, 40) from the top; setScanCircle mirrors this from the
        // left edge.
        circleX = scanArea.right - BCDisplayUtil.DPI2PX(context, 51);
        circleY = scanArea.top + BCDisplayUtil.DPI2PX(context, 40);
        invalidate();
    }

    public void setScanCircle(Rect scanArea) {
        circleX = scanArea.left + BCDisplayUtil.DPI2PX(context, 51);
        circleY = scanArea.top + BCDisplayUtil.DPI2PX(context, 40);
        invalidate();
    }
}
