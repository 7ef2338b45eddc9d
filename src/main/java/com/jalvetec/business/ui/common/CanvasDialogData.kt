package com.jalvetec.business.ui.common

import androidx.fragment.app.DialogFragment

/**
 * Ties a shown dialog fragment to its type, host layer and tag.
 */
data class CanvasDialogData(
        var type: DialogType, // 弹框 类型
        var layer: DialogLayer, //图层
        var dialog: DialogFragment, //对应的弹框组件
        var dialogName: String, //dialog的tag
        var addListener: Boolean //是否要监听返回键
)
