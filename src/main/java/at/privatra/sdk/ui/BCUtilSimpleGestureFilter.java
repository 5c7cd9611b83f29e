package at.privatra.sdk.ui;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Feeds the touch events of a view to a {@link GestureDetector} on behalf of a {@link GestureListener}.
 */
public class BCUtilSimpleGestureFilter extends GestureDetector.SimpleOnGestureListener {

    public final GestureDetector detector;
    public final GestureListener listener;

    public BCUtilSimpleGestureFilter(Activity activity, GestureListener listener) {
        this.detector = new GestureDetector(activity, this);
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    public interface GestureListener {
    }
}
