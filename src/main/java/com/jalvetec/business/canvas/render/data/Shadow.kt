/*
 * Plain value holder for an element's shadow settings. Its equals compares every constructor
 * field, matching the fields the generated data class hashCode uses.
 */
package com.jalvetec.business.canvas.render.data

data class Shadow(val show: Boolean,
                  val color: String,
                  val distance: Int,
                  val blur: Int,
                  val angle: Int,
                  val offsetX:Float,
                  val offsetY:Float){

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Shadow) return false

        if (show != other.show) return false
        if (color != other.color) return false
        if (distance != other.distance) return false
        if (blur != other.blur) return false
        if (angle != other.angle) return false
        // Floats are compared with compareTo rather than ==.
        if (offsetX.compareTo(other.offsetX) != 0) return false
        if (offsetY.compareTo(other.offsetY) != 0) return false

        return true
    }


}
