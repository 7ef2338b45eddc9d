/*
 * Maps a tapped material-type label to the canvas dialog that adds that kind of content. The label
 * is compared against localized string resources, and a match posts a CanvasDialogOperation
 * carrying the matching DialogType to the view model's operateDialogEvent. The personal-material
 * entry is gated on login and may open the login screen instead.
 */
package com.jalvetec.business.listener

import android.content.Intent
import com.jalvetec.business.R
import com.jalvetec.business.ui.activity.DesignCanvasActivity
import com.jalvetec.business.ui.common.CanvasDialogOperation
import com.jalvetec.business.ui.common.DialogType
import com.jalvetec.business.ui.login.LoginActivity
import com.jalvetec.laihuacommon.utils.AccountUtils

/**
 * Keeps the activity so each click can read string resources, reach its view model and start other
 * activities.
 */
class MaterialTypeClickListener(val activity: DesignCanvasActivity) : OnRecyclerViewClick {
    override fun onItemclick(item: String) {
        // Branches are checked in order and each calls getString at click time, so the incoming
        // label must equal the current locale's resource text exactly; a label that matches no
        // branch falls through silently and nothing is posted.
        when (item) {
            activity.getString(R.string.material_type_illustration) -> activity.vm.operateDialogEvent.value =
                CanvasDialogOperation(DialogType.DIALOG_ADD_ILLUSTRATION)

            activity.getString(R.string.material_type_text) -> activity.vm.operateDialogEvent.value =
                CanvasDialogOperation(DialogType.DIALOG_ADD_TEXT)

            activity.getString(R.string.material_type_icon) -> activity.vm.operateDialogEvent.value =
                CanvasDialogOperation(DialogType.DIALOG_ADD_ICON)

            activity.getString(R.string.material_type_shape) -> activity.vm.operateDialogEvent.value =
                CanvasDialogOperation(DialogType.DIALOG_ADD_SHAPE)

            activity.getString(R.string.material_type_line) -> activity.vm.operateDialogEvent.value =
                CanvasDialogOperation(DialogType.DIALOG_ADD_LINE)

            activity.getString(R.string.material_type_photo) -> activity.vm.operateDialogEvent.value =
                CanvasDialogOperation(DialogType.DIALOG_ADD_PHOTO)

            activity.getString(R.string.material_type_photo_frame) -> activity.vm.operateDialogEvent.value =
                CanvasDialogOperation(DialogType.DIALOG_ADD_PHOTO_FRAME)

            activity.getString(R.string.material_type_chart) -> activity.vm.operateDialogEvent.value =
                CanvasDialogOperation(DialogType.DIALOG_ADD_CHART)

            activity.getString(R.string.material_type_background) -> activity.vm.operateDialogEvent.value =
                CanvasDialogOperation(DialogType.DIALOG_ADD_BACKGROUND)

            // Only this entry checks login: a signed-in user gets the my-material dialog, while
            // anyone else is sent to LoginActivity and no dialog event is posted.
            activity.getString(R.string.material_type_mine) ->
                if (AccountUtils.hasLogin()) {
                    activity.vm.operateDialogEvent.value =
                        CanvasDialogOperation(DialogType.DIALOG_ADD_MY_MATERIAL)
                } else {
                    activity.startActivity(Intent(activity, LoginActivity::class.java))
                }

            activity.getString(R.string.material_type_gif) -> activity.vm.operateDialogEvent.value =
                CanvasDialogOperation(DialogType.DIALOG_ADD_DYNAMIC)

            activity.getString(R.string.material_type_module) -> activity.vm.operateDialogEvent.value =
                CanvasDialogOperation(DialogType.DIALOG_ADD_TEMPLATE)
        }

    }
}
