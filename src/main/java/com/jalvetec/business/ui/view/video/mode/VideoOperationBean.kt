/*
 * Describes one video edit button: its label, icon, operation type, enabled state, optional value,
 * and the tip texts for click and disabled states.
 */
package com.jalvetec.business.ui.view.video.mode

class VideoOperationBean(
        val name: String,
        val resId: Int,
        val enum: OperationTypeEnum,
        var enable: Boolean = true,
        var value :String? = null,
        val tipsResId:Int = 0,//按钮被点击后的提示文本
        val unEnableResId:Int = 0,//按钮不可点击时的提示文本
)
