/*
 * Parses and formats dates with shared SimpleDateFormat patterns, returning null or the input
 * string instead of throwing. Each method sets a time zone on the formatter before using it, and
 * that zone stays set on the shared instance afterwards.
 */
package at.privatra.sdk.core;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class BCDateTimeUtil {
  public static final SimpleDateFormat DATE_FORMAT_LONG = new SimpleDateFormat(
      "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
  public static final SimpleDateFormat DATE_FORMAT_SHORT = new SimpleDateFormat(
      "yyyy-MM-dd HH:mm:ss");
  public static final SimpleDateFormat DATE_FORMAT_SHORT_UTC = new SimpleDateFormat(
      "yyyy-MM-dd'T'HH:mm:ss");
  public static final TimeZone TIME_ZONE_GMT = TimeZone.getTimeZone("GMT");

  public static Date dateFromString(String str, SimpleDateFormat simpleDateFormat) {
    return dateFromString(str, simpleDateFormat, TimeZone.getDefault());
  }

  public static Date dateFromString(String str, SimpleDateFormat simpleDateFormat, TimeZone timeZone) {
    try {
      simpleDateFormat.setTimeZone(timeZone);
      return simpleDateFormat.parse(str);
    } catch (ParseException e) {
      // Unparseable text yields null rather than an exception, so callers must check the result.
      return null;
    }
  }

  /**
   * Formats in the device's default zone, and any exception yields null.
   */
  public static String dateToString(Date date, SimpleDateFormat simpleDateFormat) {
    try {
      simpleDateFormat.setTimeZone(TimeZone.getDefault());
      return simpleDateFormat.format(date);
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * The trailing Z in the pattern is only a literal, so GMT is set explicitly for parsing, while
   * the output formatter uses the default zone, so the day can shift near midnight. Unparseable
   * input comes back unchanged.
   */
  public static String formattedDate(String str) {
    try {
      DATE_FORMAT_LONG.setTimeZone(TIME_ZONE_GMT);
      return new SimpleDateFormat("dd.MM.yy").format(DATE_FORMAT_LONG.parse(str));
    } catch (ParseException e) {
      return str;
    }
  }

  /**
   * Parses the same way as formattedDate, so an input time of 10:30 shows as "11:30" on a device
   * at GMT+1.
   */
  public static String formattedTime(String str) {
    try {
      DATE_FORMAT_LONG.setTimeZone(TIME_ZONE_GMT);
      return new SimpleDateFormat("HH:mm").format(DATE_FORMAT_LONG.parse(str));
    } catch (ParseException e) {
      return str;
    }
  }
}
