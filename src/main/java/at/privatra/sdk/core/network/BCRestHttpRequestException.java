package at.privatra.sdk.core.network;

public class BCRestHttpRequestException extends Exception {
  public int errorCode;

  public BCRestHttpRequestException(String str) {
    super(str);
  }

  public BCRestHttpRequestException(int i, String str) {
    super(str);
    this.errorCode = i;
  }

  public int getErrorCode() {
    return this.errorCode;
  }

  public void setErrorCode(int i) {
    this.errorCode = i;
  }
}
