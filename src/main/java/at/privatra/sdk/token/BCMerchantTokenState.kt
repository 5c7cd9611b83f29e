/*
 * Token states ACTIVE and REVOKED. They are Parcelable by writing the constant's name and reading
 * it back with valueOf.
 */
package at.privatra.sdk.token

import android.os.Parcel
import android.os.Parcelable

enum class BCMerchantTokenState : Parcelable {
  ACTIVE,
  REVOKED;

  companion object {
    @JvmField
    val CREATOR = Creator()
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(this.name)
  }

  class Creator : Parcelable.Creator<BCMerchantTokenState> {

    override fun createFromParcel(parcel: Parcel): BCMerchantTokenState {
      // A null string makes `!!` throw. A name that matches no constant makes valueOf throw
      // IllegalArgumentException.
      return BCMerchantTokenState.valueOf(parcel.readString()!!)
    }

    override fun newArray(size: Int): Array<BCMerchantTokenState?> {
      return arrayOfNulls(size)
    }
  }
}
