/*
 * A Parcelable category record that can nest child records in items, so a whole tree travels
 * through one Parcel. writeToParcel writes the fields in constructor order and recurses into each
 * child. CREATOR.createFromParcel reads them back in that same order, recursing for the children.
 * Any change to the field list must change both methods identically, or every later field is read
 * misaligned.
 */
package com.jalvetec.business.model

import android.os.Parcel
import android.os.Parcelable

data class CategoryBean(
    var id: String? = null,
    var pid: String? = null,
    var name: String?,
    var ENname: String? = null,
    var type: Int = 0,
    var linkUrl: String? = null,
    var hotSearch: Int = 0,
    var closet: Int = 0,
    var iconUrl: String? = null,
    var isCommerical: Int = 0,
    var direction: Int = 0,
    var description: String? = null,
    var items: List<CategoryBean>? = null,
    var realName: String? = null
):Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(pid)
        parcel.writeString(name)
        parcel.writeString(ENname)
        parcel.writeInt(type)
        parcel.writeString(linkUrl)
        parcel.writeInt(hotSearch)
        parcel.writeInt(closet)
        parcel.writeString(iconUrl)
        parcel.writeInt(isCommerical)
        parcel.writeInt(direction)
        parcel.writeString(description)
        // A 0 or 1 flag comes before the list so the reader can tell null apart from empty; an
        // empty list writes 1, then a size of 0.
        if(items == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            // Children are written inline right after the count, depth first; a list of 2 yields
            // flag 1, count 2, then each child's full field sequence.
            parcel.writeInt(items!!.size)
            items!!.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        // realName is written after the children, so the reader must finish the nested list before
        // reading it.
        parcel.writeString(realName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CategoryBean> {
        override fun createFromParcel(parcel: Parcel): CategoryBean {
            return CategoryBean(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                // a zero flag marks a null list
                if (parcel.readInt() == 0) null else mutableListOf<CategoryBean>().apply {
                    val size = parcel.readInt()
                    for (i in 0 until size){
                        this.add(CREATOR.createFromParcel(parcel))
                    }
                },
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<CategoryBean?> {
            return arrayOfNulls(size)
        }
    }
}
