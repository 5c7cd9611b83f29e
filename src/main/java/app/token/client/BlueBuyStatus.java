/*
 * Holds one boolean flag read from the "bluebuy" key of a JSON object and writes it back as a
 * one-entry JSON string, which toString also returns.
 */
package app.token.client;

import at.privatra.sdk.token.BCTokenJsonUtil;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BlueBuyStatus extends JsonModel {
    public boolean blueBuy;

    public BlueBuyStatus(JSONObject jsonObject) throws JSONException {
        this.fromJson(jsonObject);
    }

    public boolean isBlueBuy() {
        return blueBuy;
    }

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            // A missing or null "bluebuy" key leaves blueBuy unchanged, which is false straight
            // after construction, and a null object is ignored entirely.
            if (!jsonObject.isNull("bluebuy")) {
                this.blueBuy = jsonObject.getBoolean("bluebuy");
            }
        }
    }

    @Override
    public String toString() {
        return this.toJsonString();
    }

    @Override
    public String toJsonString() {
        // LinkedHashMap keeps the insertion order
        LinkedHashMap<String, BCTokenJsonUtil.BCJsonEntry> map = new LinkedHashMap<>();
        // The flag is stored as its text form, "true" or "false".
        map.put("bluebuy", new BCTokenJsonUtil.BCJsonEntry("" + blueBuy));

        return BCTokenJsonUtil.toJsonObject(map);
    }
}
