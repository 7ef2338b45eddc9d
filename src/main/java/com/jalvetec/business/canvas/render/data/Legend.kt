package com.jalvetec.business.canvas.render.data

import java.util.ArrayList

/**
 * 图例
 *
 * show 是否展示
 * textColor 文字颜色
 * textFontFamily 字体类型
 * textFontName 字体名
 * textFontUrl 字体链接
 * textFontSize 字体尺寸
 * colorType 颜色模式
 * singleItemColor 单系列固定颜色
 * singleItemColorType 单系列渐变性类型
 * singleItemGradientColor 单系列渐变颜色
 * itemStyle 多系列配置模式
 * suggestColorIndex 建议颜色索引
 * */
data class Legend(
        var show:Boolean,
        val textColor:String,
        val textFontFamily:String,
        val textFontName:String?,
        val textFontUrl:String,
        val textFontSize:Int,
        val colorType:Int,
        val singleItemColor:String,
        val singleItemColorType:Int,
        val singleItemGradientColor:String,
        val itemStyle:ArrayList<LegendItemStyle>,
        val suggestColorIndex:Int?
)
