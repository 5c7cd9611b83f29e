/*
 * Static logging facade that forwards every call unchanged to one shared ILogger and returns
 * whatever that logger returns. All callers share the same instance, so replacing it through
 * setLogger redirects all later output at once, whichever class is logging.
 */
package at.privatra.sdk.token;

import at.privatra.sdk.core.ILogger;

public final class BCLog {

    public static ILogger logger;

    /**
     * Must run before any other method here, since each one dereferences the logger field
     * directly; a later call simply swaps the target logger for every caller.
     */
    public static void setLogger(ILogger log) {
        logger = log;
    }

    public static int d(String TAG, String msg) {
        return logger.d(TAG, msg);
    }

    public static int dev(String TAG, String msg) {
        return logger.dev(TAG, msg);
    }

    public static int e(String TAG, String msg) {
        return logger.e(TAG, msg);
    }

    public static int i(String TAG, String msg) {
        return logger.i(TAG, msg);
    }

    public static boolean isLoggable(int level) {
        return logger.isLoggable(level);
    }

    public static int println(int priority, String tag, String msg) {
        return logger.println(priority, tag, msg);
    }

    public static int v(String TAG, String msg) {
        return logger.v(TAG, msg);
    }

    public static int w(String TAG, String msg) {
        return logger.w(TAG, msg);
    }

    public static int wtf(String TAG, String msg) {
        return logger.wtf(TAG, msg);
    }

    public static int d(String TAG, String msg, Throwable t) {
        return logger.d(TAG, msg, t);
    }

    public static int dev(String TAG, String msg, Throwable t) {
        return logger.dev(TAG, msg, t);
    }

    public static int e(String TAG, String msg, Throwable t) {
        return logger.e(TAG, msg, t);
    }

    public static int i(String TAG, String msg, Throwable t) {
        return logger.i(TAG, msg, t);
    }

    public static int v(String TAG, String msg, Throwable t) {
        return logger.v(TAG, msg, t);
    }

    public static int w(String TAG, String msg, Throwable t) {
        return logger.w(TAG, msg, t);
    }

    public static int wtf(String TAG, String msg, Throwable t) {
        return logger.wtf(TAG, msg, t);
    }

    public static int w(String TAG, Throwable t) {
        return logger.w(TAG, t);
    }

    public static int wtf(String TAG, Throwable t) {
        return logger.wtf(TAG, t);
    }
}
