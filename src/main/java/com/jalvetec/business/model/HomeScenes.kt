/*
 * Holds one scene record, with optional child scenes in items, and implements Parcelable so it can
 * be passed through Android Parcels. Parcel order matters: the parcel constructor must read fields
 * in the same order and with the same types that writeToParcel writes them, and child lists go
 * through CREATOR recursively.
 */
package com.jalvetec.business.model

import android.os.Parcel
import android.os.Parcelable

/**
 * id--> string   题材id
pid--> string   题材pid
name--> string 场景名字
ENname-->string 场景英文名字
type-->int 场景类型
linkUrl-->string 场景链接
hotSearch-->int 是否侧边热搜
isCommerical-->int 是否商用
direction-->int 渲染方向
 */
data class HomeScenes(
    var id: String?,
    var pid: String?,
    var name: String?,
    var ENname: String?,
    var type: Int,
    var linkUrl: String?,
    var hotSearch: Int,
    var closet: Int,
    var iconUrl: String?,
    var isCommerical: Int,
    var direction: Int,
    var description: String?,
    var items: List<HomeScenes>?
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them. A mismatch would shift every
     * later value. createTypedArrayList gives null when a null list was written.
     */
    constructor(parcel: Parcel) : this(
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
        parcel.createTypedArrayList(CREATOR)
    ) {
    }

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
        // Each child scene is written with its own writeToParcel and rebuilt through CREATOR on
        // read, so nesting of any depth round-trips.
        parcel.writeTypedList(items)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HomeScenes> {
        override fun createFromParcel(parcel: Parcel): HomeScenes {
            return HomeScenes(parcel)
        }

        override fun newArray(size: Int): Array<HomeScenes?> {
            return arrayOfNulls(size)
        }
    }

}
