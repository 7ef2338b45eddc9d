/*
 * A float wrapper whose equals accepts another value within 1 of this one's rounded value, so 2.4
 * matches 1.0 through 3.0.
 */
package com.jalvetec.business.canvas.render.data

import kotlin.math.roundToInt

class Approximation(val value : Float){

    private val roundValue = value.roundToInt().toFloat()

    override fun equals(other: Any?): Boolean {
        return other != null && other is Approximation && roundValue - 1 <= other.value && other.value <= roundValue + 1
    }

    /**
     * Kept constant so that instances equals treats as equal never hash differently.
     */
    override fun hashCode(): Int {
        return 0
    }
}
