/*
 * Writes a nullable sex code and three nullable strings into a Parcel and rebuilds the object from
 * one, with a presence flag ahead of sex so a null sex survives the round trip.
 */
package com.jalvetec.business.model

import android.os.Parcel
import android.os.Parcelable

data class UserInfoData(var sex: Int? = 0,
						var headImgUrl: String? = null,
						var nickname: String? = null,
						var sign: String? = null) :
	Parcelable {

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// a leading 0 marks a null sex, otherwise 1 is followed by the value
		parcel.writeInt(if (sex == null) 0 else {
			// The flag is written while the outer argument is evaluated, so it lands first: sex 2
			// gives ints 1 then 2, null gives only 0.
			parcel.writeInt(1)
			sex!!
		})
		parcel.writeString(headImgUrl)
		parcel.writeString(nickname)
		parcel.writeString(sign)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object {
		@field:JvmField
		val CREATOR: Parcelable.Creator<UserInfoData> = object : Parcelable.Creator<UserInfoData> {
			override fun createFromParcel(parcel: Parcel): UserInfoData {
				// Reads the flag, then a second int only when the flag is nonzero; the three
				// strings follow in write order.
				return UserInfoData(
					if (parcel.readInt() != 0) parcel.readInt() else null,
					parcel.readString(),
					parcel.readString(),
					parcel.readString())
			}

			override fun newArray(size: Int): Array<UserInfoData?> {
				return arrayOfNulls(size)
			}
		}
	}
}
