/*
 * Holds a retailer's background colour, logo URL and display name exactly as passed in. The fields
 * are public and mutable, so each getter returns whatever was assigned last.
 */
package at.privatra.sdk.token;

public class BCRetailer {
    public String backgroundColor;
    public String logoUrl;
    public String displayName;

    public BCRetailer(String backgroundColor, String logoUrl, String displayName) {
        this.backgroundColor = backgroundColor;
        this.logoUrl = logoUrl;
        this.displayName = displayName;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getDisplayName() {
        return displayName;
    }
}
