/*
 * Maps portal sections to path strings; NONE and HOME both give home, so a string doesn't identify
 * one constant.
 */
package at.privatra.sdk.token;

public enum BCPortalDeepLink {

    NONE("home"),
    HOME("home"),
    LIMITS("limits"),
    FAQ("faq"),
    TERMS("tos"),
    MAP("map"),
    TRANSACTIONS("transactions");

    public String deepLink;

    BCPortalDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public String getPortalDeepLink() {
        return deepLink;
    }
}
