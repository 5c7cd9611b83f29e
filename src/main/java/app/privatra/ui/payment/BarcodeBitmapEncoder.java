/*
 * Renders a text string as a barcode bitmap with ZXing, with the empty quiet zones on the left and
 * right cut away. UTF-8 is set as the character set only when some char is above 255. The string
 * is encoded to a BitMatrix of the requested size, and row 1 is scanned from each side for the
 * outermost dark module. Only the columns between those modules are copied into an ARGB pixel
 * array. Null content, or an IllegalArgumentException from the writer, yields null, while a
 * WriterException goes to the caller.
 */
package app.privatra.ui.payment;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

public class BarcodeBitmapEncoder {

    public static float quietZoneRatio = 0.5F;

    public static Bitmap createBarcodeBitmap(final String pContent,
                                             final BarcodeFormat pFormat,
                                             final int pWidth,
                                             final int pHeight,
                                             final int pForegroundColor) throws WriterException {

        // return null if contents are null
        if (pContent == null) {
            return null;
        }

        // check if content contains any high-unicode characters, which would need UTF-8 encoding
        String characterSetName = null;
        for (int pos = 0; pos < pContent.length(); ++pos) {
            // Chars up to 255 are left to the writer's default encoding, and in that case no hints
            // map is passed at all.
            if (pContent.charAt(pos) > 255) {
                // found high-unicode character which needs UTF-8 encoding
                characterSetName = "UTF-8";
                break;
            }
        }

        // apply hints, if necessary
        Map<EncodeHintType, Object> hints = null;
        if (characterSetName != null) {
            hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, characterSetName);
        }

        // encode barcode
        final BitMatrix encodedBarcode;
        try {
            MultiFormatWriter writer = new MultiFormatWriter();
            encodedBarcode = writer.encode(pContent, pFormat, pWidth, pHeight, hints);
        } catch (IllegalArgumentException pException) {
            return null;
        }

        // cut quiet zones
        int leftTrim = 0;
        for (int x = 0; x < encodedBarcode.getWidth(); ++x) {
            // Only row 1 is sampled, so trimming relies on that row already showing the outermost
            // bars; for a 300-wide matrix whose first dark module in row 1 is at x=20, leftTrim
            // becomes 20.
            if (encodedBarcode.get(x, 1)) {
                leftTrim = x;
                break;
            }
        }
        int qzWidthRight = 0;
        // With width 300 and the last dark module at x=279, qzWidthRight is 300-1-279 = 20, so the
        // trimmed width is 260; if row 1 has no dark module, both trims stay 0 and the full width
        // is kept.
        for (int x = encodedBarcode.getWidth() - 1; x > 0; --x) {
            if (encodedBarcode.get(x, 1)) {
                qzWidthRight = encodedBarcode.getWidth() - 1 - x;
                break;
            }
        }

        // width of the trimmed barcode
        final int newBarcodeWidth = encodedBarcode.getWidth() - leftTrim - qzWidthRight;

        // create pixels
        final int[] pixels = new int[newBarcodeWidth * encodedBarcode.getHeight()];
        for (int y = 0; y < encodedBarcode.getHeight(); y++) {
            int offset = y * newBarcodeWidth;
            for (int x = 0; x < newBarcodeWidth; x++) {
                // Unset modules become 0, a fully transparent pixel in ARGB_8888, so the
                // background shows through; set modules take the caller's colour.
                pixels[offset + x] = encodedBarcode.get(x + leftTrim, y) ? pForegroundColor : 0;
            }
        }

        // create bitmap
        final Bitmap barcodeBitmap = Bitmap.createBitmap(newBarcodeWidth, encodedBarcode.getHeight(), Bitmap.Config.ARGB_8888);
        barcodeBitmap.setPixels(pixels, 0, newBarcodeWidth, 0, 0, newBarcodeWidth, encodedBarcode.getHeight());

        return barcodeBitmap;
    }
}
