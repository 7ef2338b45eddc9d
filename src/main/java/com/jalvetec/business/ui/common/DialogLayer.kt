/*
 * Chooses the fragment kind that hosts a dialog: plain layout or bottom sheet.
 */
package com.jalvetec.business.ui.common

enum class DialogLayer(){
    /**
     * 普通Layout作为弹框的DialogFragment
     */
    DIALOG_LAYER_COMMON,
    /**
     * BottomSheetDialogFragment
     */
    DIALOG_LAYER_BOTTOM_SHEET_DIALOG_FRAGMENT
}
