/*
 * Draws three balls in a row and bobs each one up and back down, staggered so they move as a wave.
 * onCreateAnimators builds one repeating animator per ball whose updates write into
 * translateYFloats and request a redraw, and draw reads that array to place each circle. Both
 * methods use the same spacing and radius formula.
 */
package com.jalmevio.privatra.presentation.widgets;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.wang.avi.Indicator;

import java.util.ArrayList;

public class BCBallPulseSyncIndicator extends Indicator {
    // Current vertical offset of each of the three balls.
    public float[] translateYFloats = new float[]{
            getHeight() / 2,
            getHeight() / 2,
            getHeight() / 2
    };

    @Override
    public void draw(Canvas canvas, Paint paint) {
        float circleSpacing = 15;
        // Three diameters plus two gaps fill the width: for width 120, radius is (120 - 30) / 6 =
        // 15.
        float radius = (getWidth() - circleSpacing * 2) / 6;
        // Centre of the first ball: with width 120 this is 60 - (30 + 15) = 15, one radius from
        // the left edge.
        float x = getWidth() / 2 - (radius * 2 + circleSpacing);

        for (int i = 0; i < 3; i++) {
            canvas.save();
            // Centres step by one diameter plus the gap, giving 15, 60 and 105 for width 120.
            float translateX = x + radius * 2 * i + circleSpacing * i;
            float translateY = translateYFloats[i];
            canvas.translate(translateX, translateY);
            canvas.drawCircle(0, 0, radius, paint);
            canvas.restore();
        }
    }

    @Override
    public ArrayList<ValueAnimator> onCreateAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList<>();
        float circleSpacing = 15;
        float radius = (getWidth() - circleSpacing * 2) / 6;

        int[] delays = new int[]{0, 333, 666};

        for (int i = 0; i < 3; i++) {
            // Copied into a final local so the listener below updates its own ball.
            final int index = i;

            // Resets to the resting offset so a rebuilt animation starts from the baseline.
            translateYFloats[i] = getHeight() / 2;

            // Rises by one diameter and returns to rest within each cycle.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(
                    getHeight() / 2,
                    getHeight() / 2 - 2 * radius,
                    getHeight() / 2
            );

            valueAnimator.setDuration(1000);
            // -1 is ValueAnimator.INFINITE, so the bounce repeats until stopped.
            valueAnimator.setRepeatCount(-1);
            // Starts are a third of the 1000 ms cycle apart, offsetting the balls evenly.
            valueAnimator.setStartDelay(delays[i]);
            addUpdateListener(valueAnimator, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    translateYFloats[index] = (float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });

            animators.add(valueAnimator);
        }

        return animators;
    }
}
