package at.privatra.sdk.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class BCDisplayUtil {

    public enum BCScreenOrientation {
        // Display orientation
        PORTRAIT,           // Display is in default portrait orientation
        LANDSCAPE,          // Display is rotated 90° counter-clock wise from default position
        INVERSE_PORTRAIT,   // Display is rotated 180° counter-clock wise from default position
        INVERSE_LANDSCAPE   // Display is rotated 270° counter-clock wise from default position
    }

    /**
     * Gets the current screen height without the status bar.
     * @return Height of current screen minus the status bar in pixels.
     */
    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels - getStatusBarHeight(context);
    }

    /**
     * Gets the current screen width.
     * @return Width of current screen in pixels.
     */
    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Gets the current screen density.
     * @return Scaling of the display.
     */
    public static float getDensity(Context context) {
        return  context.getResources().getDisplayMetrics().density;
    }

    /**
     * Converts density-independent pixels (dp) to pixels.
     * @param dp DP value to convert.
     * @return Value in pixels.
     */
    public static int DPI2PX(Context context, int dp){
        return (int) ((dp * getDensity(context)) + 0.5f);
    }

    /**
     * Calculates the width of a view that can occupy
     * a specific fraction of the display width.
     *
     * @param context current context
     * @param fractionId resource id of the fraction
     * @return Width in pixels
     */
    public static int getFraction(Context context, int fractionId) {
        float fraction = context.getResources().getFraction(fractionId, 100, 1);
        return Math.round(getDisplayWidth(context) * (fraction / 100F));
    }

    /**
     * Converts pixels to density-independent pixels (dp).
     * @param px Pixel value to convert.
     * @return Value in density-independent pixels.
     */
    public static int PX2DPI(Context context, int px){
        return (int) ((px / getDensity(context)) + 0.5f);
    }

    /**
     * Calculates the screen's top toolbar height
     * @param context the current activity
     * @return The height of the top toolbar size in pixels
     */
    public static int getToolBarHeight(Context context){
        int[] abSzAttr = new int[] { android.R.attr.actionBarSize };
        TypedArray a = context.getTheme().obtainStyledAttributes(abSzAttr);
        int toolbarHeight = (int) a.getDimension(0, 0);
        a.recycle();
        return toolbarHeight;
    }

    /**
     * Calculates the screen's status bar height
     * @param context the current activity
     * @return The height of the status bar size in pixels
     */
    public static int getStatusBarHeight(Context context){
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Get display orientation.
     * @param context Current application context.
     * @return Orientation enum.
     */
    public static BCScreenOrientation getDisplayOrientation(Context context) {
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0: // 0 degree from default position
                return BCScreenOrientation.PORTRAIT;
            case Surface.ROTATION_90: // 90 degree counter-clock wise from default position
                return BCScreenOrientation.LANDSCAPE;
            case Surface.ROTATION_180: //180 degree counter-clock wise from default position
                return BCScreenOrientation.INVERSE_PORTRAIT;
            case Surface.ROTATION_270: // 270 degree counter-clock wise from default position
            default:
                return BCScreenOrientation.INVERSE_LANDSCAPE;
        }
    }

    /**
     * Gets the location of a view in a view group.
     * @param view The view to get the relativePosition of.
     * @param viewGroup The group in whose coordinates the location is given.
     * @return The relativePosition of the view inside the given container.
     */
    public static int[] getLocationInViewGroup(View view, ViewGroup viewGroup){
        Rect rect = new Rect();
        view.getDrawingRect(rect);
        viewGroup.offsetDescendantRectToMyCoords(view, rect);
        return new int[]{rect.left, rect.top};
    }
}
