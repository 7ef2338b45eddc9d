/*
 * Carries one user material record between Android components by flattening it into a Parcel and
 * rebuilding it from one. writeToParcel writes the fields in a fixed sequence and CREATOR reads
 * them back in exactly that sequence, so both must change together. A nullable UserInfo is
 * preceded by a presence marker, and the two Boolean flags travel as ints.
 */
package com.jalvetec.business.model

import android.os.Parcel
import android.os.Parcelable

data class UserMaterialBean(var id: String ?= null
                            , var userId: String ?= null
                            , var url: String ?= null
                            , var state: Int = 0
                            , var isPass: Int = 0
                            , var isPrivate: Int = 0
                            , var share: Int = 0
                            , var platform: Int = 0
                            , var fileType: Int = 0
                            , var createTime: Long = 0
                            , var shareTime: Long = 0
                            , var thumbnailUrl: String ?= null
                            , var size: Int = 0
                            , var userInfo: UserInfo ?= null
                            , var localPath: String ?= null
                            , var isUploading : Boolean = false
                            , var isEmptyItem : Boolean = false): Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserMaterialBean> = object : Parcelable.Creator<UserMaterialBean> {
            // Constructor arguments are evaluated left to right, so each read lines up with the
            // write at the same position in writeToParcel; for example, the fourteenth value reads
            // the presence marker and, if it is non-zero, the nested UserInfo consumes its own
            // data before localPath is read.
            override fun createFromParcel(parcel: Parcel): UserMaterialBean = UserMaterialBean(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readInt(),
                    if (parcel.readInt() == 0) null else UserInfo.CREATOR.createFromParcel(parcel),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0
            )

            override fun newArray(size: Int): Array<UserMaterialBean?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(id)
        writeString(userId)
        writeString(url)
        writeInt(state)
        writeInt(isPass)
        writeInt(isPrivate)
        writeInt(share)
        writeInt(platform)
        writeInt(fileType)
        writeLong(createTime)
        writeLong(shareTime)
        writeString(thumbnailUrl)
        writeInt(size)
        // Writing 0 or 1 first lets the reader tell an absent UserInfo from present data without
        // attempting to parse it.
        if (userInfo == null) {
            writeInt(0)
        } else {
            writeInt(1)
            userInfo!!.writeToParcel(this,flags)
        }
        writeString(localPath)
        // Booleans are stored as 1 or 0, and the reader treats any non-zero int as true.
        writeInt(if (isUploading) 1 else 0)
        writeInt(if (isEmptyItem) 1 else 0)
        Unit
    }
}
