/*
 * Wraps one shared REST template to call a certificate-authority host and an API host, each
 * resolved from the environment with an optional staging override. Every endpoint method first
 * points the template at its host with applyHost, then builds headers with buildHeaders and sends
 * a synchronous request. The reply goes to checkResponse, which throws for anything but 200 or
 * 201, before it is wrapped in a response object. API-host calls carry the certificate spec set
 * through setCertificateSpec; the two certificate-host calls do not. The target host is shared
 * template state, so each call resets it rather than relying on the previous call.
 */
package app.token.client;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import at.privatra.sdk.core.network.BCRestHttpRequestException;
import at.privatra.sdk.core.network.BCRestRequest;
import at.privatra.sdk.core.network.BCRestRequestCertificateSpec;
import at.privatra.sdk.core.network.BCRestRequestMethod;
import at.privatra.sdk.core.network.BCRestResponse;
import at.privatra.sdk.core.network.BCRestTemplate;
import at.privatra.sdk.token.BCAcknowledgeType;
import at.privatra.sdk.token.BCLog;
import at.privatra.sdk.token.BCPortalDeepLink;
import at.privatra.sdk.token.BCTokenDtoCardRequestToken;
import at.privatra.sdk.token.BCTokenDtoLoyaltyClaimToken;
import at.privatra.sdk.token.BCTokenManager;
import at.privatra.sdk.token.BCTokenQRCodeResponse;
import at.privatra.sdk.token.BCTokenJsonParseException;
import at.privatra.sdk.token.BCUnlockType;
import at.privatra.sdk.token.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TokenApiClient {

    /**
     * Shared by all calls. applyHost overwrites its root URL and verified host, so the last method
     * to run decides them until the next call resets them.
     */
    public BCRestTemplate restTemplate;
    public Context context;
    public BCTokenManager.Environment environment;
    /**
     * Used only in the staging environment and only when non-null, to replace the default staging
     * endpoint text inside the resolved hosts; see getApiHost.
     */
    public String stagingEndpoint;
    /**
     * Cached by buildHeaders: built on first use and rebuilt whenever it is null or no longer than
     * 10 characters.
     */
    public String userAgent;
    /**
     * Null until setCertificateSpec is called. It is passed with every API-host request and never
     * with certificate-host requests.
     */
    public BCRestRequestCertificateSpec certificateSpec;
    /**
     * Sent as the X-Sdk-Host header. It is null until setSdkHost is called, and buildHeaders puts
     * it in as it is.
     */
    public String sdkHost;
    public String deviceId;

    /**
     * The template environment is looked up by the same constant name, so valueOf throws
     * IllegalArgumentException if the two enums disagree. The CA host is applied only after
     * context, environment and stagingEndpoint are set, because getCaHost reads all three.
     */
    public TokenApiClient(Context context, BCTokenManager.Environment environment, String stagingEndpoint,  String deviceId) {
        this.restTemplate = BCRestTemplate.Builder.create(context, BCRestTemplate.Environment.valueOf(environment.name()));

        this.context = context;
        this.environment = environment;
        this.stagingEndpoint = stagingEndpoint;
        applyHost(getCaHost());
        this.deviceId = deviceId;
    }

    /**
     * Asks the environment for its API host. In staging, with a non-null override, every
     * occurrence of the default staging endpoint D is replaced by the override S, so a host
     * containing D comes back with S in its place. Outside staging, or if D does not occur, the
     * host is returned unchanged.
     */
    public final String getApiHost() {
        String apiHost = this.environment.getHost(this.context);

        if (environment == BCTokenManager.Environment.STAGING &&
                this.stagingEndpoint != null &&
                this.stagingEndpoint.length() >= 0) {

            String defaultStagingEndpoint = this.context.getString(R.string.privatra_sdk_token_base_endpoint_staging);
            apiHost = apiHost.replace(defaultStagingEndpoint, this.stagingEndpoint);
        }

        return apiHost;
    }

    /**
     * Same resolution as getApiHost, but it starts from the environment's CA host.
     */
    public final String getCaHost() {
        String caHost = this.environment.getHostCA(this.context);

        if (environment == BCTokenManager.Environment.STAGING &&
                this.stagingEndpoint != null &&
                this.stagingEndpoint.length() >= 0) {

            String defaultStagingEndpoint = this.context.getString(R.string.privatra_sdk_token_base_endpoint_staging);
            caHost = caHost.replace(defaultStagingEndpoint, this.stagingEndpoint);
        }

        return caHost;
    }

    /**
     * Loads a certificate by UUID from the CA host. The request carries the bearer token but no
     * certificate spec.
     */
    public CertificateResponse fetchCertificate(String accessToken, String certUuid) throws BCRestHttpRequestException, JSONException {
        applyHost(getCaHost());
        BCRestRequest request = new BCRestRequest(
                "certificates/" + certUuid,
                BCRestRequestMethod.GET,
                buildHeaders(accessToken),
                null
        );
        BCRestResponse response = restTemplate.requestSecureSync(request);
        checkResponse(response);
        return new CertificateResponse(response);
    }

    public void setSdkHost(String sdkHost) {
        this.sdkHost = sdkHost;
    }

    /**
     * Looks up the app-switch host for a retailer on the API host. The retailer name is lowercased
     * into the path, e.g. "Shop" gives appswitch/host/shop, and a null name throws
     * NullPointerException before any request is built.
     */
    public RetailerResponse fetchAppSwitchHost(String accessToken, String retailerName) throws BCRestHttpRequestException, JSONException, BCTokenJsonParseException {
        applyHost(getApiHost());
        BCRestRequest request = new BCRestRequest(
                "appswitch/host/" + retailerName.toLowerCase(),
                BCRestRequestMethod.GET,
                buildHeaders(accessToken),
                null,
                this.certificateSpec
        );
        BCRestResponse response = restTemplate.requestSecureSync(request);
        checkResponse(response);
        return new RetailerResponse(response);
    }

    public final void applyHost(String host) {
        restTemplate.setRootUrl("https://" + host + "/v1");
        restTemplate.setHostToVerify(host);
    }

    /**
     * Replaces any earlier spec; only requests built afterwards pick up the new aliases.
     */
    public void setCertificateSpec(String alias, String privKeyAlias) {
        this.certificateSpec = new BCRestRequestCertificateSpec(alias, privKeyAlias);
    }


    /**
     * Requests an onboarding URL from the API host, with the callback URL as the only parameter,
     * and wraps the reply in a UrlResponse.
     */
    public UrlResponse startOnboarding(String accessToken, String callbackUrl) throws BCRestHttpRequestException, JSONException {
        applyHost(getApiHost());
        LinkedHashMap<String, Object> parameters = new LinkedHashMap<>();
        parameters.put("callback_url", callbackUrl);
        BCRestRequest request = new BCRestRequest(
                "onboarding",
                BCRestRequestMethod.GET,
                buildHeaders(accessToken),
                parameters,
                this.certificateSpec
        );
        BCRestResponse response = restTemplate.requestSecureSync(request);
        checkResponse(response);
        return new UrlResponse(response);
    }

    /**
     * Sends a certificate signing request to the CA host. buildHeaders gets an empty token, so the
     * Authorization header is just "Bearer ". A null or empty anonymous user id is sent as an
     * empty string.
     */
    public CertificateResponse registerClient(String csr, String anonHostUserId) throws BCRestHttpRequestException, JSONException {
        applyHost(getCaHost());
        LinkedHashMap<String, Object> parameters = new LinkedHashMap<>();
        parameters.put("csr", csr);
        parameters.put("anon_host_user_id", TextUtils.isEmpty(anonHostUserId) ? "" : anonHostUserId);
        BCRestRequest request = new BCRestRequest(
                "clients",
                BCRestRequestMethod.POST,
                buildHeaders(""),
                parameters
        );
        BCRestResponse response = restTemplate.requestSecureSync(request);
        checkResponse(response);
        return new CertificateResponse(response);
    }

    /**
     * Posts the secret as single-line Base64; NO_WRAP stops a newline being inserted every 76
     * characters. The reply is read as a ReferenceResponse.
     */
    public ReferenceResponse createWallet(String accessToken, byte[] secret) throws BCRestHttpRequestException, JSONException {
        applyHost(getApiHost());
        LinkedHashMap<String, Object> parameters = new LinkedHashMap<>();
        parameters.put("secret", Base64.encodeToString(secret, Base64.NO_WRAP));
        BCRestRequest request = new BCRestRequest(
                "wallet",
                BCRestRequestMethod.POST,
                buildHeaders(accessToken),
                parameters,
                this.certificateSpec
        );
        BCRestResponse response = restTemplate.requestSecureSync(request);
        checkResponse(response);
        return new ReferenceResponse(response);
    }

    /**
     * PUT carries both the old and the new secret as single-line Base64. Nothing is read back, so
     * success only means checkResponse did not throw.
     */
    public void updateWalletSecret(String accessToken, byte[] prevSecret, byte[] newSecret) throws BCRestHttpRequestException {
        applyHost(getApiHost());
        LinkedHashMap<String, Object> parameters = new LinkedHashMap<>();
        parameters.put("new_secret", Base64.encodeToString(newSecret, Base64.NO_WRAP));
        parameters.put("prev_secret", Base64.encodeToString(prevSecret, Base64.NO_WRAP));

        BCRestRequest request = new BCRestRequest(
                "wallet",
                BCRestRequestMethod.PUT,
                buildHeaders(accessToken),
                parameters,
                this.certificateSpec
        );
        BCRestResponse response = restTemplate.requestSecureSync(request);
        checkResponse(response);
    }

    /**
     * Creates a card request with no parameters on the API host and turns the reply into a token
     * DTO.
     */
    public BCTokenDtoCardRequestToken createCardRequest(String accessToken) throws BCRestHttpRequestException, JSONException {
        applyHost(getApiHost());
        BCRestRequest request = new BCRestRequest(
                "card-requests",
                BCRestRequestMethod.POST,
                buildHeaders(accessToken),
                null,
                this.certificateSpec
        );
        BCRestResponse response = restTemplate.requestSecureSync(request);
        checkResponse(response);
        return new BCTokenDtoCardRequestToken(response);
    }

    /**
     * Builds a fresh header map for each request, in insertion order. Accept-Language comes from
     * the default locale with underscores turned into hyphens, e.g. en_US becomes en-US.
     * X-Timestamp is the current time in milliseconds, so headers differ per call while the user
     * agent stays cached.
     */
    public final LinkedHashMap<String, String> buildHeaders(String accessToken) {
        LinkedHashMap<String, String> headers = new LinkedHashMap<>();

        headers.put("Accept", "application/json");
        headers.put("Authorization", "Bearer " + accessToken);
        headers.put("Accept-Language", Locale.getDefault().toString().replace("_", "-"));
        headers.put("X-Sdk-Host", this.sdkHost);
        headers.put("X-Device-ID", this.deviceId);

        // The user agent joins the app name with version name and code, the SDK marker, and the
        // Android API level with build id, all separated by " | ". The device name follows after a
        // comma.
        if (this.userAgent == null || this.userAgent.length() <= 10) {
            StringBuilder uaB = new StringBuilder();

            ApplicationInfo appInfo = context.getApplicationInfo();
            int stringId = appInfo.labelRes;
            // A label resource id of 0 means the label is not a resource, so the plain
            // nonLocalizedLabel is used instead.
            String appName = stringId == 0 ? appInfo.nonLocalizedLabel.toString() : context.getString(stringId);
            PackageManager pm = context.getPackageManager();
            String versionName = null;
            int versionCode = 0;

            // If the package lookup fails, the error is only logged and the user agent carries
            // versionName null and versionCode 0, e.g. "App null#0".
            try {
                versionName = pm.getPackageInfo(context.getPackageName(), 0).versionName;
                versionCode = pm.getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                BCLog.e("BCTokenHttpsClient", "Failed to get app version name and/or code.");
            }

            uaB.append(appName + " " + versionName + "#" + versionCode)
                    .append(" | ")
                    .append("BCSDK 5.1.1#50101")
                    .append(" | ")
                    .append("Android " + Build.VERSION.SDK_INT + "#build" + Build.ID)
                    .append(", ");

            // only the device part has its pipe characters replaced
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            // When the model already starts with the manufacturer, only the model is used, with
            // its first letter uppercased: "acme" and "acme X|1" give "Acme X 1". Otherwise both
            // are joined with a space: "Acme" and "Z|2" give "Acme Z 2". Turning pipes into spaces
            // keeps the " | " separators unambiguous.
            if (model.startsWith(manufacturer)) {
                uaB.append(Character.toUpperCase(model.charAt(0)) + model.substring(1).replaceAll("\\|", " "));
            } else {
                uaB.append((manufacturer + " " + model).replaceAll("\\|", " "));
            }

            this.userAgent = uaB.toString();
        }

        headers.put("User-Agent", this.userAgent);
        headers.put("X-Timestamp", "" + System.currentTimeMillis());
        return headers;
    }

    /**
     * Deletes the whole wallet. It completes silently on 200 or 201 and throws otherwise.
     */
    public void deleteWallet(String accessToken) throws BCRestHttpRequestException {
        applyHost(getApiHost());
        BCRestRequest request = new BCRestRequest(
                "wallet",
                BCRestRequestMethod.DELETE,
                buildHeaders(accessToken),
                null,
                this.certificateSpec
        );
        BCRestResponse response = restTemplate.requestSecureSync(request);
        checkResponse(response);
    }

    /**
     * Parses the raw body straight into a CardDto instead of handing the response to a wrapper. A
     * body that is not a JSON object throws JSONException even after the status check has passed.
     */
    public CardDto fetchCard(String accessToken, String cardId) throws BCRestHttpRequestException, JSONException, BCTokenJsonParseException {
        applyHost(getApiHost());
        BCRestRequest request = new BCRestRequest(
                "cards/" + cardId,
                BCRestRequestMethod.GET,
                buildHeaders(accessToken),
                null,
                this.certificateSpec
        );
        BCRestResponse response = restTemplate.requestSecureSync(request);
        checkResponse(response);
        return new CardDto(new JSONObject(response.getResponseBody()));
    }

    /**
     * Posts to the same wallet path as createWallet but adds a migration code. The code bytes
     * become a String in the platform default charset rather than Base64 like the secret.
     */
    public ReferenceResponse migrateWallet(String accessToken, byte[] secret, byte[] migrationCode) throws BCRestHttpRequestException, JSONException {
        applyHost(getApiHost());
        LinkedHashMap<String, Object> parameters = new LinkedHashMap<>();
        parameters.put("secret", Base64.encodeToString(secret, Base64.NO_WRAP));
        parameters.put("migration_code", new String(migrationCode));
        BCRestRequest request = new BCRestRequest(
                "wallet",
                BCRestRequestMethod.POST,
                buildHeaders(accessToken),
                parameters,
                this.certificateSpec
        );
        BCRestResponse response = restTemplate.requestSecureSync(request);
        checkResponse(response);
        return new ReferenceResponse(response);
    }

    /**
     * Claims loyalty for the wallet with a parameterless POST and returns the reply as a
     * loyalty-claim token DTO.
     */
    public BCTokenDtoLoyaltyClaimToken claimLoyalty(String accessToken) throws BCRestHttpRequestException, JSONException {
        applyHost(getApiHost());
        BCRestRequest request = new BCRestRequest(
                "wallet/loyalty_claim",
                BCRestRequestMethod.POST,
                buildHeaders(accessToken),
                null,
                this.certificateSpec
        );
        BCRestResponse response = restTemplate.requestSecureSync(request);
        checkResponse(response);
        return new BCTokenDtoLoyaltyClaimToken(response);
    }

    /**
     * pin_entry_mode is sent only when an unlock type is given and its name is non-empty.
     * Otherwise the parameters stay null rather than an empty map.
     */
    public CardsResponse fetchWallet(String accessToken, BCUnlockType unlockType) throws BCRestHttpRequestException, JSONException, BCTokenJsonParseException {
        applyHost(getApiHost());

        String unlockTypeName = unlockType == null ? null : unlockType.getUnlockTypeName();
        LinkedHashMap<String, Object> parameters = null;
        if (!TextUtils.isEmpty(unlockTypeName)) {
            parameters = new LinkedHashMap<>();
            parameters.put("pin_entry_mode", unlockTypeName);
        }

        BCRestRequest request = new BCRestRequest(
                "wallet",
                BCRestRequestMethod.GET,
                buildHeaders(accessToken),
                parameters,
                this.certificateSpec
        );
        BCRestResponse response = restTemplate.requestSecureSync(request);
        checkResponse(response);
        return new CardsResponse(response);
    }

    /**
     * Removes one card by id. Nothing is returned beyond the status check.
     */
    public void deleteCard(String accessToken, String cardId) throws BCRestHttpRequestException {
        applyHost(getApiHost());
        BCRestRequest request = new BCRestRequest(
                "cards/" + cardId,
                BCRestRequestMethod.DELETE,
                buildHeaders(accessToken),
                null,
                this.certificateSpec
        );
        BCRestResponse response = restTemplate.requestSecureSync(request);
        checkResponse(response);
    }

    /**
     * A null deep link falls back to BCPortalDeepLink.NONE. The link's portal value is appended
     * after "portal/" to form the path, with the card id and callback URL as parameters.
     */
    public UrlResponse openPortal(String accessToken, BCPortalDeepLink deepLink, String cardId, String callbackUrl) throws BCRestHttpRequestException, JSONException {
        applyHost(getApiHost());

        LinkedHashMap<String, Object> parameters = new LinkedHashMap<>();
        parameters.put("card_id", cardId);
        parameters.put("callback_url", callbackUrl);

        if (deepLink == null) {
            deepLink = BCPortalDeepLink.NONE;
        }
        BCRestRequest request = new BCRestRequest(
                "portal/" + deepLink.getPortalDeepLink(),
                BCRestRequestMethod.GET,
                buildHeaders(accessToken),
                parameters,
                this.certificateSpec
        );
        BCRestResponse response = restTemplate.requestSecureSync(request);
        checkResponse(response);
        return new UrlResponse(response);
    }

    /**
     * Starts an offline session for a card and sends the derived secret as single-line Base64. A
     * null current value is sent as "new" and null used tokens as an empty list, while
     * storedBarcodes is passed through unchanged, even when null.
     */
    public OfflineStateResponse createSession(String accessToken, byte[] derivedSecret, String cardId, String current, String storedBarcodes, LinkedList<UsedToken> usedTokens) throws BCRestHttpRequestException, JSONException, BCTokenJsonParseException {
        applyHost(getApiHost());

        LinkedHashMap<String, Object> parameters = new LinkedHashMap<>();
        parameters.put("secret", Base64.encodeToString(derivedSecret, Base64.NO_WRAP));
        parameters.put("card_id", cardId);
        parameters.put("current", current == null ? "new" : current);
        parameters.put("stored_barcodes", storedBarcodes);
        parameters.put("used_tokens", usedTokens == null ? new ArrayList() : usedTokens);

        BCRestRequest request = new BCRestRequest(
                "sessions",
                BCRestRequestMethod.POST,
                buildHeaders(accessToken),
                parameters,
                this.certificateSpec
        );
        BCRestResponse response = restTemplate.requestSecureSync(request);
        checkResponse(response);
        return new OfflineStateResponse(response);
    }

    /**
     * The tip is sent as a decimal string, e.g. 150 becomes "150", next to the code, token and
     * state. The reply is wrapped as a BarcodeResponse.
     */
    public BarcodeResponse payOrder(String accessToken, String code, String token, int tipAmount, String state) throws BCRestHttpRequestException, JSONException {
        applyHost(getApiHost());

        LinkedHashMap<String, Object> parameters = new LinkedHashMap<>();
        parameters.put("code", code);
        parameters.put("token", token);
        parameters.put("tip_amount", "" + tipAmount);
        parameters.put("state", state);

        BCRestRequest request = new BCRestRequest(
                "orders/pay",
                BCRestRequestMethod.POST,
                buildHeaders(accessToken),
                parameters,
                this.certificateSpec
        );
        BCRestResponse response = restTemplate.requestSecureSync(request);
        checkResponse(response);
        return new BarcodeResponse(response);
    }

    /**
     * Takes the same parameters as payOrder minus the token and posts them to orders/approve. No
     * body is read back.
     */
    public void approveOrder(String accessToken, String code, int tipAmount, String state) throws BCRestHttpRequestException, JSONException {
        applyHost(getApiHost());

        LinkedHashMap<String, Object> parameters = new LinkedHashMap<>();
        parameters.put("code", code);
        parameters.put("tip_amount", "" + tipAmount);
        parameters.put("state", state);

        BCRestRequest request = new BCRestRequest(
                "orders/approve",
                BCRestRequestMethod.POST,
                buildHeaders(accessToken),
                parameters,
                this.certificateSpec
        );
        BCRestResponse response = restTemplate.requestSecureSync(request);
        checkResponse(response);
    }

    /**
     * The path is just the id, resolved under the /v1 root, and the acknowledge type's value is
     * the only parameter. A null ack throws NullPointerException before any request is sent.
     */
    public void acknowledgeNotification(String accessToken, String id, BCAcknowledgeType ack) throws BCRestHttpRequestException, JSONException {
        applyHost(getApiHost());

        LinkedHashMap<String, Object> parameters = new LinkedHashMap<>();
        parameters.put("ack", ack.getValue());

        BCRestRequest request = new BCRestRequest(
                "" + id,
                BCRestRequestMethod.POST,
                buildHeaders(accessToken),
                parameters,
                this.certificateSpec
        );
        BCRestResponse response = restTemplate.requestSecureSync(request);
        checkResponse(response);
    }

    /**
     * Submits a scanned QR code together with the order token and returns the parsed QR code
     * response.
     */
    public BCTokenQRCodeResponse requestQrCode(String accessToken, String qrCode, String orderToken) throws BCRestHttpRequestException, JSONException {
        applyHost(getApiHost());
        LinkedHashMap<String, Object> parameters = new LinkedHashMap<>();
        parameters.put("qr_code", qrCode);
        parameters.put("token", orderToken);
        BCRestRequest request = new BCRestRequest(
                "qr_code",
                BCRestRequestMethod.POST,
                buildHeaders(accessToken),
                parameters,
                this.certificateSpec
        );
        BCRestResponse response = restTemplate.requestSecureSync(request);
        checkResponse(response);
        return new BCTokenQRCodeResponse(response);
    }

    /**
     * A null reply throws with code -1, and 200 or 201 return true. Every other status throws
     * BCRestHttpRequestException, so the method never returns false.
     */
    public final boolean checkResponse(BCRestResponse response) throws BCRestHttpRequestException {
        if (response == null) {
            throw new BCRestHttpRequestException(-1, "Received REST response was null.");
        }

        String message = null;
        int statusCode = response.getResponseCode();

        if (statusCode == 200 || statusCode == 201) { // 200 OK and 201 Created
            return true;
        }

        // The message is the code of the first entry in the errors array, e.g.
        // {"errors":[{"code":"X"}]} yields "X". A body that is not such JSON, an empty array or a
        // missing code leaves the message null.
        try {
            JSONObject rootObject = new JSONObject(response.getResponseBody());

            if (!rootObject.isNull("errors")) {
                JSONArray errors = rootObject.getJSONArray("errors");

                if (errors.length() > 0) {
                    JSONObject error = errors.getJSONObject(0);

                    if (!error.isNull("code")) {
                        message = error.getString("code");
                    }
                }
            }

        } catch (JSONException e) {
            // ignore
        }

        // With no parsed error code, the reply's own response message is used for the exception.
        if (message == null) {
            message = response.getResponseMessage();
        }
        throw new BCRestHttpRequestException(statusCode, message);
    }

}
