/*
 * A Parcelable set of four integer limits, p1w, p1d, p4d and p10d. They are written as four ints
 * in that fixed order, with no null flags.
 */
package at.privatra.sdk.token

import android.os.Parcel
import android.os.Parcelable

data class BCLimitValue(
  val p1w: Int,
  val p1d: Int,
  val p4d: Int,
  val p10d: Int
) : Parcelable {

  companion object {
    @JvmField
    val CREATOR = Creator()
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(p1w)
    parcel.writeInt(p1d)
    parcel.writeInt(p4d)
    parcel.writeInt(p10d)
  }

  class Creator : Parcelable.Creator<BCLimitValue> {

    /**
     * Arguments are evaluated left to right, so each readInt fills the field written at the same
     * position. Reordering either side swaps values silently.
     */
    override fun createFromParcel(parcel: Parcel): BCLimitValue {
      return BCLimitValue(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
      )
    }

    override fun newArray(size: Int): Array<BCLimitValue?> {
      return arrayOfNulls(size)
    }

  }
}
