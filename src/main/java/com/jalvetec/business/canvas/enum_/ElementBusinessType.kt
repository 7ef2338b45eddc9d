/*
 * Maps element business categories to stable Int codes and, through toApiMaterialType, to a second
 * set of material type codes.
 */
package com.jalvetec.business.canvas.enum_

import java.io.Serializable

/**
 * 业务元素类型
 */
enum class ElementBusinessType(val value: Int) : Serializable {
    BUSINESS_TYPE_NONE(-1), //无效类型
    BUSINESS_TYPE_ICON(0), //图标
    BUSINESS_TYPE_PHOTO(1), //照片
    BUSINESS_TYPE_SHAPE(2), //形状
    BUSINESS_TYPE_ILLUSTRATION(3), //插图
    BUSINESS_TYPE_LINE(4), //线条
    BUSINESS_TYPE_DYNAMIC(5), //动态元素
    BUSINESS_TYPE_TEXT(6), //字体（字幕）
    BUSINESS_TYPE_CHART(7), // 图表
    BUSINESS_TYPE_PHOTO_FRAME(8), // 相框
    BUSINESS_TYPE_CUSTOM(100), //自定义元素
    /**
     * -1001 keeps this separate from NONE's -1, so valueOf(-1001) returns USER_TYPE_BG.
     */
    USER_TYPE_BG(-1001) //仅作为标识

    ;

    /**
     * Returns null for NONE, CUSTOM and USER_TYPE_BG, so callers must handle types with no
     * material code. For example, TEXT gives 2001.
     */
    fun toApiMaterialType(): Int? {
        return when(this) {
            BUSINESS_TYPE_ICON -> { 2002 }
            BUSINESS_TYPE_PHOTO -> { 2006 }
            BUSINESS_TYPE_SHAPE -> { 2003 }
            BUSINESS_TYPE_ILLUSTRATION -> { 2005 }
            BUSINESS_TYPE_LINE -> { 2004 }
            BUSINESS_TYPE_DYNAMIC -> { 2007 }
            BUSINESS_TYPE_TEXT -> { 2001 }
            BUSINESS_TYPE_CHART -> { 2009 }
            BUSINESS_TYPE_PHOTO_FRAME -> { 2017 }
            else -> { null }
        }
    }
    companion object {
        /**
         * Overloads the generated valueOf(String) and searches values() one by one. A null or
         * unknown code falls back to BUSINESS_TYPE_NONE, so valueOf(42) gives NONE.
         */
        fun valueOf(value: Int?): ElementBusinessType {
            val business = value?.let { value ->
                values().find { it.value == value }
            }
            return business ?: BUSINESS_TYPE_NONE
        }
    }
}
