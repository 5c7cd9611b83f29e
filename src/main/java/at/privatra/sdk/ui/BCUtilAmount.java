package at.privatra.sdk.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.DisplayMetrics;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Locale;

/**
 * Formatting utilities for amount values.
 */
public class BCUtilAmount {

    public static String format(final Context context, final float floatValue) {
        String euro = context.getResources().getString(R.string.privatra_sdk_ui_payment_euro);
        // Grouping and decimal separators follow the device locale, so 1234.5 gives "1,234.50" in
        // English and "1.234,50" in German after the currency string.
        return euro + String.format(Locale.getDefault(), "%,.2f", floatValue);
    }


    /**
     * Formats an double into a string representation of a euro-amount with a certain escaping
     * pattern.
     *
     * @param value   , the amount to be formatted.
     * @param context , the context to get resources
     * @return {@code String}, the formatted amount e.g. €0.00
     */
    public static String formatRounded(final Context context, final double value) {
        String euro = context.getResources().getString(R.string.privatra_sdk_ui_payment_euro);
        // Without an explicit locale the separators come from the default locale, and grouping is
        // in threes.
        DecimalFormat df = new DecimalFormat(",##0.00");
        // HALF_UP turns 0.125 into "0.13", where the default HALF_EVEN would give "0.12".
        df.setRoundingMode(RoundingMode.HALF_UP);
        return euro + df.format(value);
    }


    /**
     * Technique to make relative size of text smaller.
     */
    public static class AntiRelativeSizeSpan extends MetricAffectingSpan {

        public final float sizeChange;

        public AntiRelativeSizeSpan(float sizeChange) {
            this.sizeChange = sizeChange;
        }

        public float getSizeChange() {
            return sizeChange;
        }

        @Override
        public void updateMeasureState(TextPaint p) {
            applyAntiSize(p);
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            applyAntiSize(tp);
        }

        public final void applyAntiSize(TextPaint tp) {

            Rect rect = new Rect();
            // The bounds are measured before the size change, so the height lost by shrinking can
            // be computed.
            tp.getTextBounds("1A", 0, 2, rect);
            int before = rect.top - rect.bottom;

            tp.setTextSize(tp.getTextSize() * sizeChange);

            tp.getTextBounds("1A", 0, 2, rect);
            int after = rect.bottom - rect.top;

            // The sum is minus the lost height. With 0.5, a height of 40 gives -40 + 20 = -20,
            // which lifts the smaller text so its top lines up with the full-size text.
            tp.baselineShift += (before + after);
        }
    }

    /**
     * Method to get layout height of the device in pixels (physical pixels).
     *
     * @return Height of the device
     */
    public static int getDisplayHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * Method to return dp in pixels depending on the context deviceDimensions.
     *
     * @param dp      number of dp
     * @param context context
     * @return pixels
     */
    public static int dpToPixels(int dp, Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // The result is truncated, so 10 dp at density 2.625 gives 26 px.
        return (int) (dp * displayMetrics.density);
    }

    /**
     * Formats the given amount.
     *
     * @param context the context to get resources (currency)
     * @param value   the value to be formatted
     * @param isCent  true if the value is in cents, false otherwise
     * @return The formatted string
     */
    public static String format(final Context context, final int value, boolean isCent) {

        if (isCent) {
            // For example, 1234 cents becomes 12.34.
            return format(context, value / 100f);
        }
        // The int widens to the float overload, so 12 is shown as "12.00".
        return format(context, value);
    }

    /**
     * Formats the given amount string.
     *
     * @param context the context to get resources (currency)
     * @param payment the value to be formatted in string representation
     * @param isCent  true to parse the value as decimal number, false to parse it as integer
     * @return The formatted string, the formatted zero amount if the value cannot be parsed
     */
    public static String format(final Context context, final String payment, boolean isCent) {

        if (!isCent) {
            try {
                // A decimal string such as "12.50" fails to parse here and yields the formatted
                // zero amount.
                return format(context, Integer.parseInt(payment));
            } catch (NumberFormatException nfe) {
                return format(context, 0f);

            }

        }

        try {
            // A comma decimal separator is accepted, so "12,50" parses as 12.5.
            return format(context, Float.parseFloat(payment.replace(',', '.')));
        } catch (NumberFormatException nfe) {
            return format(context, 0f);
        }
    }

    /**
     * Formats the given text for the amount into a string with a smaller value after the decimal separator.
     *
     * @return Spannable representation of the compensation
     */
    public static Spannable formatToSpan(final String amount) {
        SpannableString ss = new SpannableString(amount);
        // If the last comma comes after the last period, the comma is taken as the decimal
        // separator, as in "1.234,56". Without either separator, no span is set.
        if (amount.lastIndexOf(",") > amount.lastIndexOf(".")) {
            ss.setSpan(new AntiRelativeSizeSpan(0.5f), amount.indexOf(",") + 1, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (amount.contains(".")) {
            ss.setSpan(new AntiRelativeSizeSpan(0.5f), amount.indexOf(".") + 1, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return ss;

    }

}
