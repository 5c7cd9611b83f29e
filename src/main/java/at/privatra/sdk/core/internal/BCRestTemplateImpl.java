/*
 * Sends REST requests either on the caller's thread (requestSync, requestSecureSync) or in the
 * background with a callback (request, requestSecure); all four go through perform, which builds
 * the URL, opens the connection, writes any JSON body and reads the reply. Relative URLs are
 * joined to the root given by setRootUrl, so it must be set before such requests. The running map
 * lets cancelRequest reach a request while it is in flight.
 */
package at.privatra.sdk.core.internal;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import at.privatra.sdk.core.BCBackgroundTask;
import at.privatra.sdk.core.network.BCRestHttpRequestException;
import at.privatra.sdk.core.network.BCRestRequest;
import at.privatra.sdk.core.network.BCRestRequestMethod;
import at.privatra.sdk.core.network.BCRestResponse;
import at.privatra.sdk.core.network.BCRestSSLSocketFactory;
import at.privatra.sdk.core.network.BCRestTemplate;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/** The SDK's REST client: JSON requests over HttpsURLConnection, optionally with a client certificate. */
public class BCRestTemplateImpl implements BCRestTemplate {
  private static final String TAG = "BCRestTemplate";
  /**
   * Milliseconds, applied to connecting and to each read separately, so a slow reply can take
   * longer than 30 seconds in total.
   */
  private static final int TIMEOUT = 30000;

  private final Context context;
  private final Environment environment;
  /**
   * Holds only requests in flight: an entry is added once the connection is set up and removed in
   * perform's finally block; a concurrent map because cancelRequest can run on another thread.
   */
  private final Map<BCRestRequest, HttpURLConnection> running = new ConcurrentHashMap<>();
  private String rootUrl;
  private String hostToVerify;

  public BCRestTemplateImpl(Context context, Environment environment) {
    this.context = context;
    this.environment = environment;
  }

  @Override
  public void setRootUrl(String rootUrl) {
    this.rootUrl = rootUrl;
  }

  @Override
  public void setHostToVerify(String host) {
    this.hostToVerify = host;
  }

  /**
   * Disconnecting makes perform's blocking call fail, so the request ends as a
   * BCRestHttpRequestException with code -1; for a request not running it does nothing.
   */
  @Override
  public void cancelRequest(BCRestRequest request) {
    HttpURLConnection connection = running.remove(request);
    if (connection != null) {
      connection.disconnect();
    }
  }

  @Override
  public void request(BCRestRequest request, BCRestTemplateCallback callback) {
    execute(request, false, callback);
  }

  @Override
  public void requestSecure(BCRestRequest request, BCRestTemplateCallback callback) {
    execute(request, true, callback);
  }

  @Override
  public BCRestResponse requestSync(BCRestRequest request) throws BCRestHttpRequestException {
    return perform(request, false);
  }

  @Override
  public BCRestResponse requestSecureSync(BCRestRequest request) throws BCRestHttpRequestException {
    return perform(request, true);
  }

  private void execute(final BCRestRequest request, final boolean secure, final BCRestTemplateCallback callback) {
    // Runs on the shared thread pool, so several requests can proceed at once; without a callback
    // the request still runs and its result is dropped.
    new BCBackgroundTask<Void, Void, BCRestResponse>() {
      @Override
      public BCRestResponse handleBackground(Void... params) throws Exception {
        return perform(request, secure);
      }

      @Override
      public void handleError(Exception e) {
        if (callback != null) {
          // Any other exception is wrapped with code -1 so callers see one error type.
          callback.onError(e instanceof BCRestHttpRequestException ? (BCRestHttpRequestException) e : new BCRestHttpRequestException(-1, e.getMessage()));
        }
      }

      @Override
      public void handleResult(BCRestResponse response) {
        if (callback != null) {
          callback.onResult(response);
        }
      }
    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  // Secure requests verify the host set by setHostToVerify and present the request's client certificate.
  private BCRestResponse perform(BCRestRequest request, boolean secure) throws BCRestHttpRequestException {
    HttpURLConnection connection = null;
    try {
      BCRestRequestMethod method = request.getMethod() == null ? BCRestRequestMethod.GET : request.getMethod();
      // A URL starting with "http" is used as given; otherwise a slash is inserted only when
      // missing, so a root ending in "/api" with "payments" or "/payments" both give
      // ".../api/payments".
      String url = request.getUrl().startsWith("http") ? request.getUrl()
          : rootUrl + (request.getUrl().startsWith("/") ? "" : "/") + request.getUrl();
      // Only GET sends params as query parameters; null values are skipped, e.g. {a: 1, b: null}
      // adds just "?a=1".
      if (method == BCRestRequestMethod.GET && request.getParams() != null) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, Object> param : request.getParams().entrySet()) {
          if (param.getValue() != null) {
            builder.appendQueryParameter(param.getKey(), String.valueOf(param.getValue()));
          }
        }
        url = builder.build().toString();
      }
      BCLog.debug(TAG, method + " " + url);

      connection = (HttpURLConnection) new URL(url).openConnection();
      // For an http URL the secure flag has no effect.
      if (secure && connection instanceof HttpsURLConnection) {
        HttpsURLConnection https = (HttpsURLConnection) connection;
        https.setSSLSocketFactory(new BCRestSSLSocketFactory().getSSLSocketFactory(request.getCertificateSpec()));
        final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        // A trailing port is dropped, so "h:8443" is compared as "h"; the name must match
        // case-insensitively and also pass the default verifier, while a null host leaves only the
        // default check.
        final String expectedHost = hostToVerify == null ? null : hostToVerify.replaceFirst(":\\d+$", "");
        https.setHostnameVerifier((hostname, session) ->
            (expectedHost == null || expectedHost.equalsIgnoreCase(hostname)) && defaultVerifier.verify(hostname, session));
      }
      connection.setRequestMethod(method.name());
      connection.setConnectTimeout(TIMEOUT);
      connection.setReadTimeout(TIMEOUT);
      connection.setUseCaches(false);
      if (request.getHeaders() != null) {
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
          if (header.getValue() != null) {
            connection.setRequestProperty(header.getKey(), header.getValue());
          }
        }
      }
      // Registered before the body is written, so a cancel can also interrupt the upload.
      running.put(request, connection);

      if (method != BCRestRequestMethod.GET && request.getParams() != null) {
        byte[] body = toJson(request.getParams()).toString().getBytes(StandardCharsets.UTF_8);
        // Set after the caller's headers, so it replaces any Content-Type they gave.
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        connection.setDoOutput(true);
        // The length is the UTF-8 byte count, which differs from the character count for non-ASCII
        // text.
        connection.setFixedLengthStreamingMode(body.length);
        try (OutputStream out = connection.getOutputStream()) {
          out.write(body);
        }
      }

      // HTTP error codes are not thrown: a 404 comes back as a response with code 404 and the
      // error body, or a null body when there is none.
      int code = connection.getResponseCode();
      InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
      String body = in == null ? null : readFully(in);
      BCLog.debug(TAG, method + " " + url + " -> " + code);
      return new BCRestResponse(code, connection.getResponseMessage(), body, connection.getHeaderFields());
    } catch (Exception e) {
      BCLog.error(TAG, "Request failed: " + e);
      BCRestHttpRequestException exception = new BCRestHttpRequestException(-1, e.getMessage());
      exception.initCause(e);
      throw exception;
    } finally {
      // Runs on success and failure alike; after a cancel the entry is already gone and the remove
      // does nothing.
      running.remove(request);
      if (connection != null) {
        connection.disconnect();
      }
    }
  }

  // Maps and collections become JSON objects and arrays; the SDK's models write themselves as JSON in toString().
  private static Object toJson(Object value) throws JSONException {
    if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
      // null becomes JSONObject.NULL so the key is kept with a JSON null value.
      return value == null ? JSONObject.NULL : value;
    }
    if (value instanceof Map) {
      JSONObject object = new JSONObject();
      for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
        object.put(String.valueOf(entry.getKey()), toJson(entry.getValue()));
      }
      return object;
    }
    if (value instanceof Collection) {
      JSONArray array = new JSONArray();
      for (Object item : (Collection<?>) value) {
        array.put(toJson(item));
      }
      return array;
    }
    // Anything else is parsed from its toString text, so JSON text ends up as a nested object or
    // array rather than a quoted string.
    return new JSONTokener(value.toString()).nextValue();
  }

  private static String readFully(InputStream in) throws IOException {
    try {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      int read;
      while ((read = in.read(buffer)) != -1) {
        out.write(buffer, 0, read);
      }
      // The whole stream is read and decoded as UTF-8; the stream is closed even when reading
      // fails.
      return new String(out.toByteArray(), StandardCharsets.UTF_8);
    } finally {
      in.close();
    }
  }
}
