package at.privatra.sdk.core.network;

import java.util.LinkedHashMap;

public class BCRestRequest {
  public BCRestRequestCertificateSpec certificateSpec;
  public LinkedHashMap<String, String> headers;
  public BCRestRequestMethod method;
  public LinkedHashMap<String, Object> params;
  public String url;

  public BCRestRequest(String str, BCRestRequestMethod bCRestRequestMethod, LinkedHashMap<String, String> linkedHashMap, LinkedHashMap<String, Object> linkedHashMap2) {
    this(str, bCRestRequestMethod, linkedHashMap, linkedHashMap2, null);
  }

  public BCRestRequest(String str, BCRestRequestMethod bCRestRequestMethod, LinkedHashMap<String, String> linkedHashMap, LinkedHashMap<String, Object> linkedHashMap2, BCRestRequestCertificateSpec bCRestRequestCertificateSpec) {
    this.url = str;
    this.method = bCRestRequestMethod;
    this.headers = linkedHashMap;
    this.params = linkedHashMap2;
    this.certificateSpec = bCRestRequestCertificateSpec;
  }

  public BCRestRequestCertificateSpec getCertificateSpec() {
    return this.certificateSpec;
  }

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
