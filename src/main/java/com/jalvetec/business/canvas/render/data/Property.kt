/*
 * Holds the render properties of one canvas element: an id, a map of sid strings keyed by a type
 * code, the business type, a watermark flag, z-order, alpha and a lock state. Values come in from
 * parsed JSON through setFromJson or are copied from another instance with set. The update and get
 * helpers read and write the sid map under fixed type codes. writeToParcel and CREATOR must keep
 * the same field order for parceling to work.
 */
package com.jalvetec.business.canvas.render.data

import android.os.Parcel
import android.os.Parcelable
import com.jalvetec.business.canvas.enum_.ElementBusinessType
import com.jalvetec.business.canvas.enum_.MaterialSidType
import com.jalvetec.business.model.SpriteData
import com.jalvetec.business.model.StructData
import java.util.UUID

data class Property(var id: String = randomUUID(),
                    val sid: HashMap<String, String> = HashMap(),
                    var bType: ElementBusinessType = ElementBusinessType.BUSINESS_TYPE_NONE,
                    var watermark: Boolean = false,
                    var zIndex:Int = 0,
                    var alpha:Float = 1f,
                    var state:Int = STATE_NORMAL): Parcelable {
    companion object {
        const val STATE_NORMAL = 0
        const val STATE_LOCKED = 1
        @JvmField
        val CREATOR: Parcelable.Creator<Property> = object : Parcelable.Creator<Property> {
            // Reads fields in exactly the order writeToParcel writes them, so a change to either
            // side must be mirrored in the other; the !! calls throw if a string read back is
            // null.
            override fun createFromParcel(parcel: Parcel): Property {
                val id = parcel.readString()!!
                val sidSize = parcel.readInt()
                val sid = HashMap<String, String>(sidSize)
                for (i in 0 until sidSize) {
                    val key = parcel.readString()!!
                    val value = parcel.readString()!!
                    sid[key] = value
                }
                // valueOf throws IllegalArgumentException if the stored name no longer matches a
                // constant.
                val bType = ElementBusinessType.valueOf(parcel.readString()!!)
                val watermark = parcel.readInt() != 0
                val zIndex = parcel.readInt()
                val alpha = parcel.readFloat()
                val state = parcel.readInt()
                return Property(id, sid, bType, watermark, zIndex, alpha, state)
            }

            override fun newArray(size: Int): Array<Property?> {
                return arrayOfNulls(size)
            }
        }

        fun randomUUID(): String {
            return UUID.randomUUID().toString()
        }
    }
    /**
     * Clamps into [0, 1], so 1.5 stores 1f and -0.2 stores 0f; writing alpha directly skips this
     * clamp.
     */
    var alphaValue
        get() = alpha
        set(value) {
            when{
                value < 0 -> alpha = 0f
                value > 1 -> alpha = 1f
                else -> alpha = value
            }
        }
    /**
     * Clamps a copy of alpha, then scales to 0..255 with truncation, so 0.5 gives 127 and 1.2
     * gives 255.
     */
    val alphaInt:Int
        get()  {
            val temp = when{
                alpha < 0 -> 0f
                alpha > 1 -> 1f
                else -> alpha
            }
            return (temp * 255).toInt()
        }

    /**
     * Each helper writes one fixed key ("0" material, "1" text effect, "2" font, "3" mask, "4"
     * filter), replacing any earlier sid stored under that key.
     */
    fun updateMaterialSid(materialSid: String){
        updateRenderSid("0", materialSid)
    }

    fun updateTextFontSid(sid: String){
        updateRenderSid("2", sid)
    }

    fun updateTextEffectSid(sid: String){
        updateRenderSid("1", sid)
    }

    fun updateImageMaskSid(sid: String){
        updateRenderSid("3", sid)
    }

    fun updateFilterSid(sid: String){
        updateRenderSid("4", sid)
    }

    private fun updateRenderSid(type: String, materialSid: String){
        sid[type] = materialSid
    }

    val materialSid: String
        get() = getRenderSid("0")

    val filterSid: String
        get() = getRenderSid("4")

    /**
     * A missing key yields an empty string instead of null.
     */
    private fun getRenderSid(type: String): String{
        return sid[type] ?: ""
    }

    @Suppress("UNCHECKED_CAST")
    fun set(property: Property){
        id = property.id
        sid.clear()
        sid.putAll(property.sid)
        bType = property.bType
        zIndex = property.zIndex
        alpha = property.alpha
        state = property.state
        watermark = property.watermark
    }

    // Each entry is [sid, type]; only known types are kept, keyed by type
    fun setSid(sidList: ArrayList<ArrayList<String>>) {
        // Each entry must hold at least two strings or indexing throws; a later entry with the
        // same type overwrites an earlier one.
        for (i in sidList) {
            if (MaterialSidType.SID_VALUE_LIST.contains(i[1])) {
                sid[i[1]] = i[0]
            }
        }
    }

    /**
     * Sets watermark once any stored sid value is in the list; it never clears the flag back to
     * false.
     */
    fun checkWatermarkFlag(chargeSidList: List<String>) {
        for (key in sid.values) {
            if (key in chargeSidList) {
                watermark = true
                break
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun setFromJson(spriteData: SpriteData, structData: StructData?){
        spriteData.sid?.let { sidList ->
            if (sidList is ArrayList<*>) {
                setSid(sidList as ArrayList<ArrayList<String>>)
            }
        }
        bType = spriteData.bType?.let { ElementBusinessType.valueOf(it) }?: ElementBusinessType.BUSINESS_TYPE_NONE
        structData?.let {
            try {
                zIndex = it.zIndex
                state = (it.state[0] as Number).toInt()
                val surface = it.surface[2] as List<*>
                alpha = (surface[0] as Number).toFloat()
            }catch (e: Exception){
                e.printStackTrace()
            }
        }
    }

    fun isLocked() = state == STATE_LOCKED

    /**
     * Equality uses only sid, bType, zIndex and alpha; id, watermark and state are ignored, so two
     * elements with different ids can compare equal.
     */
    override fun equals(other: Any?) = other is Property &&
            sid == other.sid &&
            bType == other.bType &&
            zIndex == other.zIndex &&
            alpha == other.alpha

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Combines the same four fields as equals, so equal instances produce equal hash codes.
     */
    override fun hashCode(): Int {
        var result = sid.hashCode()
        result = 31 * result + bType.hashCode()
        result = 31 * result + zIndex
        result = 31 * result + alpha.hashCode()
        return result
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(id)
            writeInt(sid.size)
            for ((key, value) in sid) {
                writeString(key)
                writeString(value)
            }
            writeString(bType.name)
            writeInt(if (watermark) 1 else 0)
            writeInt(zIndex)
            writeFloat(alpha)
            writeInt(state)
        }
    }

    override fun toString(): String {
        return "Property(id=$id, sid=$sid, bType=$bType, watermark=$watermark, zIndex=$zIndex, alpha=$alpha, state=$state)"
    }


}
