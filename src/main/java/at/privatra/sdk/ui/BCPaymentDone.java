package at.privatra.sdk.ui;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Model for the payment done screen.
 */
public class BCPaymentDone implements Parcelable {

    /**
     * The enum defines the possible screen states.
     */
    public enum BCUIState {
        SUCCESS, ERROR, CANCELED
    }

    public BCUIState state;
    public String title;
    public String text;
    public String detail;
    public boolean autoClose;
    public boolean receiptAvailable;


    /**
     * Default constructor
     */
    public BCPaymentDone() {}

    /**
     * Builds the {@link BCPaymentDone}.
     *
     * @param state the state of the screen (success, error, cancelled)
     * @param title the title of the screen
     * @param text the text
     * @param detail the detail
     * @param autoClose true for automatic closing later, false otherwise
     * @param receiptAvailable true if a receipt is available, false otherwise
     */
    public BCPaymentDone(BCUIState state, String title, String text, String detail, boolean autoClose, boolean receiptAvailable) {
        this.state = state;
        this.title = title;
        this.text = text;
        this.detail = detail;
        this.autoClose = autoClose;
        this.receiptAvailable = receiptAvailable;
    }

    /**
     * @return the text of the screen
     */
    public String getText() {
        return text;
    }

    /**
     * @return the state of the screen
     */
    public BCUIState getState() {
        return state;
    }

    /**
     * @return the detail of the screen
     */
    public String getDetail() {
        return detail;
    }

    /**
     * @return the title of the screen
     */
    public String getTitle() {
        return title;
    }

    /**
     * @return true if the screen closes automatically, false otherwise
     */
    public boolean isAutoClose() {
        return autoClose;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(state.name());
        dest.writeString(title);
        dest.writeString(text);
        dest.writeByte((byte) (autoClose ? 1 : 0));
        dest.writeByte((byte) (receiptAvailable ? 1 : 0));
        dest.writeString(detail);
    }

    public static Parcelable.Creator<BCPaymentDone> CREATOR = new Parcelable.Creator<BCPaymentDone>() {

        @Override
        public BCPaymentDone createFromParcel(Parcel source) {
            BCPaymentDone paymentDone = new BCPaymentDone();

            paymentDone.state = BCUIState.valueOf(source.readString());
            paymentDone.title = source.readString();
            paymentDone.text = source.readString();
            paymentDone.autoClose = source.readByte() != 0;
            paymentDone.receiptAvailable = source.readByte() != 0;
            paymentDone.detail = source.readString();

            return paymentDone;
        }

        @Override
        public BCPaymentDone[] newArray(int size) {
            return new BCPaymentDone[size];
        }
    };


}
