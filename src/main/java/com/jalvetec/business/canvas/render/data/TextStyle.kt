/*
 * A mutable, parcelable set of text formatting values: optional font, size, color, four decoration
 * flags, alignment, line and character spacing, and list style. `set` overwrites every constructor
 * field in place from another style. `writeToParcel` and `CREATOR.createFromParcel` must write and
 * read fields in exactly the same order.
 */
package com.jalvetec.business.canvas.render.data

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class TextStyle(
    var fontStyle: FontStyle?,
    var textSize: Float,
    var textColor: Int,
    var bold: Boolean,
    var italic: Boolean,
    var underline: Boolean,
    var strikethrough: Boolean,
    var align: TextAlign,
    var lineSpacingExtra: Float = 1.2f,
    var charSpacingExtra: Float = 0f,
    var listStyle: ListStyle
) : Parcelable {
    /**
     * Lazily captures `textSize` on the first read while the stored value is still 0f, then keeps
     * it even if `textSize` changes later. For example, a first read at size 24f returns 24f from
     * then on. It is not parcelled or copied by `set`.
     */
    var initTextSize: Float = 0f
        get() {
            if (field == 0f) {
                field = textSize
            }
            return field
        }

    /**
     * Only `fontStyle` gets a fresh copy; all other fields are assigned directly from `newStyle`.
     */
    fun set(newStyle: TextStyle) {
        this.fontStyle = newStyle.fontStyle?.copy()
        this.textSize = newStyle.textSize
        this.textColor = newStyle.textColor
        this.bold = newStyle.bold
        this.italic = newStyle.italic
        this.underline = newStyle.underline
        this.strikethrough = newStyle.strikethrough
        this.align = newStyle.align
        this.lineSpacingExtra = newStyle.lineSpacingExtra
        this.charSpacingExtra = newStyle.charSpacingExtra
        this.listStyle = newStyle.listStyle
    }

    /**
     * `charSpacingExtra` is in thousandths of the text size, so size 40f with extra 50f gives 40 ×
     * 0.05 = 2f.
     */
    val charSpacing: Float get() {
        return textSize * (charSpacingExtra / 1000f)
    }

    /**
     * The same thousandths ratio without the size factor, so 50f gives 0.05f.
     */
    val paintCharSpacingExtra: Float get() {
        return charSpacingExtra / 1000f
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A 0 or 1 flag comes before the optional font, so the reader knows whether a `FontStyle`
        // follows.
        if (fontStyle == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            fontStyle?.writeToParcel(parcel, flags)
        }
        parcel.writeFloat(textSize)
        parcel.writeInt(textColor)
        parcel.writeInt(if (bold) 1 else 0)
        parcel.writeInt(if (italic) 1 else 0)
        parcel.writeInt(if (underline) 1 else 0)
        parcel.writeInt(if (strikethrough) 1 else 0)
        // Enums are written by name, and `valueOf` on read throws if the name is not a constant.
        parcel.writeString(align.name)
        parcel.writeFloat(lineSpacingExtra)
        parcel.writeFloat(charSpacingExtra)
        parcel.writeString(listStyle.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TextStyle> {
        override fun createFromParcel(parcel: Parcel): TextStyle {
            // Arguments are read in the order `writeToParcel` wrote them, so reordering either
            // side misreads every later field.
            return TextStyle(
                if (parcel.readInt() == 0) null else parcelableCreator<FontStyle>().createFromParcel(parcel),
                parcel.readFloat(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                TextAlign.valueOf(parcel.readString()!!),
                parcel.readFloat(),
                parcel.readFloat(),
                ListStyle.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<TextStyle?> {
            return arrayOfNulls(size)
        }
    }
}
