/*
 * A Parcelable limit made of an optional value part, an optional velocity part and the per_tx
 * integer. Each optional part is written as a 1 or 0 presence flag. A 1 is followed by that part's
 * own fields. Creator reads everything back in the same order.
 */
package at.privatra.sdk.token

import android.os.Parcel
import android.os.Parcelable

data class BCLimit(val value: BCLimitValue?, val velocity: BCLimitVelocity?, val per_tx: Int) : Parcelable {

  companion object {
    @JvmField
    val CREATOR = Creator()
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // Without the flag, createFromParcel could not tell a missing part from a present one, and
    // every later read would shift.
    if (value != null) {
      parcel.writeInt(1)
      value.writeToParcel(parcel, 0)
    } else {
      parcel.writeInt(0)
    }

    if (velocity != null) {
      parcel.writeInt(1)
      velocity.writeToParcel(parcel, 0)
    } else {
      parcel.writeInt(0)
    }

    parcel.writeInt(per_tx)
  }

  /**
   * Reads must mirror writeToParcel exactly: flag, value fields, flag, velocity fields, then
   * per_tx.
   */
  class Creator : Parcelable.Creator<BCLimit> {

    override fun createFromParcel(parcel: Parcel): BCLimit {
      return BCLimit(
        if (parcel.readInt() != 0) BCLimitValue.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) BCLimitVelocity.CREATOR.createFromParcel(parcel) else null,
        parcel.readInt()
      )
    }

    override fun newArray(size: Int): Array<BCLimit?> {
      return arrayOfNulls(size)
    }

  }
}
