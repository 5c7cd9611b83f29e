/*
 * A Parcelable merchant token message with an optional id, card id, header and footer texts, and
 * an optional state. The nullable id and state each get a 1 or 0 presence flag first. The strings
 * rely on Parcel's own null handling, and the state travels as its enum name.
 */
package at.privatra.sdk.token

import android.os.Parcel
import android.os.Parcelable

data class BCMerchantTokenMessage(
  val id: Long?,
  val cardId: String?,
  val headerMessage: String?,
  val footerMessage: String?,
  val state: BCMerchantTokenState?
) : Parcelable {

  companion object {
    @JvmField
    val CREATOR = Creator()
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    if (id != null) {
      parcel.writeInt(1)
      parcel.writeLong(id)
    } else {
      parcel.writeInt(0)
    }

    parcel.writeString(cardId)
    parcel.writeString(headerMessage)
    parcel.writeString(footerMessage)

    // The state is written as its name string here rather than through BCMerchantTokenState's own
    // writeToParcel. Creator must therefore read it back by name.
    if (state != null) {
      parcel.writeInt(1)
      parcel.writeString(state.name)
    } else {
      parcel.writeInt(0)
    }
  }

  class Creator : Parcelable.Creator<BCMerchantTokenMessage> {

    override fun createFromParcel(parcel: Parcel): BCMerchantTokenMessage {
      // The reading order matches writeToParcel. An unknown state name makes valueOf throw
      // IllegalArgumentException.
      return BCMerchantTokenMessage(
        if (parcel.readInt() != 0)  parcel.readLong() else null,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) BCMerchantTokenState.valueOf(parcel.readString()!!) else null
      )
    }

    override fun newArray(size: Int): Array<BCMerchantTokenMessage?> {
      return arrayOfNulls(size)
    }

  }

}
