/*
 * Carries the status code, status message and, optionally, the body and headers of one REST reply.
 * The two-argument constructor leaves body and headers null until the setters fill them.
 */
package at.privatra.sdk.core.network;

import java.util.List;
import java.util.Map;

public class BCRestResponse {
  public String responseBody;
  public int responseCode;
  /**
   * Each header name maps to a list of values.
   */
  public Map<String, List<String>> responseHeader;
  public String responseMessage;

  public BCRestResponse(int code, String message) {
    this.responseCode = code;
    this.responseMessage = message;
  }

  public BCRestResponse(int code, String message, String body, Map<String, List<String>> header) {
    this(code, message);
    this.responseBody = body;
    this.responseHeader = header;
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

  /**
   * Returns null both when no header map was set and when the name has no entry.
   */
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
