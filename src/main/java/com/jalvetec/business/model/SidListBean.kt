/*
 * Holds an optional string id and optional integer type, and flattens them into an Android Parcel
 * so instances can move between components. The Parcel constructor must read fields in the same
 * order that writeToParcel writes them. CREATOR is the hook the framework calls to rebuild
 * instances and arrays.
 */
package com.jalvetec.business.model

import android.os.Parcel
import android.os.Parcelable

data class SidListBean(
    var id: String? = null,
    var type: Int? = 0
) : Parcelable {
    /**
     * Reads the id first, then the flag: 0 yields a null type, while flag 1 followed by 5 yields
     * type 5.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // A presence flag precedes the nullable type value
        val type = type
        if (type == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(type)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SidListBean> {
        override fun createFromParcel(parcel: Parcel): SidListBean {
            return SidListBean(parcel)
        }

        override fun newArray(size: Int): Array<SidListBean?> {
            return arrayOfNulls(size)
        }
    }

}
