/*
 * Holds one design template's fields and passes them between Android components as a Parcelable.
 * writeToParcel flattens the fields in constructor order, and CREATOR rebuilds the object by
 * reading them back in that same order, so the two must change together. needPay combines
 * BeanPayType's VIP check with the purchase flag.
 */
package com.jalvetec.business.model

import android.os.Parcel
import android.os.Parcelable

data class DesignTemplate(
    var id: String?,
    var title: String?,
    var thumbnailUrl: String?,
    var currency: Int = 0,
    var price: String? = null,
    var isPass: Int = 0,
    var direction: Int = 0,
    var templateType: Int = 0,
    var timesOfUse: Int = 0,
    var timesOfBrowse: Int = 0,
    var payType: Int? = 0,
    var isBought: Int? = 0,
    var data: String?,
    var createTime: String? = "",
    var isCommerical: Int = 0,
    var templateCategory: TemplateCategory? = null,
    var isFavorited: Int = 0,
    var userInfo: UserInfoData? = null,
    val checkId: String,
    val duration: Int,
    val isPrivate: Int,
    val timesOfFavorite: Int,
    val timesOfGreat: Int,
    val type: Int,
    val userId: Int,
    val videoUrl: String,
    var description: String?
) : Parcelable {

    /**
     * A null isBought counts as not bought, so a VIP template with isBought null needs pay, while
     * any nonzero isBought clears it.
     */
    fun needPay(): Boolean {
        return isVip() && (isBought ?: 0) == 0
    }

    fun isVip(): Boolean {
        return BeanPayType.isVip(payType)
    }

    /**
     * A field added or moved here must be matched in createFromParcel, or every later read shifts.
     * Strings go straight through writeString, which records null itself, so they carry no marker.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(thumbnailUrl)
        parcel.writeInt(currency)
        parcel.writeString(price)
        parcel.writeInt(isPass)
        parcel.writeInt(direction)
        parcel.writeInt(templateType)
        parcel.writeInt(timesOfUse)
        parcel.writeInt(timesOfBrowse)
        // For payType 2 this writes 1 then 2, and for null it writes only 0, so the reader takes a
        // second int only after a 1.
        if (payType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(payType!!)
        }
        if (isBought == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(isBought!!)
        }
        parcel.writeString(data)
        parcel.writeString(createTime)
        parcel.writeInt(isCommerical)
        // The nested object writes its fields inline, so the reader passes the parcel to
        // TemplateCategory.CREATOR right after the marker.
        if (templateCategory == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            templateCategory!!.writeToParcel(parcel, flags)
        }
        parcel.writeInt(isFavorited)
        if (userInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            userInfo!!.writeToParcel(parcel, flags)
        }
        parcel.writeString(checkId)
        parcel.writeInt(duration)
        parcel.writeInt(isPrivate)
        parcel.writeInt(timesOfFavorite)
        parcel.writeInt(timesOfGreat)
        parcel.writeInt(type)
        parcel.writeInt(userId)
        parcel.writeString(videoUrl)
        parcel.writeString(description)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DesignTemplate> {
        // Nullable values are preceded by a 0/1 presence marker
        override fun createFromParcel(parcel: Parcel): DesignTemplate {
            // Arguments are positional in constructor order. checkId and videoUrl are non-null
            // properties, so they are always written as strings and read back with !!.
            return DesignTemplate(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                if (parcel.readInt() == 0) null else TemplateCategory.CREATOR.createFromParcel(parcel),
                parcel.readInt(),
                if (parcel.readInt() == 0) null else UserInfoData.CREATOR.createFromParcel(
                    parcel
                ),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()
            )
        }

        /**
         * Gives the framework an array of nulls to fill when it unparcels arrays of templates.
         */
        override fun newArray(size: Int): Array<DesignTemplate?> {
            return arrayOfNulls(size)
        }
    }
}
