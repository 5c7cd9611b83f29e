/*
 * Base type for models that fill their fields from a JSONObject and turn themselves back into a
 * JSON string.
 */
package app.token.client;

import at.privatra.sdk.token.BCTokenJsonParseException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonModel {

    public abstract void fromJson(JSONObject jsonObject) throws JSONException, BCTokenJsonParseException;

    public abstract String toJsonString();
}
