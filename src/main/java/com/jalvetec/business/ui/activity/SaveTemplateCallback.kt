/*
 * Given a picture path, saves the current canvas as a template, replaces the activity's template
 * data with the result, then calls success.
 */
package com.jalvetec.business.ui.activity

import com.jalvetec.business.model.TemplateManage

// 保存模板的回调
class SaveTemplateCallback(
    val activity: DesignCanvasActivity,
    val success: () -> Unit
) : (String) -> Unit {
    override fun invoke(picturePath: String) {
        activity.mTemplateData =
            TemplateManage.saveTemplate(
                activity.mTemplateData,
                activity.canvasSurface,
                picturePath,
                activity.mCategoryIds
            )
        success()
    }
}
