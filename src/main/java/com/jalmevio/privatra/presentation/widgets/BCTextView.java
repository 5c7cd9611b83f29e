/*
 * Text view that, on each attach to a window, sets top and bottom padding as fractions of the
 * display width and zeroes horizontal padding, replacing any padding set earlier.
 */
package com.jalmevio.privatra.presentation.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import at.privatra.sdk.core.BCDisplayUtil;

public class BCTextView extends AppCompatTextView {
  public static final float TEXT_PADDING_TOP_RATIO = 21.333334f;
  public static final float TEXT_PADDING_BOTTOM_RATIO = 25.6f;

  public BCTextView(Context context) {
    super(context);
  }

  public BCTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public BCTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  // Sets vertical padding relative to the display width.
  private void init() {
    float displayWidth = BCDisplayUtil.getDisplayWidth(this.getContext());

    // For a 1080-pixel display: top 1080 / 21.333334 ≈ 50.62, rounded to 51, and bottom 1080 /
    // 25.6 = 42.1875, rounded to 42.
    int paddingTop = Math.round(displayWidth / TEXT_PADDING_TOP_RATIO);
    int paddingBottom = Math.round(displayWidth / TEXT_PADDING_BOTTOM_RATIO);
    // Left and right padding are forced to zero, discarding any horizontal padding from XML.
    int paddingHorizontal = 0;

    this.setPadding(paddingHorizontal, paddingTop, paddingHorizontal, paddingBottom);
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    init();
  }
}
