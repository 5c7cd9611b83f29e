/*
 * Describes one REST call as its URL, method, headers, parameters and an optional certificate
 * spec, held in public fields with getters.
 */
package at.privatra.sdk.core.network;

import java.util.LinkedHashMap;

public class BCRestRequest {
  public BCRestRequestCertificateSpec certificateSpec;
  /**
   * LinkedHashMap keeps insertion order, so headers and parameters iterate in the order they were
   * added.
   */
  public LinkedHashMap<String, String> headers;
  public BCRestRequestMethod method;
  public LinkedHashMap<String, Object> params;
  public String url;

  /**
   * Leaves certificateSpec null for requests that need no certificate spec.
   */
  public BCRestRequest(String url, BCRestRequestMethod method, LinkedHashMap<String, String> headers, LinkedHashMap<String, Object> params) {
    this(url, method, headers, params, null);
  }

  public BCRestRequest(String url, BCRestRequestMethod method, LinkedHashMap<String, String> headers, LinkedHashMap<String, Object> params, BCRestRequestCertificateSpec certificateSpec) {
    this.url = url;
    this.method = method;
    this.headers = headers;
    this.params = params;
    this.certificateSpec = certificateSpec;
  }

  public BCRestRequestCertificateSpec getCertificateSpec() {
    return this.certificateSpec;
  }

  /**
   * Returns the stored map itself, so changes made through it alter this request.
   */
  public LinkedHashMap<String, String> getHeaders() {
    return this.headers;
  }

  public BCRestRequestMethod getMethod() {
    return this.method;
  }

  public LinkedHashMap<String, Object> getParams() {
    return this.params;
  }

  public String getUrl() {
    return this.url;
  }
}
