/*
 * Logging operations shaped like Android's Log class: debug, error, info, verbose, warning and wtf
 * methods with and without a Throwable, plus println, isLoggable and getStackTraceString, each log
 * method returning an int. The dev methods have no Log counterpart.
 */
package at.privatra.sdk.core;

public interface ILogger {
  int d(String tag, String msg);

  int d(String tag, String msg, Throwable throwable);

  int dev(String tag, String msg);

  int dev(String tag, String msg, Throwable throwable);

  int e(String tag, String msg);

  int e(String tag, String msg, Throwable throwable);

  String getStackTraceString(Throwable throwable);

  int i(String tag, String msg);

  int i(String tag, String msg, Throwable throwable);

  boolean isLoggable(int level);

  boolean isLoggable(String tag, int level);

  int println(int priority, String tag, String msg);

  int v(String tag, String msg);

  int v(String tag, String msg, Throwable throwable);

  int w(String tag, String msg);

  int w(String tag, String msg, Throwable throwable);

  int w(String tag, Throwable throwable);

  int wtf(String tag, String msg);

  int wtf(String tag, String msg, Throwable throwable);

  int wtf(String tag, Throwable throwable);
}
