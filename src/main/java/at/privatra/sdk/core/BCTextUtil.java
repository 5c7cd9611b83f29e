/*
 * Joins the string forms of the elements with the delimiter placed only between neighbours, so
 * ("-", [a, b, c]) gives "a-b-c" and an empty input gives "".
 */
package at.privatra.sdk.core;

public class BCTextUtil {

  public static String join(CharSequence delim, Iterable tokens) {
    if (tokens == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder();
    boolean firstTime = true;
    for (Object token : tokens) {
      if (firstTime) {
        firstTime = false;
      } else {
        sb.append(delim);
      }
      sb.append(token);
    }
    return sb.toString();
  }

  /**
   * Unlike the Iterable overload, a null array is not checked, so the for-each loop throws
   * NullPointerException.
   */
  public static String join(CharSequence delim, Object[] tokens) {
    StringBuilder sb = new StringBuilder();
    boolean firstTime = true;
    for (Object token : tokens) {
      if (firstTime) {
        firstTime = false;
      } else {
        sb.append(delim);
      }
      sb.append(token);
    }
    return sb.toString();
  }
}
