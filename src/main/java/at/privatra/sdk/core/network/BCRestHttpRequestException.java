/*
 * Checked exception for failed REST requests, carrying a numeric error code that stays 0 when it
 * is built with a message only.
 */
package at.privatra.sdk.core.network;

public class BCRestHttpRequestException extends Exception {
  public int errorCode;

  public BCRestHttpRequestException(String message) {
    super(message);
  }

  public BCRestHttpRequestException(int errorCode, String message) {
    super(message);
    this.errorCode = errorCode;
  }

  public int getErrorCode() {
    return this.errorCode;
  }

  public void setErrorCode(int errorCode) {
    this.errorCode = errorCode;
  }
}
