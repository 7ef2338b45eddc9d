/*
 * Rounds a number to num decimals; Locale.US keeps '.' as the separator so toFloat can parse it.
 */
package com.jalvetec.laihuapublic.ext

import java.util.Locale

fun Float.saveDecimal(num: Int) = "%.${num}f".format(Locale.US, this).toFloat()

fun Double.saveDecimal(num: Int) = "%.${num}f".format(Locale.US, this).toFloat()
