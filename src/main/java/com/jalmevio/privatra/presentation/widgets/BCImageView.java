/*
 * Image view that, once attached to a window, replaces its layout params with LinearLayout params
 * of full parent width. Its height and its top and bottom margins are fractions of the display
 * width. Because this runs in onAttachedToWindow, any layout params set earlier from XML or code
 * are overwritten.
 */
package com.jalmevio.privatra.presentation.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import at.privatra.sdk.core.BCDisplayUtil;

public class BCImageView extends AppCompatImageView {
  public static final float IMAGE_HEIGHT_RATIO = 4.571429f;
  public static final float IMAGE_MARGIN_BOTTOM_RATIO = 29.09091f;
  public static final float IMAGE_MARGIN_TOP_RATIO = 29.09091f;

  public BCImageView(Context context) {
    super(context);
  }

  public BCImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public BCImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  // Sizes the image and its vertical margins relative to the display width.
  private void init() {
    float displayWidth = BCDisplayUtil.getDisplayWidth(this.getContext());
    // For a 1080-pixel display: height 1080 / 4.571429 ≈ 236.25, rounded to 236, and each margin
    // 1080 / 29.09091 ≈ 37.125, rounded to 37.
    int height = Math.round(displayWidth / IMAGE_HEIGHT_RATIO);
    int marginTop = Math.round(displayWidth / IMAGE_MARGIN_TOP_RATIO);
    int marginBottom = Math.round(displayWidth / IMAGE_MARGIN_BOTTOM_RATIO);

    LinearLayout.LayoutParams imageLayoutParam =
        new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, height);
    imageLayoutParam.setMargins(0, marginTop, 0, marginBottom);
    this.setLayoutParams(imageLayoutParam);
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Runs after super on every attach, so the size is recomputed each time the view is
    // re-attached.
    init();
  }
}
