/*
 * A read-only set of eight integer filter settings, compared and copied by value as a data class.
 */
package com.jalvetec.business.model

data class FilterBean(val fuzzy: Int,
                      val brightness: Int,
                      val contrast: Int,
                      val saturation: Int,
                      val grayscale: Int,
                      val hue: Int,
                      val reverseColor: Int,
                      val warm: Int)
