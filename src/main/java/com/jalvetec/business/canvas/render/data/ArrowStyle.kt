/*
 * Parcelable holder for a nullable arrow code, which defaults to 0.
 */
package com.jalvetec.business.canvas.render.data

import android.os.Parcel
import android.os.Parcelable

data class ArrowStyle(
    var arrow: Int? = 0
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A leading 0/1 marks whether a value follows
        val arrow = arrow
        if (arrow == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(arrow)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android finds the static field it uses to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<ArrowStyle> {
        override fun createFromParcel(parcel: Parcel): ArrowStyle {
            // Reads the flag first and reads the value only when the flag is nonzero, in the order
            // writeToParcel writes them.
            return ArrowStyle(if (parcel.readInt() == 0) null else parcel.readInt())
        }

        override fun newArray(size: Int): Array<ArrowStyle?> {
            return arrayOfNulls(size)
        }
    }

}
