/*
 * A Parcelable font record holding sid, name and a nullable URL; Parcelize generates the parcel
 * code.
 */
package com.jalvetec.business.canvas.render.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class FontStyle(var fontSid:String,
                     var fontName:String,
                     var fontUrl:String?): Parcelable
