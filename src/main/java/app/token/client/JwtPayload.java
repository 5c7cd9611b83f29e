package app.token.client;

import at.privatra.sdk.token.BCTokenJWTException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JwtPayload {

    /// Contains the claims from the decoded JWT payload.
    public Map<String, Object> claims;

    /// Parses a decoded JWT payload and maps all claims to a dictionary.
    public JwtPayload(String payload) throws JSONException, BCTokenJWTException {
        if (payload == null || !payload.startsWith("{") || !payload.endsWith("}")) {
            throw new BCTokenJWTException("The header json string doesn't have a valid JSON format.");
        }

        this.claims = new HashMap<>();
        JSONObject rootObject = new JSONObject(payload);

        Iterator<String> keys = rootObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            this.claims.put(key, rootObject.get(key));
        }
    }

    /// Returns all claims.
    public Map<String, Object> getClaims() {
        return this.claims;
    }

    /// Returns the object for the specified `claim`, or `null`, if a claim with the specified name doesn't exist.
    public Object getClaim(String claim) {
        return this.claims.get(claim);
    }
}
