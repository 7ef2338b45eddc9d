/*
 * Names the kind of selection whose settings menu is shown: one value per element kind, plus
 * values for no selection, a locked canvas and the canvas itself.
 */
package com.jalvetec.business.ui.common

enum class MenuType {

    /**
     * 未选中元素
     */
    MENU_NONE,

    /**
     * 画布锁定
     */
    MENU_LOCKED,

    /**
     * 选中画布
     */
    MENU_CANVAS,

    /**
     * 选中图片或蒙版
     */
    MENU_IMAGE_SETTING,

    /**
     * 选中文字
     */
    MENU_TEXT_SETTING,

    /**
     * 选中线段
     */
    MENU_LINE_SETTING,

    /**
     * 选中形状
     */
    MENU_SHAPE_SETTING,

    /**
     * 图标
     */
    MENU_ICON_SETTING,

    /**
     * 选中动态元素
     */
    MENU_DYNAMIC_SETTING,

    /**
     * 图表
     */
    MENU_CHART_SETTING,


    /**
     * 视频
     */
    MENU_VIDEO_SETTING,

    /**
     * 非图片素材图层
     */
    MENU_MY_MATERIAL_OTHER_SETTING,
    /**
     * 组合元素菜单
     */
    MENU_GROUP_SETTING,

    /**
     * 摄影替换large图背景下的抠图菜单
     */
    MENU_MATTING_BG_SETTING;

    /**
     * Only MENU_NONE and MENU_CANVAS return false, so MENU_LOCKED counts as a render menu.
     */
    fun isRenderMenu(): Boolean = this != MENU_NONE && this != MENU_CANVAS
}
