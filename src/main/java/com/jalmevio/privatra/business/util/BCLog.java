/*
 * Offers static logging calls at debug, error, info and warning level, each with and without a
 * Throwable. Callers such as BCKeyStore still build their message strings, but the empty bodies
 * mean nothing is written anywhere.
 */
package com.jalmevio.privatra.business.util;

/**
 * Helper class for logging. All methods are no-ops.
 */
public class BCLog {

    public static void d(String tag, String message) {
    }

    public static void d(String tag, String message, Throwable throwable) {
    }

    public static void e(String tag, String message) {
    }

    public static void e(String tag, String message, Throwable throwable) {
    }

    public static void i(String tag, String message) {
    }

    public static void i(String tag, String message, Throwable throwable) {
    }

    public static void w(String tag, String message) {
    }

    public static void w(String tag, String message, Throwable throwable) {
    }
}
