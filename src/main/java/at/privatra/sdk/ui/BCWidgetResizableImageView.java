/*
 * Image view that rescales a held bitmap to the full measured width, with a height of
 * BarcodeBitmapEncoder.quietZoneRatio times that width. setBitmap marks the bitmap for resizing
 * and requests layout. onMeasure then scales it and shows the result, and repeats this only when
 * the width spec changes or a new bitmap arrives.
 */
package at.privatra.sdk.ui;

import app.privatra.ui.payment.BarcodeBitmapEncoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class BCWidgetResizableImageView extends AppCompatImageView {
    @Nullable
    public Bitmap bitmap;
    /**
     * Raw width MeasureSpec from the last rescale, mode bits included, so a change of mode alone
     * also triggers a rescale.
     */
    public int lastMeasuredWidth;
    public boolean needsResize;

    public BCWidgetResizableImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // When no rescale is needed, the size computed by super.onMeasure stands.
        if (bitmap != null && (needsResize || lastMeasuredWidth != widthMeasureSpec)) {
            needsResize = false;
            lastMeasuredWidth = widthMeasureSpec;

            final int width = MeasureSpec.getSize(widthMeasureSpec);
            // Height follows width by the encoder's ratio, truncated toward zero by the int cast.
            final int height = (int) (BarcodeBitmapEncoder.quietZoneRatio * width);
            setMeasuredDimension(width, height);

            Matrix matrix = new Matrix();
            // FILL stretches each axis separately, so the bitmap's aspect ratio is not kept.
            matrix.setRectToRect(
                    new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight()),
                    new RectF(0f, 0f, width, height),
                    Matrix.ScaleToFit.FILL);

            Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            setImageBitmap(scaled);
        }
    }

    public void setBitmap(@Nullable Bitmap bitmap) {
        this.bitmap = bitmap;
        needsResize = true;
        requestLayout();
    }
}
