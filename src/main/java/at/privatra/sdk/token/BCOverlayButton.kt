/*
 * Holds the label, action, URL and open target of one overlay button and parcels them as four
 * strings in a fixed order, with enums stored by constant name. createFromParcel reads the same
 * four strings in the same order; a null action or target comes back as null, while a name that
 * matches no constant makes valueOf throw IllegalArgumentException.
 */
package at.privatra.sdk.token

import android.os.Parcel
import android.os.Parcelable

/**
 * A button of a card overlay.
 */
data class BCOverlayButton(
    val label: String?,
    val action: BCOverlayAction?,
    val url: String?,
    val target: BCOverlayTarget?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(label)
        parcel.writeString(action?.name)
        parcel.writeString(url)
        parcel.writeString(target?.name)
    }

    class Creator : Parcelable.Creator<BCOverlayButton> {

        override fun createFromParcel(parcel: Parcel): BCOverlayButton {
            return BCOverlayButton(
                parcel.readString(),
                parcel.readString()?.let { BCOverlayAction.valueOf(it) },
                parcel.readString(),
                parcel.readString()?.let { BCOverlayTarget.valueOf(it) }
            )
        }

        override fun newArray(size: Int): Array<BCOverlayButton?> {
            return arrayOfNulls(size)
        }
    }
}
