/*
 * Enumerates the dialog types that CanvasDialogOperation and CanvasDialogData refer to. Entries
 * are grouped by the editing area they serve, and an entry without its own comment belongs to the
 * group whose comment sits above it.
 */
package com.jalvetec.business.ui.common

enum class DialogType {

    /**
     * Stands for no dialog. Because it is declared first, its ordinal is 0.
     */
    DIALOG_NONE,

    /**
     * 画布背景设置弹框
     */
    DIALOG_CANVAS_BACKGROUND,

    /**
     * 最近使用颜色弹框
     */
    DIALOG_BG_RECENT_COLOR,

    /**
     * 选择文字颜色等弹框
     */
    DIALOG_SELECT_COLOR,

    /**
     * 颜色选择弹框
     */
    DIALOG_COLOR_PICKER,

    /**
     * 选择字体弹框
     */
    DIALOG_SELECT_FONT,

    /**
     * 最近使用颜色弹框
     */
    DIALOG_TEXT_RECENT_COLOR,

    /**
     * 文字特效颜色对话框
     */
    DIALOG_TEXT_EFFECT_RECENT_COLOR,

    /**
     * 裁切设置弹框
     */
    DIALOG_TAILOR_SETTING,

    /**
     * 更换滤镜弹框
     */
    DIALOG_CHANGE_FILTER,

    /**
     * 滤镜调参弹框
     */
    DIALOG_ADJUST_FILTER_PARAMETER,

    /**
     * 参考线设置弹框
     */
    DIALOG_REFERENCE_LINE,

    /**
     * 图层操作弹框
     */
    DIALOG_LAYER_OPERATE,

    /**
     * 添加素材分类弹框
     */

    DIALOG_ADD_ILLUSTRATION,
    /**
     * This entry and the ones that follow continue the add-material category group begun by
     * DIALOG_ADD_ILLUSTRATION.
     */
    DIALOG_ADD_PHOTO,
    DIALOG_ADD_DYNAMIC,
    DIALOG_ADD_BACKGROUND,
    DIALOG_ADD_TEXT,
    DIALOG_ADD_LINE,
    DIALOG_ADD_SHAPE,
    DIALOG_ADD_ICON,
    DIALOG_ADD_MASK,
    DIALOG_ADD_CHART,
    DIALOG_ADD_MY_MATERIAL,
    DIALOG_ADD_TEMPLATE,
    DIALOG_ADD_PHOTO_FRAME,


    /**
     * 组件翻转
     */
    DIALOG_FLIP,


    /**
     * 选择文件输出格式弹框
     */
    DIALOG_EXPORT_FILE_SELECT_TYPE,

    /**
     * 自定义文件名
     */
    DIALOG_SAVE_FILE,


    /**
     * 线段编辑弹框
     */
    DIALOG_LINE_STYLE,
    /**
     * Continues the line-editing group started by DIALOG_LINE_STYLE.
     */
    DIALOG_LINE_START_END,
    DIALOG_LINE_FILL_COLOR,

    /**
     * 文本相关弹框
     */
    DIALOG_TEXT_ADD_TEXT,
    /**
     * Continues the text dialog group started by DIALOG_TEXT_ADD_TEXT.
     */
    DIALOG_TEXT_CHANGE_STYLE,
    DIALOG_TEXT_TYPE_SET,
    DIALOG_TEXT_EFFECT,
    DIALOG_TEXT_EFFECT_SETTING,


    /**
     * 形状设置
     */
    DIALOG_SHAPE_TRANSPARENCY,
    /**
     * Continues the shape settings group started by DIALOG_SHAPE_TRANSPARENCY.
     */
    DIALOG_SHAPE_BOX_STYLE,
    DIALOG_SHAPE_FILL_COLOR,
    DIALOG_SHAPE_BOX_COLOR,

    /**
     * 图标设置
     */
    DIALOG_ICON_TRANSPARENCY,
    /**
     * Continues the icon settings group started by DIALOG_ICON_TRANSPARENCY.
     */
    DIALOG_ICON_INDICATOR_COLOR,

    /**
     * 透明度设置百分比
     */
    DIALOG_CHANGE_RENDER_TRANSPARENCY,

    /**
     *
     * 图表设置相关
     *
     */
    DIALOG_CHART_EDIT,

    /**
     * 图表标题设置
     */
    DIALOG_CHART_TITLE,

    /**
     * 图表颜色设置
     */
    DIALOG_CHART_MATCH_COLOR,

    /**
     * 图表动效调整
     */
    DIALOG_CHART_DYNAMIC_EFFECT,

    /**
     * 图表编辑设置
     */
    DIALOG_CHART_SETTING,

    /**
     * 视频裁剪
     */
    DIALOG_VIDEO_CLIP,

    /**
     * 视频音量调整
     */
    DIALOG_VIDEO_VOLUME,
}
