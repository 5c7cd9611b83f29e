package at.privatra.sdk.ui;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * BCPaymentValue is the model for paymentValue used in the payment process.
 */
public class BCPaymentValue implements Parcelable {

    public int value;
    public int[] digits;

    /**
     * @return Amount e.g. 2000 (20.00 Euro)
     */
    public int getValue() {
        return value;
    }

    /**
     * @return Subtitle e.g. "Tankstelle"
     */
    public String getSubtitle() {
        return subtitle;
    }

    /**
     * @return Label for the "amount" string, e.g. "Entnommen"
     */
    public String getLabel() {
        return label;
    }

    // text should be shown as subtitle for the value
    public String subtitle;
    public String label;

    /**
     * Constructor for the {@link BCPaymentValue}.
     *
     * @param value the value in minor units e.g. 300
     * @param digits the digit-array representation of the value e.g. {3,0,0}
     * @param subtitle the subtitle e.g. "Shop"
     * @param label the label e.g. "entnommen"
     */
    public BCPaymentValue(int value, int[] digits, String subtitle, String label) {
        this.value = value;
        this.digits = digits;
        this.label = label;
        this.subtitle = subtitle;
    }

    /**
     * Default constructor.
     */
    public BCPaymentValue() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(value);
        dest.writeIntArray(digits);
        dest.writeString(subtitle);
        dest.writeString(label);
    }

    public static Parcelable.Creator<BCPaymentValue> CREATOR = new Parcelable.Creator<BCPaymentValue>() {

        @Override
        public BCPaymentValue createFromParcel(Parcel source) {
            BCPaymentValue value = new BCPaymentValue();

            value.value = source.readInt();
            value.digits = source.createIntArray();
            value.subtitle = source.readString();
            value.label = source.readString();

            return value;
        }

        @Override
        public BCPaymentValue[] newArray(int size) {
            return new BCPaymentValue[size];
        }
    };
}
