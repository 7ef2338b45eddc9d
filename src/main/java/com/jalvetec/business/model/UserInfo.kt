/*
 * Writes the sex code and two nullable strings into a Parcel and rebuilds the object from one, so
 * it can be passed between Android components.
 */
package com.jalvetec.business.model

import android.os.Parcel
import android.os.Parcelable

data class UserInfo(var sex: Int = 0,
					var nickname: String? = null,
					var headImgUrl: String? = null) : Parcelable {

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeInt(sex)
		parcel.writeString(nickname)
		parcel.writeString(headImgUrl)
	}

	companion object {
		@field:JvmField
		val CREATOR: Parcelable.Creator<UserInfo> = object : Parcelable.Creator<UserInfo> {
			override fun createFromParcel(parcel: Parcel): UserInfo {
				// Fields are read in the exact order writeToParcel writes them, so the two orders
				// must change together.
				return UserInfo(parcel.readInt(), parcel.readString(), parcel.readString())
			}

			override fun newArray(size: Int): Array<UserInfo?> {
				return arrayOfNulls(size)
			}
		}
	}
}
