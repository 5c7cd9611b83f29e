/*
 * Routes core SDK log calls to one static logger, a Logger by default, which setLogger swaps for
 * every later call.
 */
package at.privatra.sdk.core.internal;

import at.privatra.sdk.core.ILogger;
import at.privatra.sdk.core.Logger;

public final class BCLog {

  public static ILogger logger = new Logger();

  public static void setLogger(ILogger log) {
    logger = log;
  }

  public static int debug(String tag, String msg) {
    return logger.d(tag, msg);
  }

  public static int error(String tag, String msg) {
    return logger.e(tag, msg);
  }
}
