/*
 * Reads a "reference" value and a "device_locale" value from a REST response body, in addition to
 * the token that ResponseBase handles. Either field stays null when the body lacks its key or
 * holds JSON null there.
 */
package app.token.client;

import at.privatra.sdk.core.network.BCRestResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ReferenceResponse extends ResponseBase {
    public String alias;
    public String reference;

    public ReferenceResponse(BCRestResponse restResponse) throws JSONException {
        super(restResponse);

        if (restResponse != null && restResponse.getResponseBody() != null) {

            JSONObject rootJSONObject = new JSONObject(restResponse.getResponseBody());

            if (!rootJSONObject.isNull("reference")) {
                reference = rootJSONObject.getString("reference");
            }

            if (!rootJSONObject.isNull("device_locale")) {
                alias = rootJSONObject.getString("device_locale");
            }
        }
    }

    public String getPortalUrl() {
        return reference;
    }

    /**
     * Returns the "device_locale" value, which is kept in alias.
     */
    public String getDeviceLocale() {
        return alias;
    }
}
