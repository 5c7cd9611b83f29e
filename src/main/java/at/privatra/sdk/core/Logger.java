/*
 * Wraps android.util.Log behind ILogger and gates most calls on the threshold in logLevel. A call
 * at level L reaches Log only when logLevel <= L; otherwise it returns 0 without logging. The
 * default DEV (8) is above every standard Android priority, so only dev() passes, and it writes at
 * error priority. OFF (9) silences the gated methods as well. println and isLoggable(String, int)
 * ignore the threshold and go straight to Log.
 */
package at.privatra.sdk.core;

import android.util.Log;

public class Logger implements ILogger {
  public static final int ASSERT = 7;
  public static final int DEBUG = 3;
  /**
   * DEV and OFF lie above Log's priorities 2 to 7, and WTF shares ASSERT's value 7.
   */
  public static final int DEV = 8;
  public static final int ERROR = 6;
  public static final int INFO = 4;
  public static final int OFF = 9;
  public static final int VERBOSE = 2;
  public static final int WARN = 5;
  public static final int WTF = 7;

  public int logLevel = DEV;

  @Override
  public int d(String tag, String msg) {
    return logLevel <= DEBUG ? Log.d(tag, msg) : 0;
  }

  @Override
  public int dev(String tag, String msg) {
    // Gated at DEV but written with Log.e, so the output appears at error priority in logcat.
    return logLevel <= DEV ? Log.e(tag, msg) : 0;
  }

  @Override
  public int e(String tag, String msg) {
    return logLevel <= ERROR ? Log.e(tag, msg) : 0;
  }

  @Override
  public String getStackTraceString(Throwable throwable) {
    return Log.getStackTraceString(throwable);
  }

  @Override
  public int i(String tag, String msg) {
    return logLevel <= INFO ? Log.i(tag, msg) : 0;
  }

  @Override
  public boolean isLoggable(int level) {
    // True only for levels at or above the threshold, which with the default DEV means 8 or 9.
    return logLevel <= level;
  }

  @Override
  public int println(int priority, String tag, String msg) {
    return Log.println(priority, tag, msg);
  }

  public void setLogLevel(int logLevel) {
    // Any value other than OFF is stored as DEV, so for example setLogLevel(DEBUG) still leaves
    // debug output suppressed.
    this.logLevel = logLevel == OFF ? OFF : DEV;
  }

  @Override
  public int v(String tag, String msg) {
    return logLevel <= VERBOSE ? Log.v(tag, msg) : 0;
  }

  @Override
  public int w(String tag, String msg) {
    return logLevel <= WARN ? Log.w(tag, msg) : 0;
  }

  @Override
  public int wtf(String tag, String msg) {
    return logLevel <= WTF ? Log.wtf(tag, msg) : 0;
  }

  @Override
  public int d(String tag, String msg, Throwable throwable) {
    return logLevel <= DEBUG ? Log.d(tag, msg, throwable) : 0;
  }

  @Override
  public int dev(String tag, String msg, Throwable throwable) {
    return logLevel <= DEV ? Log.e(tag, msg, throwable) : 0;
  }

  @Override
  public int e(String tag, String msg, Throwable throwable) {
    return logLevel <= ERROR ? Log.e(tag, msg, throwable) : 0;
  }

  @Override
  public int i(String tag, String msg, Throwable throwable) {
    return logLevel <= INFO ? Log.i(tag, msg, throwable) : 0;
  }

  @Override
  public boolean isLoggable(String tag, int level) {
    return Log.isLoggable(tag, level);
  }

  @Override
  public int v(String tag, String msg, Throwable throwable) {
    return logLevel <= VERBOSE ? Log.v(tag, msg, throwable) : 0;
  }

  @Override
  public int w(String tag, String msg, Throwable throwable) {
    return logLevel <= WARN ? Log.w(tag, msg, throwable) : 0;
  }

  @Override
  public int wtf(String tag, String msg, Throwable throwable) {
    return logLevel <= WTF ? Log.wtf(tag, msg, throwable) : 0;
  }

  @Override
  public int w(String tag, Throwable throwable) {
    return logLevel <= WARN ? Log.w(tag, throwable) : 0;
  }

  @Override
  public int wtf(String tag, Throwable throwable) {
    return logLevel <= WTF ? Log.wtf(tag, throwable) : 0;
  }
}
