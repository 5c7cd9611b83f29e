package at.privatra.sdk.bluetooth.internal;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import at.privatra.sdk.bluetooth.BCBluetoothManager;
import at.privatra.sdk.bluetooth.R;
import at.privatra.sdk.core.network.BCRestHttpRequestException;
import at.privatra.sdk.core.network.BCRestRequest;
import at.privatra.sdk.core.network.BCRestRequestMethod;
import at.privatra.sdk.core.network.BCRestTemplate;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON client of the bluetooth REST server. A payment session lives at the path the server returns
 * as "location" (relative to the REST root); every call is a POST.
 */
public class BluetoothRestClient {

    public BCRestTemplate restTemplate;

    public BluetoothRestClient(Context context, BCBluetoothManager.Environment environment, String restRootUrlOverride) {
        restTemplate = BCRestTemplate.Builder.create(context, BCRestTemplate.Environment.valueOf(environment.name()));
        configure(context, environment, restRootUrlOverride);
    }

    /**
     * Sets the REST root of the environment; on staging a custom endpoint replaces the default staging endpoint in it.
     */
    public void configure(Context context, BCBluetoothManager.Environment environment, String restRootUrlOverride) {
        String rootUrl = environment.getRestRootUrl(context);

        if (environment == BCBluetoothManager.Environment.STAGING && !TextUtils.isEmpty(restRootUrlOverride))
            rootUrl = rootUrl.replace(context.getString(R.string.privatra_sdk_token_base_endpoint_staging), restRootUrlOverride);

        restTemplate.setRootUrl(rootUrl);
        restTemplate.setHostToVerify(Uri.parse(rootUrl).getHost());
    }

    /**
     * Sends a message of the vending machine: without location it starts a session, else it reports the product selected at the machine.
     */
    public ProductResponse initializePayment(String location, String payload) throws BCRestHttpRequestException, JSONException {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("payload", payload);
        return new ProductResponse(post(location == null ? "payments" : location, params));
    }

    public ProductResponse selectProduct(String location, int productId) throws BCRestHttpRequestException, JSONException {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("product_id", productId);
        return new ProductResponse(post(location + "/products", params));
    }

    public PaymentResponse finalizePayment(String location, String transactionId, String code) throws BCRestHttpRequestException, JSONException {
        return new PaymentResponse(post(location + "/finalize", finalizeParams(transactionId, code)));
    }

    public PaymentResponse finalizeAppPayment(String location, String transactionId, String code) throws BCRestHttpRequestException, JSONException {
        return new PaymentResponse(post(location + "/finalize_app", finalizeParams(transactionId, code)));
    }

    public static LinkedHashMap<String, Object> finalizeParams(String transactionId, String code) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("transaction_id", transactionId);
        params.put("code", code);
        return params;
    }

    public final JSONObject post(String path, LinkedHashMap<String, Object> params) throws BCRestHttpRequestException, JSONException {
        LinkedHashMap<String, String> headers = new LinkedHashMap<>();
        headers.put("Accept", "application/json");

        BleLog.debug("BluetoothRestClient", "POST " + path);
        return new JSONObject(restTemplate.requestSecureSync(new BCRestRequest(path, BCRestRequestMethod.POST, headers, params)).getResponseBody());
    }
}
