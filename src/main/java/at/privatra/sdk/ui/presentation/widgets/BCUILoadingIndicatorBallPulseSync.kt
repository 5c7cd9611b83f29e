/*
 * Draws three circles in a row, each bouncing up from the vertical centre and back, with staggered
 * starts so the motion runs across the row. The animators write each circle's current vertical
 * position into translateYFloats and request a redraw; draw reads that array to place every
 * circle.
 */
package at.privatra.sdk.ui.presentation.widgets

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Paint
import com.wang.avi.Indicator

/**
 * BallPulseSync indicator .
 */
internal class BCUILoadingIndicatorBallPulseSync : Indicator() {
    /**
     * Vertical centre of each circle: written by the animator listeners and read by draw.
     */
    internal var translateYFloats = floatArrayOf(
        (height / 2).toFloat(),
        (height / 2).toFloat(),
        (height / 2).toFloat()
    )

    override fun draw(canvas: Canvas, paint: Paint) {
        val circleSpacing = 15f
        val radius = (width - circleSpacing * 2) / 6
        // For width 120: radius = (120 - 30) / 6 = 15 and x = 60 - 45 = 15. The circle centres
        // fall at 15, 60 and 105, so the middle circle sits at the horizontal centre.
        val x = (width / 2).toFloat() - (2 * radius + circleSpacing)
        for (i in 0..2) {
            canvas.save()
            val translateX = x + 2 * radius * i + circleSpacing * i
            val translateY = translateYFloats[i]
            canvas.translate(translateX, translateY)
            canvas.drawCircle(0f, 0f, radius.toFloat(), paint)
            canvas.restore()
        }
    }

    override fun onCreateAnimators(): ArrayList<ValueAnimator> {
        val animators = ArrayList<ValueAnimator>()
        val circleSpacing = 15f
        val radius = (width - circleSpacing * 2) / 6
        // Start delays in milliseconds that offset each circle by about a third of the 1000 ms
        // cycle.
        val delays: IntArray = intArrayOf(0, 333, 666)
        for (i in 0..2) {
            translateYFloats[i] = (height / 2).toFloat()
            // Moves up by one diameter and back within one cycle; for height 100 and radius 15 the
            // values run 50 → 20 → 50.
            val animator = ValueAnimator.ofFloat(
                (height / 2).toFloat(),
                (height / 2).toFloat() - 2 * radius,
                (height / 2).toFloat()
            )
            animator.setDuration(1000)
            animator.setRepeatCount(ValueAnimator.INFINITE)
            animator.setStartDelay(delays[i].toLong())
            addUpdateListener(animator, object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    // Stores the new position for draw, then requests a redraw.
                    translateYFloats[i] = animation.getAnimatedValue() as Float
                    postInvalidate()
                }
            })

            animators.add(animator)
        }
        return animators
    }
}
