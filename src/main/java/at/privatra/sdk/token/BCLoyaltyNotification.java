/*
 * Holds a loyalty notification's text, colors, link, target and icon fields together with two
 * optional expiry limits, and converts it to and from JSON. The JSON constructor and toJson use
 * the same keys, so a stored notification round-trips. incrementFechted counts each fetch, and
 * isExpired then compares that count and the clock against the limits.
 */
package at.privatra.sdk.token;

import org.json.JSONException;
import org.json.JSONObject;

public class BCLoyaltyNotification {


    public static final String KEY_EXP_ENTRIES = "expires_after";
    public static final String KEY_FETCHED_ENTRIES = "fetched";
    public String url;
    public String target;
    public String message;
    public String backgroundColor;
    public String fontColor;
    public String iconUrl;
    public String iconData;
    /**
     * Expiry time in epoch seconds; isExpired multiplies it by 1000 before comparing with the
     * millisecond clock. Zero means no time limit.
     */
    public long expiresOnTimestamp;
    /**
     * Fetch count at which the notification expires; zero or less disables this limit.
     */
    public int expiresAfterEntries;
    public int fetchedEntries;

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public int getFetchedEntries() {
        return fetchedEntries;
    }

    public String getFontColor() {
        return fontColor;
    }

    public String getIconData() {
        return iconData;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getMessage() {
        return message;
    }

    public String getTarget() {
        return target;
    }

    public String getUrl() {
        return url;
    }

    public void incrementFechted() {
        fetchedEntries++;
    }

    /**
     * True as soon as either active limit is reached. Example: expiresAfterEntries 3 and
     * fetchedEntries 2 gives false; after one more incrementFechted the count equals 3 and the
     * result is true. A timestamp of 0 skips the time check entirely.
     */
    public boolean isExpired() {
        if (expiresOnTimestamp > 0 && System.currentTimeMillis() > expiresOnTimestamp * 1000) {
            return true;
        }
        if (expiresAfterEntries > 0 && fetchedEntries >= expiresAfterEntries) {
            return true;
        }
        return false;
    }

    public boolean isTargetBrowser() {
        if ("browser".equalsIgnoreCase(target)) {
            return true;
        }
        return false;
    }

    /**
     * An empty target also counts as webview, so a notification without a target opens there; any
     * value other than browser, webview or empty makes both target checks false.
     */
    public boolean isTargetWebView() {
        if (target.isEmpty() || "webview".equalsIgnoreCase(target)) {
            return true;
        }
        return false;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setExpiresAfterEntries(int expiresAfterEntries) {
        this.expiresAfterEntries = expiresAfterEntries;
    }

    public void setExpiresAfterTimestamp(long expiresOnTimestamp) {
        this.expiresOnTimestamp = expiresOnTimestamp;
    }

    public void setFetchedEntries(int fetchedEntries) {
        this.fetchedEntries = fetchedEntries;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public void setIconData(String iconData) {
        this.iconData = iconData;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * org.json drops a key whose value is null, so unset icon fields are omitted here; reading the
     * object back through the constructor turns them into null again.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject condition = new JSONObject();
        condition.put("url", url);
        condition.put("target", target);
        condition.put("message", message);
        condition.put("bg_color", backgroundColor);
        condition.put("color", fontColor);
        condition.put("icon_url", iconUrl);
        condition.put("icon_data", iconData);
        condition.put("expires_on", expiresOnTimestamp);
        condition.put(KEY_EXP_ENTRIES, expiresAfterEntries);
        condition.put(KEY_FETCHED_ENTRIES, fetchedEntries);

        return condition;
    }


    public BCLoyaltyNotification() {
    }

    public BCLoyaltyNotification(JSONObject json) throws JSONException {
        url = json.optString("url");
        target = json.optString("target");
        message = json.optString("message");
        backgroundColor = json.optString("bg_color");
        fontColor = json.optString("color");
        iconUrl = json.optString("icon_url");
        // Both an empty string, which optString gives for a missing key, and the text null become
        // null, so callers can test icon presence with a null check.
        if (iconUrl.equalsIgnoreCase("null") || iconUrl.length() == 0) {
            iconUrl = null;
        }
        iconData = json.optString("icon_data");
        if (iconData.equalsIgnoreCase("null") || iconData.length() == 0) {
            iconData = null;
        }
        // A missing or non-numeric expiry value falls back to 0, which disables that limit.
        try {
            expiresOnTimestamp = json.getLong("expires_on");
        } catch (JSONException ignored) {
            expiresOnTimestamp = 0;
        }
        try {
            expiresAfterEntries = json.getInt(KEY_EXP_ENTRIES);
        } catch (JSONException ignored) {
            expiresAfterEntries = 0;
        }
        // Unlike the expiry fields, the fetch count is required: getInt throws JSONException when
        // the key is absent, failing the whole parse.
        fetchedEntries = json.getInt(KEY_FETCHED_ENTRIES);
    }
}
