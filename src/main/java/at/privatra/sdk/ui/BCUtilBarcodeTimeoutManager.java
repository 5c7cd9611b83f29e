package at.privatra.sdk.ui;

import java.util.HashMap;

/**
 * Barcode Timeout Manager.
 */
public class BCUtilBarcodeTimeoutManager {

    public static HashMap<String, Long> barcodeTimeouts = new HashMap<>();

    /**
     * Checks if a barcode is expired (after 4 min).
     *
     * @param barcode Barcode as string to be evaluated
     * @return true if barcode is expired, false otherwise
     */
    public static boolean isBarcodeExpired(String barcode) {
        long currentTime = android.os.SystemClock.elapsedRealtime();

        return barcodeTimeouts.containsKey(barcode) && currentTime - barcodeTimeouts.get(barcode) >= 240000;
    }

    /**
     * Adds a barcode to the barcode timeout mapping.
     *
     * @param barcode Barcode as string to be added
     * @param timeout Time in millis the expiry is measured from
     */
    public static void setBarcodeTimeout(String barcode, long timeout) {
        BCUtilBarcodeTimeoutManager.barcodeTimeouts.put(barcode, timeout);
    }

    /**
     * Resets the barcode timeout map.
     */
    public static void clearBarcodeTimeoutMap() {
        barcodeTimeouts = new HashMap<>();
    }

}
