/*
 * Runs the title bar's expand animation, passing in whether the draft category dialog is currently
 * visible.
 */
package com.jalvetec.business.ui.mydesign

import com.jalvetec.business.ui.dialog.DraftCategoryDialog
import com.jalvetec.business.ui.view.TitleBar

internal class DraftDialogExpandAction(
        private val titleBar: TitleBar,
        private val dialog: DraftCategoryDialog
) : () -> Unit {
    override fun invoke() {
        titleBar.startExpandAnimator(dialog.isVisible)
    }
}
