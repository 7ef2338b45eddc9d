/*
 * Holds an optional arrow value and makes it Parcelable by hand. A presence flag is written before
 * the value so that null survives the round trip. createFromParcel must read the flag and then the
 * value, in the same order that writeToParcel writes them.
 */
package com.jalvetec.business.canvas.render.data

import android.os.Parcel
import android.os.Parcelable

data class ArrowStyleaForJson (
    var arrow: Int? = 0
): Parcelable {
    companion object CREATOR : Parcelable.Creator<ArrowStyleaForJson> {
        override fun createFromParcel(parcel: Parcel): ArrowStyleaForJson {
            // 先读取是否为空的标记，非空时再读取实际值
            return ArrowStyleaForJson(if (parcel.readInt() == 0) null else parcel.readInt())
        }

        override fun newArray(size: Int): Array<ArrowStyleaForJson?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val arrow = this.arrow
        if (arrow == null) {
            parcel.writeInt(0)
        } else {
            // Flag 1 marks a present value. For example, arrow = 3 writes 1 then 3, and reading it
            // back gives 3. Null writes only a 0, with no value after it.
            parcel.writeInt(1)
            parcel.writeInt(arrow)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
