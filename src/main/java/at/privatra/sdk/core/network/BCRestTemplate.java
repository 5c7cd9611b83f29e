/*
 * Declares the REST client contract. The asynchronous calls report through BCRestTemplateCallback,
 * while the Sync variants return a BCRestResponse or throw BCRestHttpRequestException.
 * Builder.create is the factory and returns a BCRestTemplateImpl for the given context and
 * environment.
 */
package at.privatra.sdk.core.network;

import at.privatra.sdk.core.internal.BCRestTemplateImpl;

import android.content.Context;

public interface BCRestTemplate {
  void cancelRequest(BCRestRequest bCRestRequest);

  void request(BCRestRequest bCRestRequest, BCRestTemplateCallback bCRestTemplateCallback);

  void requestSecure(BCRestRequest bCRestRequest, BCRestTemplateCallback bCRestTemplateCallback);

  BCRestResponse requestSecureSync(BCRestRequest request) throws BCRestHttpRequestException;

  BCRestResponse requestSync(BCRestRequest request) throws BCRestHttpRequestException;

  void setHostToVerify(String host);

  void setRootUrl(String rootUrl);

  public class Builder {

    public static BCRestTemplate create(Context context, Environment environment) {
      return new BCRestTemplateImpl(context, environment);
    }
  }

  public interface BCRestTemplateCallback {
    void onError(BCRestHttpRequestException bCRestHttpRequestException);

    void onResult(BCRestResponse bCRestResponse);
  }

  public enum Environment {
    PRODUCTION,
    SANDBOX,
    STAGING;

    /**
     * PRODUCTION maps to 9, and SANDBOX and STAGING map to 3. Java requires the return after the
     * switch, and it also yields 9.
     */
    public int getLogLevel() {
      switch (this) {
        case PRODUCTION: return 9;
        case SANDBOX:
        case STAGING: return 3;
      }
      return 9;
    }
  }
}
