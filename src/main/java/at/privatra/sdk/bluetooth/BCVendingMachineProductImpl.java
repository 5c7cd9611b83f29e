/*
 * Holds one vending machine product: its id, name, price as whole euros plus cents, and image URL.
 * It is filled either from a backend JSON object or from a Parcel, and the Parcel constructor must
 * read fields in exactly the order writeToParcel writes them.
 */
package at.privatra.sdk.bluetooth;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores the Vending Machine products returned by the backend.
 * @see BCBluetoothManagerImpl as they are needed for communication with Vending Machines.
 */

public class BCVendingMachineProductImpl implements BCVendingMachineProduct, Parcelable {

    public int uniqueId;
    public String name;
    public int amount; // e.g 2 (Euro)
    public int amountDecimal; // e.g 60 (Cent)
    public String imageUrl;

    /**
    * Empty constructor.
    */
    public BCVendingMachineProductImpl() {
    }

    /**
     * Reads int, string, int, int, string in the order writeToParcel writes them; reordering
     * either side shifts values into the wrong fields.
     */
    public BCVendingMachineProductImpl(Parcel in) {
        uniqueId = in.readInt();
        name = in.readString();
        amount = in.readInt();
        amountDecimal = in.readInt();
        imageUrl = in.readString();
    }

    /**
     * A key is copied only when present and not JSON null, so absent keys leave the field at 0 or
     * null; for example {"euro":2} gives amount 2 and amountDecimal 0.
     */
    public BCVendingMachineProductImpl(JSONObject data) throws JSONException {
        if (!data.isNull("id")) {
            this.uniqueId = data.getInt("id");
        }

        if (!data.isNull("name")) {
            this.name = data.getString("name");
        }

        if (!data.isNull("euro")) {
            this.amount = data.getInt("euro");
        }

        if (!data.isNull("euro_cent")) {
            this.amountDecimal = data.getInt("euro_cent");
        }

        if (!data.isNull("image_url")) {
            this.imageUrl = data.getString("image_url");
        }
    }

    @Override
    public int getUniqueId() {
        return uniqueId;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getAmount() {
        return amount;
    }

    @Override
    public int getAmountDecimal() {
        return amountDecimal;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags apply.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uniqueId);
        dest.writeString(name);
        dest.writeInt(amount);
        dest.writeInt(amountDecimal);
        dest.writeString(imageUrl);
    }
}
