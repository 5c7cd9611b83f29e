package app.privatra.ui.payment;

import android.graphics.Bitmap;

import at.privatra.sdk.ui.libraries.com.google.zxing.Lib__BarcodeFormat;
import at.privatra.sdk.ui.libraries.com.google.zxing.Lib__EncodeHintType;
import at.privatra.sdk.ui.libraries.com.google.zxing.Lib__MultiFormatWriter;
import at.privatra.sdk.ui.libraries.com.google.zxing.Lib__WriterException;
import at.privatra.sdk.ui.libraries.com.google.zxing.common.Lib__BitMatrix;

import java.util.EnumMap;
import java.util.Map;

public class BarcodeBitmapEncoder {

    public static float quietZoneRatio = 0.5F;

    public static Bitmap createBarcodeBitmap(final String pContent,
                                             final Lib__BarcodeFormat pFormat,
                                             final int pWidth,
                                             final int pHeight,
                                             final int pForegroundColor) throws Lib__WriterException {

        // return null if contents are null
        if (pContent == null) {
            return null;
        }

        // check if content contains any high-unicode characters, which would need UTF-8 encoding
        String characterSetName = null;
        for (int pos = 0; pos < pContent.length(); ++pos) {
            if (pContent.charAt(pos) > 255) {
                // found high-unicode character which needs UTF-8 encoding
                characterSetName = "UTF-8";
                break;
            }
        }

        // apply hints, if necessary
        Map<Lib__EncodeHintType, Object> hints = null;
        if (characterSetName != null) {
            hints = new EnumMap<>(Lib__EncodeHintType.class);
            hints.put(Lib__EncodeHintType.CHARACTER_SET, characterSetName);
        }

        // encode barcode
        final Lib__BitMatrix encodedBarcode;
        try {
            Lib__MultiFormatWriter writer = new Lib__MultiFormatWriter();
            encodedBarcode = writer.encode(pContent, pFormat, pWidth, pHeight, hints);
        } catch (IllegalArgumentException pException) {
            return null;
        }

        // cut quiet zones
        int leftTrim = 0;
        for (int x = 0; x < encodedBarcode.getWidth(); ++x) {
            if (encodedBarcode.get(x, 1)) {
                leftTrim = x;
                break;
            }
        }
        int qzWidthRight = 0;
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
                pixels[offset + x] = encodedBarcode.get(x + leftTrim, y) ? pForegroundColor : 0;
            }
        }

        // create bitmap
        final Bitmap barcodeBitmap = Bitmap.createBitmap(newBarcodeWidth, encodedBarcode.getHeight(), Bitmap.Config.ARGB_8888);
        barcodeBitmap.setPixels(pixels, 0, newBarcodeWidth, 0, 0, newBarcodeWidth, encodedBarcode.getHeight());

        return barcodeBitmap;
    }
}
