package com.jalvetec.business.ui.materialSelector

//类型 0便签夹 2001 文字 2002 图标 2003 形状 2004线段 2005插画 2006照片 2007动画 2008背景 2009图表 2010 主题 2011特效 2012 模型
object ApiMaterialType {
    /**
     * The value 0 is paired with the first entry in the list above.
     */
    const val TYPE_MASK = 0
    const val TYPE_TEXT = 2001
    const val TYPE_ICON = 2002
    const val TYPE_SHAPE = 2003
    const val TYPE_LINE = 2004
    const val TYPE_ILLUSTRATION = 2005
    const val TYPE_PHOTO = 2006
    const val TYPE_DYNAMIC = 2007
    const val TYPE_BACKGROUND = 2008
    const val TYPE_CHART = 2009
    const val TYPE_THEME = 2010
    const val TYPE_SPECIAL = 2011
    const val TYPE_MODEL = 2012
    const val TYPE_FONT = 2015
    const val TYPE_PHOTO_FRAME = 2017
    /**
     * Background sub-types are Strings, unlike the Int codes above, so compare them as text.
     */
    const val TYPE_BACKGROUND_NORMAL = "0"  //普通背景
    const val TYPE_BACKGROUND_COLOR = "4"
}
