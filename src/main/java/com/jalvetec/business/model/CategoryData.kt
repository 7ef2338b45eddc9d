/*
 * A Parcelable pair of a name and an optional parent category id. The nullable Int is written as a
 * presence flag, followed by the value only when present, so null and 0 stay distinct.
 */
package com.jalvetec.business.model

import android.os.Parcel
import android.os.Parcelable

data class CategoryData(
    var name: String? = "",
    var pCategoryId: Int? = 0
) :Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        if(pCategoryId != null){
            parcel.writeInt(1)
            parcel.writeInt(pCategoryId!!)
        }else{
            parcel.writeInt(0)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CategoryData> {
        /**
         * Reads the flag first; a nonzero flag means one more Int follows.
         */
        override fun createFromParcel(parcel: Parcel): CategoryData {
            return CategoryData(
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<CategoryData?> {
            return arrayOfNulls(size)
        }
    }
}
