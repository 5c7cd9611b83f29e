/*
 * Turns off page swiping while pagingEnabled is false by refusing touch events both when
 * intercepting them and when handling them.
 */
package at.privatra.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * {@link ViewPager} whose swiping between pages can be turned off (e.g. during a payment).
 */
public class BCWidgetViewPager extends ViewPager {

    public boolean pagingEnabled = true;

    public BCWidgetViewPager(Context context) {
        super(context);
    }

    public BCWidgetViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When paging is off, super is never called, so the pager neither drags nor reports the
        // event as consumed.
        return pagingEnabled && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here leaves the touches to the child views of the current page.
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }
}
