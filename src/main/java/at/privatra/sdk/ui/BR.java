/*
 * Holds fixed integer ids for named properties such as title, loading and viewModel, with _all as
 * 0 and the others numbered 1 to 12 in alphabetical order.
 */
package at.privatra.sdk.ui;

public class BR {
  public static final int _all = 0;
  
  public static final int backgroundColor = 1;
  
  public static final int checked = 2;
  
  public static final int error = 3;
  
  public static final int icon = 4;
  
  public static final int iconColor = 5;
  
  public static final int loading = 6;
  
  public static final int message = 7;
  
  public static final int negativeButtonText = 8;
  
  public static final int positiveButtonText = 9;
  
  public static final int textColor = 10;
  
  public static final int title = 11;
  
  public static final int viewModel = 12;
}
