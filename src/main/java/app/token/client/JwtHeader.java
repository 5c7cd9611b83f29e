/*
 * Parses a JWT header JSON string and keeps its "alg" value, which getAlgorithm returns.
 */
package app.token.client;

import at.privatra.sdk.token.BCTokenJWTException;

import org.json.JSONException;
import org.json.JSONObject;

public class JwtHeader {

    public String alg;

    public JwtHeader(String header) throws JSONException, BCTokenJWTException {
        // This is only a shape check on the first and last characters. Null or any text not
        // wrapped in braces throws BCTokenJWTException before parsing starts.
        if (header == null || !header.startsWith("{") || !header.endsWith("}")) {
            throw new BCTokenJWTException("The header json string doesn't have a valid JSON format.");
        }

        JSONObject rootJSON = new JSONObject(header);

        if (!rootJSON.isNull("typ")) {
            rootJSON.getString("typ");
        }

        // alg stays null when the key is absent or holds JSON null.
        if (!rootJSON.isNull("alg")) {
            this.alg = rootJSON.getString("alg");
        }
    }

    public String getAlgorithm() {
        return this.alg;
    }
}
