/*
 * Holds the texts, display settings, type and up to two buttons of a card overlay and flattens
 * them into an Android Parcel. writeToParcel and Creator.createFromParcel must keep the same field
 * order, because the parcel stores values without keys. Enum fields travel as their constant
 * names, a null enum as a null string, and the two buttons as nested parcelables read with the
 * class loader of BCOverlayButton.
 */
package at.privatra.sdk.token

import android.os.Parcel
import android.os.Parcelable

/**
 * Overlay shown on top of a card.
 *
 * @property type Type of the overlay.
 */
data class BCOverlay(
    val title: String?,
    val body: String?,
    val displayStrategy: BCOverlayDisplayStrategy?,
    val displayStrategyAppearanceDelay: Int,
    val type: BCOverlayType?,
    val primaryButton: BCOverlayButton?,
    val secondaryButton: BCOverlayButton?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(body)
        parcel.writeString(displayStrategy?.name)
        parcel.writeInt(displayStrategyAppearanceDelay)
        parcel.writeString(type?.name)
        parcel.writeParcelable(primaryButton, flags)
        parcel.writeParcelable(secondaryButton, flags)
    }

    class Creator : Parcelable.Creator<BCOverlay> {

        override fun createFromParcel(parcel: Parcel): BCOverlay {
            // valueOf throws IllegalArgumentException if a stored name matches no constant of its
            // enum.
            return BCOverlay(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()?.let { BCOverlayDisplayStrategy.valueOf(it) },
                parcel.readInt(),
                parcel.readString()?.let { BCOverlayType.valueOf(it) },
                parcel.readParcelable(BCOverlayButton::class.java.classLoader),
                parcel.readParcelable(BCOverlayButton::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<BCOverlay?> {
            return arrayOfNulls(size)
        }
    }
}
