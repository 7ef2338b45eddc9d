/*
 * Pairs two Int picture values; the data class supplies equality and copy.
 */
package com.jalvetec.business.model

data class GuideBean(var guidePic: Int, var subPic: Int)
