/*
 * Builds the export payload from the activity's template and opens the export type picker. The
 * template is serialized to JSON with Gson and wrapped in a SaveFileBean with the canvas size,
 * dynamic-content flag and user id. The bean reaches the picker in a Bundle through the view
 * model's dialog event. The download button runs it after autoSaveCanvasData has saved the
 * template.
 */
package com.jalvetec.business.ui.activity

import android.os.Bundle

import com.google.gson.Gson
import com.jalvetec.business.model.SaveFileBean
import com.jalvetec.business.ui.common.CanvasDialogOperation
import com.jalvetec.business.ui.common.DialogType
import com.jalvetec.laihuacommon.utils.AccountUtils

class SaveCanvasDataAction(
    private val activity: DesignCanvasActivity
) : () -> Unit {
    override fun invoke() {
        // Does nothing when no template is loaded.
        val templateData = activity.mTemplateData ?: return
        val data = Gson().toJson(templateData)
        val exportBean = SaveFileBean().apply {
            id = templateData.id
            dynamic = activity.canvasSurface.isDynamicExistSurf()
            userId = AccountUtils.getUserId()
            this.data = data
            fileName = templateData.title
            width = activity.canvasSurface.canvasWidth
            height = activity.canvasSurface.canvasHeight
        }
        // Updates the stored edit time before the picker opens.
        activity.vm.updateEditTimeByDB(templateData.id)
        activity.vm.operateDialogEvent.value = CanvasDialogOperation(
            DialogType.DIALOG_EXPORT_FILE_SELECT_TYPE,
            Bundle().apply {
                putSerializable("extra_export_save_data", exportBean)
                putBoolean("extra_export_from_canvas", true)
            }
        )
    }
}
