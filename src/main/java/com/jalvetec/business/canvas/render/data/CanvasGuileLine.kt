/*
 * Guide-line flags, each a distinct bit, packed into one Int mask. inBits tests this flag, addBit
 * sets it and removeBit clears it, leaving other bits unchanged.
 */
package com.jalvetec.business.canvas.render.data

enum class CanvasGuileLine(val value: Int) {
    VerticalTopGuile(1 shl 0),
    VerticalCenterGuile(1 shl 1),
    VerticalBottomGuile(1 shl 2),
    HorizontalLeftGuile(1 shl 3),
    HorizontalCenterGuile(1 shl 4),
    HorizontalRightGuile(1 shl 5);


    fun inBits(value: Int): Boolean {
        return value.and(this.value) == this.value
    }

    fun addBit(value: Int) : Int{
        return value or this.value
    }

    fun removeBit(value: Int) : Int{
        // Example: mask 3 with VerticalTopGuile (1) gives 2.
        return value and this.value.inv()
    }

}
