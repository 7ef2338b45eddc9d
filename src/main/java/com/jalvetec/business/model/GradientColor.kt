/*
 * Describes a gradient as an angle plus parallel arrays of colour ints and stop positions, and can
 * be passed between Android components as a Parcelable. The data class's generated equals,
 * hashCode and toString would treat the arrays by reference, so they are overridden to use
 * java.util.Arrays and work on the array contents. writeToParcel and CREATOR must write and read
 * the four fields in the same order.
 */
package com.jalvetec.business.model

import android.os.Parcel
import android.os.Parcelable

import java.util.Arrays

data class GradientColor(
    var angle: Int = 0,
    val colorList: IntArray,
    val positionList: FloatArray,
    val size: Int
) : Parcelable {
    override fun equals(other: Any?): Boolean {
        return other is GradientColor && angle == other.angle && Arrays.equals(
            colorList,
            other.colorList
        ) && Arrays.equals(positionList, other.positionList) && size == other.size
    }

    override fun hashCode(): Int {
        var result = angle
        // Each step multiplies by 31 and adds the next field, covering the same fields that equals
        // checks, so equal gradients get equal hashes.
        result = 31 * result + Arrays.hashCode(colorList)
        result = 31 * result + Arrays.hashCode(positionList)
        result = 31 * result + size
        return result
    }

    override fun toString(): String {
        return "GradientColor(angle=$angle, colorList=${Arrays.toString(colorList)}, positionList=${Arrays.toString(positionList)}, size=$size)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(angle)
        out.writeIntArray(colorList)
        out.writeFloatArray(positionList)
        out.writeInt(size)
    }

    companion object {
        /**
         * Builds a zero-angle gradient with zero-filled arrays of the given length; for example,
         * size 3 gives three colours of 0 and three positions of 0f.
         */
        fun gradientColorOf(size: Int) = GradientColor(
            angle = 0,
            colorList = IntArray(size),
            positionList = FloatArray(size),
            size = size
        )
        @JvmField
        val CREATOR: Parcelable.Creator<GradientColor> =
            object : Parcelable.Creator<GradientColor> {
                override fun createFromParcel(parcel: Parcel): GradientColor {
                    // Reads the fields in writeToParcel's order: angle, colours, positions, then
                    // size.
                    return GradientColor(
                        parcel.readInt(), parcel.createIntArray(), parcel.createFloatArray(),
                        parcel.readInt()
                    )
                }

                override fun newArray(size: Int): Array<GradientColor?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
