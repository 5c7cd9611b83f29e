/*
 * Answers two connectivity questions from the active network that ConnectivityManager reports:
 * whether it is connected, and whether it is a mobile link of one of five slow subtypes. Both
 * return false when there is no active network or no ConnectivityManager.
 */
package at.privatra.sdk.core.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class BCNetworkUtil {

  public static boolean isNetworkConnected(Context context) {
    NetworkInfo info = getActiveNetworkInfo(context);
    return info != null && info.isConnected();
  }

  // A mobile connection of the 2G generation is too slow to load web content reliably
  public static boolean isBadNetwork(Context context) {
    NetworkInfo info = getActiveNetworkInfo(context);
    if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
      return false;
    }
    // Wi-Fi and every other non-mobile type already returned false above; here only the subtype of
    // a mobile link decides, and any subtype not listed, such as LTE, falls to default.
    switch (info.getSubtype()) {
      case TelephonyManager.NETWORK_TYPE_GPRS:
      case TelephonyManager.NETWORK_TYPE_EDGE:
      case TelephonyManager.NETWORK_TYPE_CDMA:
      case TelephonyManager.NETWORK_TYPE_1xRTT:
      case TelephonyManager.NETWORK_TYPE_IDEN:
        return true;
      default:
        return false;
    }
  }

  private static NetworkInfo getActiveNetworkInfo(Context context) {
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    return cm == null ? null : cm.getActiveNetworkInfo();
  }
}
