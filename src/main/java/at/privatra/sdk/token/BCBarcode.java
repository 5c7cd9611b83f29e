package at.privatra.sdk.token;

public class BCBarcode {
    public String shortCode;
    public  String onlineLongCode;
    public String portalUrl;
    public boolean unreadMessagesBadge = false;

    /**
     * @param onlineLongCode the barcode to display to the customer
     * @param shortCode the short code barcode
     * @param portalUrl the portal url
     * @param unreadMessages the number of unread messages
     */
    public BCBarcode(String onlineLongCode, String shortCode, String portalUrl, int unreadMessages) {
        this.onlineLongCode = onlineLongCode;
        this.shortCode = shortCode;
        this.portalUrl = portalUrl;
        unreadMessagesBadge = (unreadMessages > 0);
    }

    /**
     * returns the barcode to display to the customer
     */
    public String getOnlineLongCode() {
        return onlineLongCode;
    }

    /**
     * returns the portal url
     */
    public String getPortalUrl() {
        return portalUrl;
    }

    /**
     * returns the short code barcode
     */
    public String getShortCode() {
        return shortCode;
    }

    public void hideUnreadMessagesBagde() {
        this.unreadMessagesBadge = false;
    }

    /**
     * returns if true then display a small message badge on the barcode
     */
    public boolean showUnreadMessagesBadge() {
        return unreadMessagesBadge;
    }
    

}
