package at.privatra.sdk.core.network;

import java.util.List;
import java.util.Map;

public class BCRestResponse {
  public String responseBody;
  public int responseCode;
  public Map<String, List<String>> responseHeader;
  public String responseMessage;

  public BCRestResponse(int i, String str) {
    this.responseCode = i;
    this.responseMessage = str;
  }

  public BCRestResponse(int i, String str, String str2, Map<String, List<String>> map) {
    this(i, str);
    this.responseBody = str2;
    this.responseHeader = map;
  }

  public String getResponseBody() {
    return this.responseBody;
  }

  public int getResponseCode() {
    return this.responseCode;
  }

  public Map<String, List<String>> getResponseHeader() {
    return this.responseHeader;
  }

  public List<String> getResponseHeaderEntry(String str) {
    return (this.responseHeader == null || !this.responseHeader.containsKey(str)) ? null : this.responseHeader.get(str);
  }

  public String getResponseMessage() {
    return this.responseMessage;
  }

  public void setResponseBody(String str) {
    this.responseBody = str;
  }

  public void setResponseHeader(Map<String, List<String>> map) {
    this.responseHeader = map;
  }
}
