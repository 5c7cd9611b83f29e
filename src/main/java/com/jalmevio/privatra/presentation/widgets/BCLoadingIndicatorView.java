/*
 * Gives the app an AVLoadingIndicatorView with its own indicator: each of the three constructors
 * calls the matching super constructor and then init.
 */
package com.jalmevio.privatra.presentation.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.jalmevio.privatra.R;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * The app's loading indicator: three pulsing balls in the brand colour.
 */
public class BCLoadingIndicatorView extends AVLoadingIndicatorView {

  public BCLoadingIndicatorView(Context context) {
    super(context);
    init();
  }

  public BCLoadingIndicatorView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public BCLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  /**
   * Runs after super, so this indicator replaces any set during base construction; the colour
   * resolves against the view's context.
   */
  private void init() {
    BCBallPulseSyncIndicator indicator = new BCBallPulseSyncIndicator();
    indicator.setColor(ContextCompat.getColor(getContext(), R.color.blue_code_blue));
    setIndicator(indicator);
  }
}
