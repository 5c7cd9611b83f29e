package at.privatra.sdk.ui;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Contains animation utility methods that can be used in Views.
 */
public class BCUtilAnimations {

    public static final long ANIMATION_DURATION_FADE_COLOR = 350;

    /**
     * Callback for animation end.
     */
    public interface BCAnimationListener {
        void onAnimationEnd();
    }

    /**
     * Animates the colour changes of a view, animates from start color to end color depending on interpolator.
     * @param view the view to change color
     * @param startColor the color to start from
     * @param endColor the target color
     * @param interpolator the interpolator of the animation
     */
    public static void animateBackgroundColor(final View view, final int startColor, final int endColor, final Interpolator interpolator) {

        ValueAnimator colorAnim = ValueAnimator.ofObject(new ArgbEvaluator(), startColor,
                                                                    endColor);
        colorAnim.setDuration(ANIMATION_DURATION_FADE_COLOR);
        colorAnim.setInterpolator(interpolator);
        colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                view.setBackgroundColor((Integer)animator.getAnimatedValue());
            }

        });
        colorAnim.start();
    }

    /**
     * Fades out a view from opaque to transparent.
     * @param view the view to fade out
     * @param listener listener which is called after the animation has ended.
     */
    public static void fadeOut(final View view, final BCAnimationListener listener) {
        fadeOut(view, listener, 250);

    }

    /**
     * Fades out a view from opaque to transparent.
     * @param view the view to fade out
     * @param listener listener which is called after the animation has ended.
     * @param duration the duration of the animation.
     */
    public static void fadeOut(final View view, final BCAnimationListener listener, final long duration) {
        Animation fadeOut = new AlphaAnimation(1, 0);  // change alpha from fully visible to invisible
        fadeOut.setInterpolator(new DecelerateInterpolator());
        fadeOut.setStartOffset(0);
        fadeOut.setDuration(duration);
        fadeOut.setFillAfter(true);

        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.clearAnimation();
                view.setVisibility(View.INVISIBLE);

                if(listener != null) {
                    listener.onAnimationEnd();
                }

            }
        });

        view.startAnimation(fadeOut);
    }

    /**
     * Fades in a view from transparent to opaque.
     * @param view the view to fade in
     * @param listener listener which is called after the animation has ended.
     */
    public static void fadeIn(final View view, final BCAnimationListener listener) {
        fadeIn(view, 0, listener, 500);

    }

    /**
     * Fades in a view from transparent to opaque.
     * @param view the view to fade in
     * @param listener listener which is called after the animation has ended.
     * @param duration the duration of the animation.
     */
    public static void fadeIn(final View view, final BCAnimationListener listener, final long duration) {
        fadeIn(view, 0, listener, duration);
    }

    /**
     * Fades in a view from transparent to opaque.
     * @param view the view to fade in
     * @param startOffset the time in millis when to start animating
     * @param listener listener which is called after the animation has ended.
     * @param duration the duration of the animation.
     */
    public static void fadeIn(final View view, int startOffset, final BCAnimationListener listener, final long duration) {
        Animation splashFadeIn = new AlphaAnimation(0, 1);  // change alpha from fully invisible to visible

        splashFadeIn.setInterpolator(new AccelerateInterpolator());
        splashFadeIn.setStartOffset(startOffset);
        splashFadeIn.setDuration(duration);
        splashFadeIn.setFillAfter(true);

        splashFadeIn.setAnimationListener(new Animation.AnimationListener() {

            @Override public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.clearAnimation();

                if(listener != null) {
                    listener.onAnimationEnd();
                }

            }
        });

        view.startAnimation(splashFadeIn);
    }

    /**
     * Animates a views background color from white to the given color.
     * @param view the view to change color
     * @param color the target color
     */
    public static void fadeInColor(final View view, int color) {
        animateBackgroundColor(view, -1, color, new AccelerateInterpolator());
    }

    /**
     * Animates a views background color from the given color to white.
     * @param view the view to change color
     * @param color the color to start from
     */
    public static void fadeOutColor(final View view, int color) {
        animateBackgroundColor(view, color, -1, new DecelerateInterpolator());
    }
}
