/*
 * A CoordinatorLayout that lets an optional gesture filter watch the touch events passing through
 * it without taking them from its children.
 */
package at.privatra.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class BCWidgetBottomSheetCoordinatorLayout extends CoordinatorLayout {

    public BCUtilSimpleGestureFilter gestureFilter;

    public BCWidgetBottomSheetCoordinatorLayout(Context context) {
        super(context);
    }

    public BCWidgetBottomSheetCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BCWidgetBottomSheetCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setGestureDetector(BCUtilSimpleGestureFilter gestureDetector) {
        gestureFilter = gestureDetector;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With no filter set, events pass through untouched.
        if (gestureFilter != null) {
            gestureFilter.onTouchEvent(ev);
        }
        // Always false, so the layout never intercepts, and child views still receive every event
        // the filter has seen.
        return false;
    }

}
