/*
 * Handles a template sync result; when the result reports exceeded, the fragment shows the
 * draft-limit dialog with the after-create hint and reloads the list.
 */
package com.jalvetec.business.ui.mydesign

import com.jalvetec.business.model.SyncTemplateBean
import com.jalvetec.laihuacommon.mode.BaseResultData
import com.jalvetec.laihuapublic.ext.getStr

internal class ExceedDraftHandler(
        private val fragment: MyDesignFragment
) : (BaseResultData<SyncTemplateBean>) -> Unit {
    override fun invoke(result: BaseResultData<SyncTemplateBean>) {
        if (result.isExceed()) {
            fragment.showDraftLimitDialog(
                    getStr(com.jalvetec.business.R.string.draft_limit_over_after_create_hint))
            // Posted so that the refresh runs later from the view's message queue, not inside this
            // call.
            fragment.binding.refreshLayout.post {
                fragment.binding.refreshLayout.autoRefresh()
            }
        }
    }
}
