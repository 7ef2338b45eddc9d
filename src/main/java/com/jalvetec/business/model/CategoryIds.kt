/*
 * A Parcelable, and also Java-serializable, pair of optional category and parent category ids.
 * Each id is written as a 1 or 0 presence flag, followed by its value only when present.
 */
package com.jalvetec.business.model

import android.os.Parcel
import android.os.Parcelable

data class CategoryIds(
    var categoryId: Int? = 0,
    var pCategoryId: Int? = 0
):Parcelable, java.io.Serializable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if(categoryId != null){
            parcel.writeInt(1)
            parcel.writeInt(categoryId!!)
        }else{
            parcel.writeInt(0)
        }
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

    companion object CREATOR : Parcelable.Creator<CategoryIds> {
        override fun createFromParcel(parcel: Parcel): CategoryIds {
            // Arguments are evaluated in order, so the first flag-value group fills categoryId and
            // the second fills pCategoryId; ints 0, 1, 7 give null and 7.
            return CategoryIds(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<CategoryIds?> {
            return arrayOfNulls(size)
        }
    }
}
