/*
 * Forwards Bluetooth SDK log lines to one static Logger; while that logger is null, every log call
 * does nothing. toHex formats bytes for log output.
 */
package at.privatra.sdk.bluetooth.internal;

import at.privatra.sdk.core.Logger;

/**
 * Logging of the Bluetooth SDK.
 */
public final class BleLog {

    public static Logger logger;

    public static void setLogger(Logger log) {
        logger = log;
    }

    public static void debug(String tag, String msg) {
        if (logger != null)
            logger.d(tag, msg);
    }

    public static void debug(String tag, String msg, Throwable t) {
        if (logger != null)
            logger.d(tag, msg, t);
    }

    public static void info(String tag, String msg) {
        if (logger != null)
            logger.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        if (logger != null)
            logger.e(tag, msg);
    }

    /**
     * Each byte is masked to 0..255 and printed as two upper-case digits, e.g. {0x0A, 0xFF} gives
     * "0AFF"; null gives an empty string.
     */
    public static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        if (bytes != null)
            for (byte b : bytes)
                hex.append(String.format("%02X", b & 0xFF));
        return hex.toString();
    }
}
