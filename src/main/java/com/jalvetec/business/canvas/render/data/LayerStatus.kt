/*
 * Tracks an item's place in a stack of maxSize layers, where index 0 is the bottom and maxSize - 1
 * the top. Each move clamps the index back into that range. The pair is Parcelable, so both ints
 * are written to and read back from a Parcel.
 */
package com.jalvetec.business.canvas.render.data

import android.os.Parcel
import android.os.Parcelable

data class LayerStatus(var currentIndex: Int, var maxSize: Int) : Parcelable {

    /**
     * 是否在顶层
     */
    fun isTopLayer() = currentIndex >= maxSize - 1

    /**
     * 是否在底层
     */
    fun isBottomLayer() = currentIndex <= 0

    /**
     * Keeps the index within 0..maxSize-1; for example, maxSize 3 and index 4 becomes 2.
     */
    private fun adjustCurrentIndex() {
        if (currentIndex < 0) {
            currentIndex = 0
        } else if (currentIndex > maxSize - 1) {
            currentIndex = maxSize - 1
        }
    }

    /**
     * 增加图层
     */
    fun increaseLayer() {
        currentIndex++
        adjustCurrentIndex()
    }

    /**
     * 降低图层
     */
    fun decreaseLayer() {
        currentIndex--
        adjustCurrentIndex()
    }

    /**
     * 置于底部
     */
    fun toBottomLayer() {
        currentIndex = 0
        adjustCurrentIndex()
    }

    /**
     * 置于顶部
     */
    fun toTopLayer() {
        currentIndex = maxSize - 1
        adjustCurrentIndex()
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(currentIndex)
        out.writeInt(maxSize)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LayerStatus> {
        override fun createFromParcel(parcel: Parcel): LayerStatus {
            // Arguments are evaluated left to right, so the reads follow writeToParcel's order:
            // currentIndex, then maxSize.
            return LayerStatus(parcel.readInt(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<LayerStatus?> {
            return arrayOfNulls(size)
        }
    }
}
