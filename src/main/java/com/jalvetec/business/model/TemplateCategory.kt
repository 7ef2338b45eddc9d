/*
 * Carries a category id and its category data through a Parcel. Each nullable field is written as
 * a presence flag followed by its value, and createFromParcel reads them back in the same order.
 */
package com.jalvetec.business.model

import android.os.Parcel
import android.os.Parcelable

data class TemplateCategory(
    var categoryId: Int? = 0,
    var category: CategoryData? = null
) : Parcelable {

    /**
     * A 0/1 flag comes before each nullable value, as in CategoryIds and CategoryData.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (categoryId != null) {
            parcel.writeInt(1)
            parcel.writeInt(categoryId!!)
        } else {
            parcel.writeInt(0)
        }
        if (category != null) {
            parcel.writeInt(1)
            category!!.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TemplateCategory> {
        override fun createFromParcel(parcel: Parcel): TemplateCategory {
            // Each argument reads its flag first. A 0 flag yields null and reads nothing more, so
            // the order here must match writeToParcel field for field.
            return TemplateCategory(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else CategoryData.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<TemplateCategory?> {
            return arrayOfNulls(size)
        }
    }
}
