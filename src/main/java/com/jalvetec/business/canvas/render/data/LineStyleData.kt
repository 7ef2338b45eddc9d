/*
 * Holds a line's stroke width, dash style, fill string, optional start and end arrow styles, and
 * the resolved color int, and lets them travel in a Parcel. Fields are written and read in the
 * same fixed order. Each nullable arrow style is preceded by an int flag, so the reader knows
 * whether arrow data follows.
 */
package com.jalvetec.business.canvas.render.data

import android.os.Parcel
import android.os.Parcelable

data class LineStyleData(
    var strokeWidth: Float = 10.0f, //线条宽度（像素）
    var strokeDash: Int = LineRenderData.lineSolid, //线条样式（虚线，点线，实线等等）
    var fill: String? = "#000000",
    var startStyle: ArrowStyle? = ArrowStyle(),
    var endStyle: ArrowStyle? = ArrowStyle(),
    var defaultColor: Int = 0
) : Parcelable {
    /**
     * Reads in exactly the order writeToParcel writes. A flag of 0 yields a null arrow style
     * without consuming any arrow data.
     */
    constructor(parcel: Parcel) : this(
        parcel.readFloat(),
        parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() != 0) ArrowStyle.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) ArrowStyle.createFromParcel(parcel) else null,
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(strokeWidth)
        parcel.writeInt(strokeDash)
        parcel.writeString(fill)
        // Writes 1 followed by the arrow's own data, or only 0 for null. Changing this order would
        // misalign every later read.
        startStyle.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }
        endStyle.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }
        // Written last to match the final readInt in the Parcel constructor.
        parcel.writeInt(defaultColor)

    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes the static CREATOR field that Parcelable requires.
     */
    companion object CREATOR : Parcelable.Creator<LineStyleData> {
        override fun createFromParcel(parcel: Parcel): LineStyleData {
            return LineStyleData(parcel)
        }

        override fun newArray(size: Int): Array<LineStyleData?> {
            return arrayOfNulls(size)
        }
    }
}
