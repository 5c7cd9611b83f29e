/*
 * Reserves a gap after each child of a RecyclerView and paints a Drawable into it. getItemOffsets
 * adds the gap to the right or the bottom, and onDraw, which draws beneath the items, places the
 * drawable there for each attached child. Both use the orientation flag and size(), so the gap and
 * the drawing stay in step.
 */
package com.jalmevio.privatra.presentation.widgets.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a divider after each item of a RecyclerView: below it (vertical list, orientation 1)
 * or to its right (horizontal list, orientation 0), with a settable height or width.
 */
public class DividerItemDecorator extends RecyclerView.ItemDecoration {
    /**
     * Only 0 means horizontal; every other value is treated as vertical.
     */
    public static final int HORIZONTAL = 0;

    private final int orientation;
    private Drawable divider;
    /**
     * -1 means unset, so size() falls back to the drawable's intrinsic size; 0 removes the gap.
     */
    private int dividerHeight = -1;
    private int dividerWidth = -1;

    public DividerItemDecorator(Context context, int orientation) {
        this.orientation = orientation;
        // If the theme has no listDivider, divider is null, and both drawing and offsets stay off
        // until setDivider is called.
        TypedArray a = context.obtainStyledAttributes(new int[] {android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
    }

    public void setDivider(Drawable divider) {
        this.divider = divider;
    }

    public void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
    }

    public void setDividerWidth(int dividerWidth) {
        this.dividerWidth = dividerWidth;
    }

    /**
     * Example: in a vertical list, dividerHeight -1 with a 2px-tall drawable gives 2, and after
     * setDividerHeight(8) it gives 8. Callers check divider for null first.
     */
    private int size() {
        if (orientation == HORIZONTAL) return dividerWidth >= 0 ? dividerWidth : divider.getIntrinsicWidth();
        return dividerHeight >= 0 ? dividerHeight : divider.getIntrinsicHeight();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) return;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == HORIZONTAL) {
                int left = child.getRight();
                divider.setBounds(left, parent.getPaddingTop(), left + size(), parent.getHeight() - parent.getPaddingBottom());
            } else {
                int top = child.getBottom();
                divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size());
            }
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == HORIZONTAL) {
            outRect.set(0, 0, size(), 0);
        } else {
            outRect.set(0, 0, 0, size());
        }
    }
}
