/*
 * Applies a category picked in the draft category dialog: it retitles the bar, stores the draft
 * type on the fragment before any refresh begins, returns the list to its top and starts a
 * refresh.
 */
package com.jalvetec.business.ui.mydesign

import com.jalvetec.business.ui.dialog.DraftCategoryDialog
import com.jalvetec.business.ui.view.TitleBar

internal class DraftCategorySelectedHandler(
        private val titleBar: TitleBar,
        private val fragment: MyDesignFragment
) : (DraftCategoryDialog.DraftCategoryInfo) -> Unit {
    override fun invoke(it: DraftCategoryDialog.DraftCategoryInfo) {
        titleBar.setTitle(it.title)
        fragment.mDraftType = it.draftType
        fragment.binding.recyclerview.scrollToPosition(0)
        fragment.binding.refreshLayout.autoRefresh()
    }
}
