/*
 * A Parcelable pair of integer limits, p1h and p1d, written as two ints and read back by Creator
 * in the same order.
 */
package at.privatra.sdk.token

import android.os.Parcel
import android.os.Parcelable

data class BCLimitVelocity(val p1h: Int, val p1d: Int) : Parcelable {

  companion object {
    @JvmField
    val CREATOR = Creator()
  }

  override fun describeContents(): Int {
    return 0
  }

  /**
   * BCLimit calls this after its presence flag, so the ints written here must match what Creator
   * reads.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(p1h)
    parcel.writeInt(p1d)
  }

  class Creator : Parcelable.Creator<BCLimitVelocity> {

    override fun createFromParcel(parcel: Parcel): BCLimitVelocity {
      return BCLimitVelocity(
        parcel.readInt(),
        parcel.readInt()
      )
    }

    override fun newArray(size: Int): Array<BCLimitVelocity?> {
      return arrayOfNulls(size)
    }

  }
}
