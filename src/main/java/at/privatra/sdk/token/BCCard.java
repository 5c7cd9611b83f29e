package at.privatra.sdk.token;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

public class BCCard implements Parcelable {

    public String id;
    public String reference;
    public BCCardState state;
    public String country;
    public String name;
    public String logoUrl;
    public String backgroundColor;
    public Boolean blueBuy;
    public String displayName;
    public String logoHeaderUrl;
    public String menuPortalUrl;
    public String onboardingPortalUrl;
    public String cardMetaData;
    public String contractId;
    public Long timeStamp;
    public BCLimit limit;
    public BCOverlay overlay;


    public BCCard(String id, String reference, BCCardState state, String country, String name, String logoUrl, String backgroundColor, boolean blueBuy, String displayName, String logoHeaderUrl, String onboardingPortalUrl, long timeStamp, String menuPortalUrl, String cardMetaData, String contractId, BCLimit limit, BCOverlay overlay) {
        this.id = id;
        this.reference = reference;
        this.state = state;
        this.country = country;
        this.name = name;
        this.logoUrl = logoUrl;
        this.backgroundColor = backgroundColor;
        this.blueBuy = blueBuy;
        this.displayName = displayName;
        this.logoHeaderUrl = logoHeaderUrl;
        this.onboardingPortalUrl = onboardingPortalUrl;
        this.timeStamp = timeStamp;
        this.menuPortalUrl = menuPortalUrl;
        this.cardMetaData = cardMetaData;
        this.contractId = contractId;
        this.limit = limit;
        this.overlay = overlay;
    }

    /**
     * @return the background color in an hex representation
     */
    public String getBackgroundColor() {
        return backgroundColor;
    }
    /**
     *
     * @return the card meta data
     */
    public String getCardMetaData() {
        return cardMetaData;
    }

    /**
     *
     * @return the contract id of the token
     */
    public String getContractId() {
        return contractId;
    }

    /**
     *
     * @return the country of the token
     */
    public String getCountry() {
        return country;
    }

    /**
     *
     * @return the display name of the token
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     *
     * @return the id of the token
     */

    public String getId() {
        return id;
    }

    /**
     *
     * @return limits for the card
     */
    public BCLimit getLimit() {
        return limit;
    }

    /**
     *
     * @return the url where the logo for the header view is stored
     */
    public String getLogoHeaderUrl() {
        return logoHeaderUrl;
    }

    /**
     *
     * @return the url where the logo is stored
     */
    public String getLogoUrl() {
        return logoUrl;
    }

    public int getLuminance() {
        if (getBackgroundColor() != null) {
            int colorTmp = Color.parseColor(getBackgroundColor());

            return (int) (0.2126f * ((colorTmp >> 16) & 0xff) + 0.7152f * ((colorTmp >> 8) & 0xff) + 0.0722f * (colorTmp & 0xff));
        } else {
            return 0;
        }

    }

    /**
     *
     * @return the menu portal url
     */
    public String getMenuPortalUrl() {
        return menuPortalUrl;
    }

    /**
     *
     * @return the name of the token
     */
    public String getName() {
        return name;
    }

    /**
     *
     * @return the onboarding portal url
     */
    public String getOnboardingPortalUrl() {
        return onboardingPortalUrl;
    }

    /**
     *
     * @return the BCOverlay object
     */
    public BCOverlay getOverlay() {
        return overlay;
    }

    /**
     *
     * @return the reference number of the token
     */
    public String getReference() {
        return reference;
    }

    /**
     *
     * @return the state of the token
     */
    public BCCardState getState() {
        return state;
    }

    /**
     *
     * @return the time stamp of the token
     */
    public Long getTimeStamp() {
        return timeStamp;
    }

    /**
     *
     * @return if true the card is active
     */
    public boolean isActive() {
        return state == BCCardState.ACTIVE;
    }

    /**
     *
     * @return if true then the card is a BlueBuy card.
     */
    public boolean isBlueBuy() {
        return blueBuy;
    }

    public void setMenuPortalUrl(String menuPortalUrl) {
        this.menuPortalUrl = menuPortalUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(reference);
        dest.writeString(state.name());
        dest.writeString(country);
        dest.writeString(name);
        dest.writeString(logoUrl);
        dest.writeString(backgroundColor);
        dest.writeByte((byte) (blueBuy ? 1 : 0));
        dest.writeString(displayName);
        dest.writeString(logoHeaderUrl);
        dest.writeString(onboardingPortalUrl);
        dest.writeLong(timeStamp);
        dest.writeString(menuPortalUrl);
        dest.writeString(cardMetaData);
        dest.writeString(contractId);
        dest.writeParcelable(limit, flags);
        dest.writeParcelable(overlay, flags);
    }

    public BCCard(Parcel in) {
        id = in.readString();
        reference = in.readString();
        state = BCCardState.valueOf(in.readString());
        country = in.readString();
        name = in.readString();
        logoUrl = in.readString();
        backgroundColor = in.readString();
        blueBuy = in.readByte() != 0;
        displayName = in.readString();
        logoHeaderUrl = in.readString();
        onboardingPortalUrl = in.readString();
        timeStamp = in.readLong();
        menuPortalUrl = in.readString();
        cardMetaData = in.readString();
        contractId = in.readString();
        limit = in.readParcelable(BCLimit.class.getClassLoader());
        overlay = in.readParcelable(BCOverlay.class.getClassLoader());
    }

    public static final Creator<BCCard> CREATOR = new Creator<BCCard>() {
        @Override
        public BCCard createFromParcel(Parcel in) {
            return new BCCard(in);
        }

        @Override
        public BCCard[] newArray(int size) {
            return new BCCard[size];
        }
    };
}
