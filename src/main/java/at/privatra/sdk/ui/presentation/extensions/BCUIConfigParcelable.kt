/*
 * Carries UI configuration across an Android Parcel. writeToParcel writes the fields in a fixed
 * order, and CREATOR reads them back in that same order into the positional constructor. Nullable
 * ints are written with a presence flag, booleans as 0 or 1, the environment enum as its name, and
 * the Location as a nested Parcelable.
 */
package at.privatra.sdk.ui.presentation.extensions

import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import at.privatra.sdk.ui.business.entities.BCUIEnvironment

/**
 * Parcelable representation of BCUIConfig.
 */
data class BCUIConfigParcelable(
    val appScheme: String,
    val sdkHost: String,
    val environment: BCUIEnvironment = BCUIEnvironment.PRODUCTION,
    val urlScheme: String? = null,
    val topBackgroundColor: Int?,
    val cardsTopPadding: Int?,
    val userNotificationGranted: Boolean,
    val overrideLocationData: Boolean,
    val locationData: Location?,
) : Parcelable {
    override fun describeContents(): Int = 0
    /**
     * The write order here, the read order in createFromParcel and the constructor parameter order
     * must all stay the same, because Parcel has no field names.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(appScheme)
        parcel.writeString(sdkHost)
        // This is read back with valueOf, which throws IllegalArgumentException if the name
        // matches no constant.
        parcel.writeString(environment.name)
        parcel.writeString(urlScheme)
        // A presence flag comes first: a value of 5 writes 1 and then 5, and null writes only 0.
        // The reader checks the flag before it reads a value.
        if (topBackgroundColor != null) {
            parcel.writeInt(1)
            parcel.writeInt(topBackgroundColor)
        } else {
            parcel.writeInt(0)
        }
        if (cardsTopPadding != null) {
            parcel.writeInt(1)
            parcel.writeInt(cardsTopPadding)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(if (userNotificationGranted) 1 else 0)
        parcel.writeInt(if (overrideLocationData) 1 else 0)
        // The Location is written as a nested Parcelable, and null is allowed here.
        parcel.writeParcelable(locationData, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BCUIConfigParcelable> = object : Parcelable.Creator<BCUIConfigParcelable> {
            override fun createFromParcel(parcel: Parcel): BCUIConfigParcelable {
                // The arguments are positional, so each read must line up with the matching
                // constructor parameter and with the write order above.
                return BCUIConfigParcelable(
                    parcel.readString()!!, // appScheme
                    parcel.readString()!!, // sdkHost
                    BCUIEnvironment.valueOf(parcel.readString()!!), // environment
                    parcel.readString(), // urlScheme
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readParcelable<Location>(BCUIConfigParcelable::class.java.classLoader),
                )
            }

            // Returns an array of nulls that the Parcelable framework fills in.
            override fun newArray(size: Int): Array<BCUIConfigParcelable?> {
                return arrayOfNulls(size)
            }
        }
    }
}
