/*
 * Extracts an auth token from a REST response. It takes the first X-Auth-Token header value when
 * that header is present, and otherwise the "token" key of the JSON body.
 */
package app.token.client;

import at.privatra.sdk.core.network.BCRestResponse;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseBase {
    public String value;

    public ResponseBase(BCRestResponse restResponse) throws JSONException {
        if (restResponse != null) {
            List<String> tokenValueList = restResponse.getResponseHeaderEntry("X-Auth-Token");

            // The body is parsed only when the header is absent, so a header value wins even if
            // the body also carries a token.
            if (tokenValueList != null) {
                value = tokenValueList.get(0);
            }
            else if (restResponse.getResponseBody() != null) {
                JSONObject rootJSONObject = new JSONObject(restResponse.getResponseBody());
                if (!rootJSONObject.isNull("token")) {
                    value = rootJSONObject.getString("token");
                }
            }
        }
    }

    public String getValue() {
        return value;
    }
}
