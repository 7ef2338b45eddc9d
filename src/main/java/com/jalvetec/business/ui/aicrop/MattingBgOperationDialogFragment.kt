/*
 * Defines the two type codes that SavePictureDialogFragment reads to pick its layout. Also defines
 * a canvas operation dialog that, for the matting background menu type, lists four background
 * options and passes the clicked item's string to a registered callback. The inherited initData
 * and onClick run first, then the menu-type branch. Any other menu type adds nothing and calls
 * nothing back.
 */
package com.jalvetec.business.ui.aicrop

import com.jalvetec.business.R
import com.jalvetec.business.ui.common.MenuType
import com.jalvetec.business.ui.dialog.CanvasOperationDialogFragment

/**
 * SavePictureDialogFragment.initView compares its type against these two codes; a value matching
 * neither changes neither selector group.
 */
internal const val TYPE_ID_PHOTO = 1000
internal const val TYPE_AI_CORP = 1001

class MattingBgOperationDialogFragment : CanvasOperationDialogFragment() {
    private var mMattingBgClick: ((String) -> Unit)? = null

    override fun initData() {
        super.initData()
        when (mMenuType) {
            MenuType.MENU_MATTING_BG_SETTING -> {
                mattingBgDialog()
            }
            else -> {}
        }
    }

    override fun onClick(selectedItem: String, bean: CanvasOperationBean) {
        super.onClick(selectedItem, bean)
        when (mMenuType) {
            MenuType.MENU_MATTING_BG_SETTING -> {
                mattingBgClick(selectedItem)
            }
            else -> {}
        }
    }

    /**
     * Appends material, color, upload and transparency in that order, after any items the
     * inherited initData already added.
     */
    private fun mattingBgDialog() {
        canvasOperationBeans.add(
            CanvasOperationBean(
                R.mipmap.ic_material_type_background, getString(R.string.matting_bg_material)
            )
        )
        canvasOperationBeans.add(
            CanvasOperationBean(
                R.mipmap.ic_operator_color_select, getString(R.string.matting_bg_color)
            )
        )
        canvasOperationBeans.add(
            CanvasOperationBean(
                R.mipmap.ic_operator_upload, getString(R.string.matting_bg_upload)
            )
        )
        canvasOperationBeans.add(
            CanvasOperationBean(
                R.mipmap.ic_canvas_operation_transparency, getString(R.string.matting_bg_transparency)
            )
        )
    }

    private fun mattingBgClick(selectedItem: String) {
        mMattingBgClick?.invoke(selectedItem)
    }

    /**
     * Passing null clears the callback, after which clicks reach only the superclass handling.
     */
    fun setMattingBgOperationClick(onClick: ((String) -> Unit)?) {
        mMattingBgClick = onClick
    }
}
