/*
 * Coordinates the modal layer of the design canvas screen: one operation dialog at a time, plus
 * one operation menu for the focused element or the canvas. The public showDialog maps a
 * DialogType to a fragment, seeds it with values read from the focused render through
 * canvasSurface.canvasProxy, and wraps it in CanvasDialogData. The private showDialog then
 * dismisses any previous dialog and attaches the new one, either through the fragment manager or
 * into the design_bottom_sheet container. Dialogs that get this helper as their state listener
 * report view show and view destroy, which enter focus mode (or advance edit mode for tailoring)
 * and leave it after a 200 ms delay that a newly shown dialog cancels. Menus are tracked
 * separately in mMenuData and are added into design_menu, or updated in place on refresh.
 */
package com.jalvetec.business.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.util.Size
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.jalvetec.business.R
import com.jalvetec.business.canvas.render.data.ChartStyleConst
import com.jalvetec.business.canvas.render.editor.CanvasFocus
import com.jalvetec.business.canvas.render.editor.IFocus
import com.jalvetec.business.canvas.render.editor.RenderFocus
import com.jalvetec.business.canvas.render.element.ChartRender
import com.jalvetec.business.canvas.render.element.GifRender
import com.jalvetec.business.canvas.render.element.GroupRender
import com.jalvetec.business.canvas.render.element.IconRender
import com.jalvetec.business.canvas.render.element.ImageRender
import com.jalvetec.business.canvas.render.element.LineRender
import com.jalvetec.business.canvas.render.element.LottieRender
import com.jalvetec.business.canvas.render.element.MyGifRender
import com.jalvetec.business.canvas.render.element.ShapeRender
import com.jalvetec.business.canvas.render.element.TextRender
import com.jalvetec.business.canvas.render.element.VideoRender
import com.jalvetec.business.canvas.render.manager.IDialogManager
import com.jalvetec.business.databinding.DialogFragmentCanvasOperationBinding
import com.jalvetec.business.model.UiColor
import com.jalvetec.business.ui.common.CanvasDialogData
import com.jalvetec.business.ui.common.CanvasDialogOperation
import com.jalvetec.business.ui.common.DialogLayer
import com.jalvetec.business.ui.common.DialogType
import com.jalvetec.business.ui.common.MenuType
import com.jalvetec.business.ui.common.RenderMenuData
import com.jalvetec.business.ui.dialog.BaseOperationDialogFragment
import com.jalvetec.business.ui.dialog.BgRecentColorsDialogFragment
import com.jalvetec.business.ui.dialog.CanvasAdjustParameterDialogFragment
import com.jalvetec.business.ui.dialog.CanvasColorPickerDialogFragment
import com.jalvetec.business.ui.dialog.CanvasFilterDialogFragment
import com.jalvetec.business.ui.dialog.CanvasOperationDialogFragment
import com.jalvetec.business.ui.dialog.CanvasSelectColorDialogFragment
import com.jalvetec.business.ui.dialog.ChartAnimationSettingDialogFragment
import com.jalvetec.business.ui.dialog.ChartColorPickerDialogFragment
import com.jalvetec.business.ui.dialog.ChartEditDataBottomSheetDialogFragment
import com.jalvetec.business.ui.dialog.ChartSettingDialogFragment
import com.jalvetec.business.ui.dialog.ChartTitleDialogFragment
import com.jalvetec.business.ui.dialog.ExportFileDialogFragment
import com.jalvetec.business.ui.dialog.IconSettingsDialogFragment
import com.jalvetec.business.ui.dialog.ImageUploadDialogFragment
import com.jalvetec.business.ui.dialog.LayerSettingsDialogFragment
import com.jalvetec.business.ui.dialog.LineSettingsDialogFragment
import com.jalvetec.business.ui.dialog.ReferenceLineDialogFragment
import com.jalvetec.business.ui.dialog.SaveFileDialogFragment
import com.jalvetec.business.ui.dialog.SelectFontDialogFragment
import com.jalvetec.business.ui.dialog.ShapeSettingsDialogFragment
import com.jalvetec.business.ui.dialog.TailorSettingsDialogFragment
import com.jalvetec.business.ui.dialog.TextEffectSettingFragment
import com.jalvetec.business.ui.dialog.TextRecentColorsDialogFragment
import com.jalvetec.business.ui.dialog.TextSettingsDialogFragment
import com.jalvetec.business.ui.dialog.TransparencySettingsDialogFragment
import com.jalvetec.business.ui.dialog.VideoClipDialogFragment
import com.jalvetec.business.ui.dialog.VolumeSettingDialogFragment
import com.jalvetec.business.ui.dialog.FlipDialogFragment as FlipFragmentAlias
import com.jalvetec.business.ui.fragment.RecentColorFragment
import com.jalvetec.business.ui.materialSelector.BaseDraggableBottomSheetDialogFragment
import com.jalvetec.business.ui.materialSelector.BgMaterialBottomSheetRefDialogFragment
import com.jalvetec.business.ui.materialSelector.ChartMaterialBottomSheetRefDialogFragment
import com.jalvetec.business.ui.materialSelector.MaskMaterialBottomSheetRefDialogFragment
import com.jalvetec.business.ui.materialSelector.MaterialBottomSheetRefDialogFragment
import com.jalvetec.business.ui.materialSelector.MyMaterialBottomSheetDialogFragment
import com.jalvetec.business.ui.materialSelector.TemplateBottomSheetDialogFragment
import com.jalvetec.laihuacommon.base.BaseTranslucentDialogFragment
import com.jalvetec.laihuacommon.base.listener.OnDialogFragmentStateChangeListener
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay

/**
 * Serves the activity as its dialog manager and receives view lifecycle callbacks from the dialogs
 * it attaches. The delayed exit job is dispatched on Dispatchers.Main, so it interleaves with
 * these UI callbacks instead of running alongside them.
 */
class DesignCanvasDialogHelper(private val canvasActivity: DesignCanvasActivity) : IDialogManager,
    OnDialogFragmentStateChangeListener {

    companion object {
        const val BUNDLE_KEY_TYPE = "Type"
    }


    /**
     * The dialog currently shown or being attached; non-null makes isAnyDialogShow true and makes
     * both menu checks report false. It is set only at the end of a successful private showDialog.
     * It is cleared by hideDialog for a fragment that is not added, by hideTopDialog, or by the
     * delayed destroy handler while it still holds the same data.
     */
    private var mDialogData: CanvasDialogData? = null

    /**
     * The current operation menu, with its type and the focus it was built for. It is independent
     * of mDialogData, except that the menu queries report false while a dialog is up.
     */
    private var mMenuData: RenderMenuData? = null

    /**
     * The dialog that showDialog just replaced. At that moment mDialogData already points at the
     * new dialog, so this field is the only way the old dialog's later onFragmentDestroyView can
     * still be matched and exit the mode it entered.
     */
    private var mDismissDialogData: CanvasDialogData? = null

    /**
     * The pending delayed mode exit created by onFragmentDestroyView. onFragmentViewShow cancels
     * it so that a dialog appearing within 200 ms is not knocked out of the focus mode it just
     * entered.
     */
    private var mExitModeDeferred: Deferred<*>? = null

    /**
     * Height reported by the most recently shown listened dialog view; reset to 0 when any
     * listened view is destroyed.
     */
    private var mVisibleDialogHeight = 0

    /**
     * Returns 0 whenever no listened dialog view has been shown since the last view destroy.
     */
    fun getMVisibleDialogHeight() = mVisibleDialogHeight

    /**
     * Called only by fragments whose stateChangeListener was set in the private showDialog. It
     * stores the reported height, cancels any pending delayed exit, and then restarts the matching
     * canvas mode so that mode uses the new dialog's height.
     */
    override fun onFragmentViewShow(fragment: Fragment, width: Int, height: Int) {
        mVisibleDialogHeight = height
        mExitModeDeferred?.apply {
            if (!isCompleted) {
                cancel()
            }
        }
        // Tailor settings switch advance edit mode; every other listened dialog switches focus
        // mode with the visible height. The exit call comes first on each show, so a dialog shown
        // while another's mode is still active restarts that mode instead of entering it on top.
        if (fragment is TailorSettingsDialogFragment) {
            canvasActivity.exitAdvanceEditMode()
            canvasActivity.enterAdvanceEditMode()
        } else {
            canvasActivity.exitFocusMode()
            canvasActivity.enterFocusMode(mVisibleDialogHeight)
        }
    }

    /**
     * Resets the height, snapshots mDialogData as fromData, schedules the mode exit 200 ms later,
     * and saves the canvas state straight away, without waiting for the delay.
     */
    override fun onFragmentDestroyView(fragment: Fragment) {
        mVisibleDialogHeight = 0
        val fromData = mDialogData
        // Example: while A is shown, showDialog(B) dismisses A, sets mDismissDialogData = A and
        // mDialogData = B. When A's view is destroyed, fromData is B. After 200 ms the first block
        // matches A, clears mDismissDialogData and exits A's mode, while the second block skips
        // because B is not the destroyed fragment. If B's view shows first, the whole job is
        // cancelled.
        mExitModeDeferred = GlobalScope.async(Dispatchers.Main) {
            delay(200L)
            // Handles a dialog that was replaced by showDialog; the field is cleared so it matches
            // at most one destroy.
            mDismissDialogData?.run {
                if (dialog == fragment) {
                    mDismissDialogData = null
                    if (fragment is TailorSettingsDialogFragment) {
                        canvasActivity.exitAdvanceEditMode()
                    } else {
                        canvasActivity.exitFocusMode()
                    }
                }
            }
            // Handles the user closing the current dialog, which is the case when the destroyed
            // fragment was mDialogData at destroy time.
            fromData?.run {
                if (dialog == fragment) {
                    // mDialogData is cleared only if no other dialog was attached during the 200
                    // ms; a newer dialog stays recorded, but the destroyed fragment's mode is
                    // still exited.
                    if (fromData == mDialogData) {
                        mDialogData = null
                    }
                    if (fragment is TailorSettingsDialogFragment) {
                        canvasActivity.exitAdvanceEditMode()
                    } else {
                        canvasActivity.exitFocusMode()
                    }
                }
            }
        }
        // Runs on every listened destroy, immediately and not inside the delayed job.
        canvasActivity.canvasSurface.saveState()
    }

    /**
     * Replaces the current dialog with data. The old dialog is dismissed first, then the new one
     * is attached according to its layer, its listener is set if requested, and it is recorded as
     * current.
     */
    private fun showDialog(data: CanvasDialogData) {
        // If the previous fragment was not added, hideDialog has already nulled mDialogData. In
        // that case mDismissDialogData becomes null here, and no delayed exit will be matched for
        // that fragment.
        mDialogData?.let {
            hideDialog(it)
            mDismissDialogData = mDialogData
            mDialogData = null
        }
        val fragment = data.dialog
        // Common-layer dialogs are shown as ordinary DialogFragments tagged with dialogName.
        // Bottom-sheet-layer ones are added as plain fragments into design_bottom_sheet, with no
        // tag. commitAllowingStateLoss lets that commit go through even after the activity state
        // is saved. Any other layer returns with mDialogData left null, although the previous
        // dialog was already hidden.
        when (data.layer) {
            DialogLayer.DIALOG_LAYER_COMMON -> {
                data.dialog.show(canvasActivity.supportFragmentManager, data.dialogName)
            }
            DialogLayer.DIALOG_LAYER_BOTTOM_SHEET_DIALOG_FRAGMENT -> {
                canvasActivity.supportFragmentManager.beginTransaction().apply {
                    add(R.id.design_bottom_sheet, data.dialog)
                }.commitAllowingStateLoss()

            }
            else -> {
                return
            }
        }
        // show() and commitAllowingStateLoss() only schedule the transaction, so the listener set
        // here is in place when the view is later created. Fragments of neither base type never
        // report show or destroy, so they never enter focus mode.
        if (data.addListener) {
            when (fragment) {
                is BaseTranslucentDialogFragment<*> -> {
                    fragment.stateChangeListener = this
                }
                is BaseDraggableBottomSheetDialogFragment<*> -> {
                    fragment.stateChangeListener = this
                }
            }
        }
        this.mDialogData = data
    }

    /**
     * For an added fragment this only dismisses it; mDialogData is left for the destroy callback
     * to clear. For a fragment that is not added there is nothing to dismiss, so mDialogData is
     * cleared here if it still refers to this data.
     */
    private fun hideDialog(data: CanvasDialogData) {
        val dialog = data.dialog
        if (dialog.isAdded) {
            if (dialog is BaseTranslucentDialogFragment<*>) {
                dialog.dismissByManager()
            } else {
                dialog.dismiss()
            }
        } else if (dialog is BaseTranslucentDialogFragment<*>
            || dialog is BaseDraggableBottomSheetDialogFragment<*>
        ) {
            mDialogData?.run {
                if (this == data) {
                    mDialogData = null
                }
            }
        } else {
            mDialogData?.run {
                if (this == data) {
                    mDialogData = null
                }
            }
        }
    }

    /**
     * Builds the fragment for one operation. The defaults are the common layer, an empty tag, and
     * the listener on. When a case needs a focused render of a specific kind and there is none,
     * fragment stays null: nothing is shown and the current dialog is left untouched.
     */
    fun showDialog(operation: CanvasDialogOperation) {
        val type = operation.type
        var layer = DialogLayer.DIALOG_LAYER_COMMON
        val canvasSurface = canvasActivity.canvasSurface

        var dialogName = ""
        var fragment: DialogFragment? = null
        var addListener = true
        when (type) {
            // 上传图片或者选择背景图片的操作弹窗
            DialogType.DIALOG_CANVAS_BACKGROUND -> {
                fragment = ImageUploadDialogFragment()
                dialogName = "ImageUploadDialogFragment"
            }
            // 背景或水印设置最近使用纯色
            DialogType.DIALOG_BG_RECENT_COLOR -> {
                fragment = BgRecentColorsDialogFragment()
                // A bundle supplied by the caller wins; only when there is none is a recent-color
                // state built from the canvas background's current color.
                fragment.setArgs(getArgument(operation) {
                    RecentColorFragment.newBackgroundStateBundle(canvasSurface.getCanvasBgData().uiColor)
                })
                dialogName = "BgRecentColorsDialogFragment"
            }
            // 文字设置最近使用纯色
            DialogType.DIALOG_TEXT_RECENT_COLOR -> {
                fragment = TextRecentColorsDialogFragment()
                // With no caller bundle, the dialog receives an empty Bundle rather than null.
                fragment.setArgs(getArgument(operation) {
                    Bundle()
                })
                dialogName = "javaClass"
            }
            // 文字设置最近使用纯色
            DialogType.DIALOG_TEXT_EFFECT_RECENT_COLOR -> {
                fragment = TextRecentColorsDialogFragment()
                fragment.setArgs(getArgument(operation) {
                    Bundle()
                })
                dialogName = "javaClass"
            }
            // 自定义颜色选择弹窗
            DialogType.DIALOG_SELECT_COLOR -> {
                fragment = CanvasSelectColorDialogFragment()
                // Passes the caller's bundle unchanged, which may be null.
                fragment.setArgs(operation.argments)
                dialogName = "SelectColorDialogFragment"
            }
            /**
             * 参考线弹窗
             */
            DialogType.DIALOG_REFERENCE_LINE -> {
                // Each value is null when there are no arguments or the key is missing.
                val templateTitle = operation.argments?.getString("template_title")
                val templateId = operation.argments?.getString("template_id")
                dialogName = "ReferenceLineDialogFragment"
                // Takes a snapshot of the canvas size and the current horizontal and vertical
                // guide visibility at open time.
                fragment = ReferenceLineDialogFragment.newReferenceLineDialogFragment(
                    Size(
                        canvasSurface.canvasWidth,
                        canvasSurface.canvasHeight
                    ),
                    canvasSurface.canvasProxy.getShowHorizontalGuile(),
                    canvasSurface.canvasProxy.getShowVerticalGuile(),
                    templateTitle,
                    templateId
                )
                // Without the listener, this dialog neither enters focus mode nor clears
                // mDialogData through the destroy callback. The field stays set after it closes,
                // until hideTopDialog or the next showDialog finds it no longer added.
                addListener = false
            }
            //添加插图
            DialogType.DIALOG_ADD_ILLUSTRATION -> {
                // All the add-material sheets except mask, background and chart use this one class
                // and differ only in the constructor number. Bottom-sheet dialogs get no
                // dialogName because that layer adds them without a tag.
                fragment = MaterialBottomSheetRefDialogFragment(2005)
                layer = DialogLayer.DIALOG_LAYER_BOTTOM_SHEET_DIALOG_FRAGMENT
            }
            //添加遮罩
            DialogType.DIALOG_ADD_MASK -> {
                fragment = MaskMaterialBottomSheetRefDialogFragment()
                layer = DialogLayer.DIALOG_LAYER_BOTTOM_SHEET_DIALOG_FRAGMENT
            }
            //添加背景
            DialogType.DIALOG_ADD_BACKGROUND -> {
                fragment = BgMaterialBottomSheetRefDialogFragment()
                layer = DialogLayer.DIALOG_LAYER_BOTTOM_SHEET_DIALOG_FRAGMENT
            }
            //添加文字
            DialogType.DIALOG_ADD_TEXT -> {
                fragment = MaterialBottomSheetRefDialogFragment(2001)
                layer = DialogLayer.DIALOG_LAYER_BOTTOM_SHEET_DIALOG_FRAGMENT
            }
            //添加线段
            DialogType.DIALOG_ADD_LINE -> {
                fragment = MaterialBottomSheetRefDialogFragment(2004)
                layer = DialogLayer.DIALOG_LAYER_BOTTOM_SHEET_DIALOG_FRAGMENT
            }
            //添加照片
            DialogType.DIALOG_ADD_PHOTO -> {
                fragment = MaterialBottomSheetRefDialogFragment(2006)
                layer = DialogLayer.DIALOG_LAYER_BOTTOM_SHEET_DIALOG_FRAGMENT
            }
            //添加照片框
            DialogType.DIALOG_ADD_PHOTO_FRAME -> {
                fragment = MaterialBottomSheetRefDialogFragment(2017)
                layer = DialogLayer.DIALOG_LAYER_BOTTOM_SHEET_DIALOG_FRAGMENT
            }
            //添加动态元素
            DialogType.DIALOG_ADD_DYNAMIC -> {
                fragment = MaterialBottomSheetRefDialogFragment(2007)
                layer = DialogLayer.DIALOG_LAYER_BOTTOM_SHEET_DIALOG_FRAGMENT
            }
            //添加统计图元素
            DialogType.DIALOG_ADD_CHART -> {
                fragment = ChartMaterialBottomSheetRefDialogFragment()
                layer = DialogLayer.DIALOG_LAYER_BOTTOM_SHEET_DIALOG_FRAGMENT
            }
            //添加形状元素
            DialogType.DIALOG_ADD_SHAPE -> {
                fragment = MaterialBottomSheetRefDialogFragment(2003)
                layer = DialogLayer.DIALOG_LAYER_BOTTOM_SHEET_DIALOG_FRAGMENT
            }
            //添加ICON图标
            DialogType.DIALOG_ADD_ICON -> {
                fragment = MaterialBottomSheetRefDialogFragment(2002)
                layer = DialogLayer.DIALOG_LAYER_BOTTOM_SHEET_DIALOG_FRAGMENT
            }
            DialogType.DIALOG_LAYER_OPERATE -> {
                // Seeded with the layer status read from the canvas proxy at open time.
                fragment = LayerSettingsDialogFragment.newFragment(canvasSurface.canvasProxy.getLayerStatus())
                dialogName = "LayerSettingsDialogFragment"
            }
            DialogType.DIALOG_CHANGE_RENDER_TRANSPARENCY -> {
                // The same fragment class, seeded with the focused render's current alpha, also
                // serves the icon and shape transparency cases below.
                fragment = TransparencySettingsDialogFragment(
                    canvasSurface.canvasProxy.getRenderAlpha())
                dialogName = "TransparencySettingsDialogFragment"
            }
            //线段样式弹窗
            DialogType.DIALOG_LINE_STYLE -> {
                // When the focused render is not a LineRender, the bundle stays empty but the
                // dialog is still shown. The three line cases differ only in the constructor
                // number.
                val render = canvasSurface.canvasProxy.focusedRender
                val data = Bundle()
                if (render is LineRender) {
                    data.putParcelable("line_style_property", render.property)
                    data.putParcelable("line_style_data", render.privData.lineStyle)
                }
                fragment = LineSettingsDialogFragment(1)
                // Assigns arguments directly, bypassing the setArgs path used by other cases.
                fragment.arguments = data
                dialogName = "LineSettingsDialogFragment"
            }
            //线段样式：弹窗（起点，终点）
            DialogType.DIALOG_LINE_START_END -> {
                val render = canvasSurface.canvasProxy.focusedRender
                val data = Bundle()
                if (render is LineRender) {
                    data.putParcelable("line_style_property", render.property)
                    data.putParcelable("line_style_data", render.privData.lineStyle)
                }
                fragment = LineSettingsDialogFragment(2)
                fragment.arguments = data
                dialogName = "LineSettingsDialogFragment"
            }
            //线段样式：弹窗（颜色）
            DialogType.DIALOG_LINE_FILL_COLOR -> {
                val render = canvasSurface.canvasProxy.focusedRender
                val data = Bundle()
                if (render is LineRender) {
                    data.putParcelable("line_style_property", render.property)
                    data.putParcelable("line_style_data", render.privData.lineStyle)
                }
                fragment = LineSettingsDialogFragment(3)
                fragment.arguments = data
                dialogName = "LineSettingsDialogFragment"
            }
            //添加ICON透明度
            DialogType.DIALOG_ICON_TRANSPARENCY -> {
                fragment = TransparencySettingsDialogFragment(
                    canvasSurface.canvasProxy.getRenderAlpha())
                dialogName = "TransparencySettingsDialogFragment"
            }
            //添加ICON灯色
            DialogType.DIALOG_ICON_INDICATOR_COLOR -> {
                // Shown only for an IconRender. Its color list and indicator feed the constructor.
                val render = canvasSurface.canvasProxy.focusedRender
                if (render is IconRender) {
                    fragment = IconSettingsDialogFragment(render.iconData.getIconColorList(),
                        render.indicator
                    )
                    // The recent-color fallback is built from the indicator color and is used only
                    // when the caller passed no bundle.
                    fragment.setArgs(getArgument(operation) {
                        RecentColorFragment.newIconIndicatorStateBundle(
                            UiColor(render.indicatorColor)
                        )
                    })
                    dialogName = "IconSettingsDialogFragment"
                }
            }
            //添加形状透明度
            DialogType.DIALOG_SHAPE_TRANSPARENCY -> {
                fragment = TransparencySettingsDialogFragment(
                    canvasSurface.canvasProxy.getRenderAlpha())
                dialogName = "TransparencySettingsDialogFragment"
            }
            //添加形状线框 填充 颜色 样式
                DialogType.DIALOG_SHAPE_BOX_STYLE -> {
                val canvasProxy = canvasSurface.canvasProxy
                // The fragment is built only when the focused render is a ShapeRender. dialogName
                // is assigned regardless, but it has no effect when fragment stays null.
                val render = canvasProxy.focusedRender as? ShapeRender
                if (render != null) {
                    fragment = ShapeSettingsDialogFragment(1)
                    // toInt truncates the border width toward zero, e.g. 2.7 becomes 2.
                    fragment.setLineStrokeProgress(canvasProxy.getShapeBorderWidth().toInt())
                    fragment.setLineStyle(canvasProxy.getShapeBorderStyle())
                    fragment.setFillColor(UiColor(render.mFillColor))
                    fragment.setBorderColor(UiColor(render.mBorderColor))
                }
                dialogName = "ShapeSettingsDialogFragment"
            }
            //添加形状填充颜色
            DialogType.DIALOG_SHAPE_FILL_COLOR -> {
                val canvasProxy = canvasSurface.canvasProxy
                val render = canvasProxy.focusedRender as? ShapeRender
                if (render != null) {
                    fragment = ShapeSettingsDialogFragment(2)
                    fragment.setLineStrokeProgress(canvasProxy.getShapeBorderWidth().toInt())
                    fragment.setLineStyle(canvasProxy.getShapeBorderStyle())
                    fragment.setFillColor(UiColor(render.mFillColor))
                    fragment.setBorderColor(UiColor(render.mBorderColor))
                }
                dialogName = "ShapeSettingsDialogFragment"
            }
            //添加形状边框颜色
            DialogType.DIALOG_SHAPE_BOX_COLOR -> {
                val canvasProxy = canvasSurface.canvasProxy
                val render = canvasProxy.focusedRender as? ShapeRender
                if (render != null) {
                    fragment = ShapeSettingsDialogFragment(3)
                    fragment.setLineStrokeProgress(canvasProxy.getShapeBorderWidth().toInt())
                    fragment.setLineStyle(canvasProxy.getShapeBorderStyle())
                    fragment.setFillColor(UiColor(render.mFillColor))
                    fragment.setBorderColor(UiColor(render.mBorderColor))
                }
                dialogName = "ShapeSettingsDialogFragment"
            }
            // The four text types share one fragment and differ only in fromType: add text gives
            // 1, change style 2, type set 3, effect 4. The else branch only completes the when,
            // because this case admits just those four types.
            DialogType.DIALOG_TEXT_ADD_TEXT,
            DialogType.DIALOG_TEXT_CHANGE_STYLE,
            DialogType.DIALOG_TEXT_TYPE_SET,
            DialogType.DIALOG_TEXT_EFFECT -> {
                val focusedRender = canvasSurface.canvasProxy.focusedRender
                // 组合元素取其中获得焦点的子元素
                val render = if (focusedRender is GroupRender) {
                    focusedRender.focusChild as? TextRender
                } else {
                    focusedRender as? TextRender
                }
                if (render != null) {
                    val fromType = when (type) {
                        DialogType.DIALOG_TEXT_ADD_TEXT -> {
                            1
                        }
                        DialogType.DIALOG_TEXT_CHANGE_STYLE -> {
                            2
                        }
                        DialogType.DIALOG_TEXT_TYPE_SET -> {
                            3
                        }
                        DialogType.DIALOG_TEXT_EFFECT -> {
                            4
                        }
                        else -> 2
                    }
                    fragment = TextSettingsDialogFragment.newDialogFragment(
                        fromType,
                        render.privData.text,
                        render.property,
                        render.privData.textStyle,
                        render.privData.textEffectBean
                    )
                    dialogName = "TextSettingsDialogFragment"
                }
            }
            // The tag is the fully qualified class name, unlike the string tags used by most other
            // cases.
            DialogType.DIALOG_TEXT_EFFECT_SETTING -> {
                val focusedRender = canvasSurface.canvasProxy.focusedRender
                // 组合元素取其中获得焦点的子元素
                val render = if (focusedRender is GroupRender) {
                    focusedRender.focusChild as? TextRender
                } else {
                    focusedRender as? TextRender
                }
                if (render != null) {
                    fragment = TextEffectSettingFragment.newInstance(render.privData.textEffectBean)
                    dialogName = TextEffectSettingFragment::class.java.name
                }
            }
            DialogType.DIALOG_SELECT_FONT -> {
                val focusedRender = canvasSurface.canvasProxy.focusedRender
                // 组合元素取其中获得焦点的子元素
                val render = if (focusedRender is GroupRender) {
                    focusedRender.focusChild as? TextRender
                } else {
                    focusedRender as? TextRender
                }
                if (render != null) {
                    // Seeded with the focused text's current style.
                    fragment = SelectFontDialogFragment.newDialogFragment(render.privData.textStyle)
                    dialogName = "SelectFontDialogFragment"
                }
            }
            DialogType.DIALOG_COLOR_PICKER -> {
                fragment = CanvasColorPickerDialogFragment()
                // Passes the caller's bundle unchanged.
                fragment.setArgs(operation.argments)
                dialogName = "ColorPickerDialogFragment"
            }
            DialogType.DIALOG_TAILOR_SETTING -> {
                // onFragmentViewShow and onFragmentDestroyView treat this fragment type specially,
                // switching advance edit mode instead of focus mode.
                fragment = TailorSettingsDialogFragment()
                dialogName = "TailorSettingsDialogFragment"
            }
            //添加我的素材
            DialogType.DIALOG_ADD_MY_MATERIAL -> {
                // Receives the activity itself and the number 0 as constructor arguments, and is
                // attached in the bottom-sheet container.
                fragment = MyMaterialBottomSheetDialogFragment(canvasActivity, 0)
                layer = DialogLayer.DIALOG_LAYER_BOTTOM_SHEET_DIALOG_FRAGMENT
            }
            //添加模板
            DialogType.DIALOG_ADD_TEMPLATE -> {
                fragment = TemplateBottomSheetDialogFragment()
                layer = DialogLayer.DIALOG_LAYER_BOTTOM_SHEET_DIALOG_FRAGMENT
            }
            /**-----------------统计图弹窗--------------------**/
            //编辑统计图表格
            DialogType.DIALOG_CHART_EDIT -> {
                // Opened only for a ChartRender, which hands its chartData to the editing sheet.
                val focusedRender = canvasSurface.canvasProxy.focusedRender
                if (focusedRender is ChartRender) {
                    val chartData = focusedRender.chartData
                    fragment = ChartEditDataBottomSheetDialogFragment(chartData)
                    layer = DialogLayer.DIALOG_LAYER_BOTTOM_SHEET_DIALOG_FRAGMENT
                }
            }
            //统计图标题设置
            DialogType.DIALOG_CHART_TITLE -> {
                // Requires both a ChartRender and a non-null chartStyle; chartDataUrl is read but
                // not passed on.
                val focusedRender = canvasSurface.canvasProxy.focusedRender
                if (focusedRender is ChartRender) {
                    val chartData = focusedRender.privData.chartStyle
                    val dataUrl = focusedRender.privData.chartDataUrl
                    if (chartData != null) {
                        dialogName = ChartTitleDialogFragment::class.java.name
                        fragment = ChartTitleDialogFragment(chartData)
                    }
                }
            }
            //统计图动态效果设置
            DialogType.DIALOG_CHART_DYNAMIC_EFFECT -> {
                // Each value is passed only if ChartStyleConst reports that the chart type has
                // that setting; otherwise it is null. The listeners edit the same chartStyle
                // object the render holds and push it through changeChartDataWithoutSave with null
                // data.
                val focusedRender = canvasSurface.canvasProxy.focusedRender
                if (focusedRender is ChartRender) {
                    val chartStyle = focusedRender.privData.chartStyle
                    if (chartStyle != null) {
                        val chartType = chartStyle.chartType
                        dialogName = ChartAnimationSettingDialogFragment::class.java.name
                        val intervalValue =
                            if (ChartStyleConst.hasIntervalTime(chartType)) chartStyle.animation?.intervalTime else null
                        val toggleValue =
                            if (ChartStyleConst.hasSwitchTime(chartType)) chartStyle.animation?.switchTime else null
                        fragment = ChartAnimationSettingDialogFragment(
                            intervalValue,
                            toggleValue
                        ).apply {
                            setOnChartAnimationSettingListener(object :
                                ChartAnimationSettingDialogFragment.OnChartAnimationSettingListener {
                                // For a type without its own switch time, switch time mirrors the
                                // interval. Example: an interval of 1.5 on such a chart sets both
                                // intervalTime and switchTime to 1.5, while a chart that does have
                                // a switch time keeps its own.
                                override fun onAnimationIntervalValueChanged(value: Float) {
                                    chartStyle.animation?.intervalTime = value
                                    if (!ChartStyleConst.hasSwitchTime(chartType)) {
                                        chartStyle.animation?.switchTime = value
                                    }
                                    canvasSurface.canvasProxy.changeChartDataWithoutSave(
                                        null,
                                        chartStyle
                                    )
                                }

                                override fun onAnimationToggleValueChanged(value: Float) {
                                    chartStyle.animation?.switchTime = value
                                    canvasSurface.canvasProxy.changeChartDataWithoutSave(
                                        null,
                                        chartStyle
                                    )
                                }
                            })
                        }
                    }
                }
            }
            //统计图设置
            DialogType.DIALOG_CHART_SETTING -> {
                // The initial tag state comes from circumferential axis labels for radar sub-types
                // and from x-axis labels for the rest; a missing axis counts as false. A missing
                // label position is passed as an empty string.
                val focusedRender = canvasSurface.canvasProxy.focusedRender
                if (focusedRender is ChartRender) {
                    val chartStyle = focusedRender.privData.chartStyle
                    if (chartStyle != null) {
                        val chartSubType = ChartStyleConst.getChartSubType(chartStyle)
                        dialogName = ChartSettingDialogFragment::class.java.name
                        val isTagShow = if (ChartStyleConst.isRadarChart(chartSubType)) {
                            chartStyle.style.axis?.axisLabelCircumDirection ?: false
                        } else {
                            chartStyle.style.axis?.xAxisLabelShow ?: false
                        }
                        fragment = ChartSettingDialogFragment(
                            chartSubType,
                            isTagShow,
                            chartStyle.style.legend.show,
                            chartStyle.style.label.show,
                            chartStyle.style.label.position ?: ""
                        ).setOnCheckClickListener {
                            // A single isShowTag value drives all four axis flags. Toggling it on
                            // a radar chart therefore also sets the x and y label flags, and vice
                            // versa.
                            chartStyle.style.axis?.xAxisLabelShow = it.isShowTag
                            chartStyle.style.axis?.yAxisLabelShow = it.isShowTag
                            chartStyle.style.axis?.axisLabelCircumDirection = it.isShowTag
                            chartStyle.style.axis?.axisLineRadialDirection = it.isShowTag
                            chartStyle.style.legend.show = it.isShowChart
                            chartStyle.style.label.show = it.isShowDetail
                            chartStyle.style.label.position = it.position
                            canvasSurface.canvasProxy.changeChartDataWithoutSave(null, chartStyle)
                        }
                    }
                }
            }
            //match chart style default color list
            DialogType.DIALOG_CHART_MATCH_COLOR -> {
                // Collects each legend item's plain color, or its gradient string when it has one.
                // The list counts as single-colored only when it is non-empty and every entry
                // equals the first.
                val focusedRender = canvasSurface.canvasProxy.focusedRender
                if (focusedRender is ChartRender) {
                    val chartData = focusedRender.privData.chartStyle
                    if (chartData != null) {
                        dialogName =ChartAnimationSettingDialogFragment::class.java.name
                        var isSingleColor = true
                        var colorIndex = ""
                        val colorList = mutableListOf<String>()
                        val legendItems = chartData.style.legend.itemStyle
                        legendItems.forEach {
                            if (!it.isGradientColor()) {
                                colorList.add(it.color)
                            } else {
                                colorList.add(it.gradient)
                            }
                        }
                        // Example: entries [x, x] give true and uiColor parsed from x; [x, y] give
                        // false; an empty legend gives false. In both false cases uiColor stays
                        // null.
                        isSingleColor = colorList.isNotEmpty()
                        if (colorList.isNotEmpty()) {
                            colorIndex = colorList[0]
                        }
                        colorList.forEach {
                            if (colorIndex != it) {
                                isSingleColor = false
                            }
                        }
                        var uiColor: UiColor? = null
                        if (isSingleColor) {
                            uiColor = UiColor.parseColor(colorIndex)
                        }
                        // A caller bundle takes precedence; otherwise the recent-color state is
                        // built from uiColor, which is null for mixed or empty lists.
                        fragment =
                            ChartColorPickerDialogFragment(colorList).setArgs(
                                getArgument(
                                    operation
                                ) {
                                    RecentColorFragment.newChartStateBundle(
                                        uiColor
                                    )
                                })
                    }
                }
            }
            //视频裁剪
            DialogType.DIALOG_VIDEO_CLIP->{
                // The video and flip dialogs are tagged with the class's simple name and take no
                // arguments.
                dialogName = VideoClipDialogFragment::class.java.simpleName
                fragment = VideoClipDialogFragment()
            }
            //视频音量
            DialogType.DIALOG_VIDEO_VOLUME->{
                dialogName = VolumeSettingDialogFragment::class.java.simpleName
                fragment = VolumeSettingDialogFragment()
            }
            //导出文件类型选择
            DialogType.DIALOG_EXPORT_FILE_SELECT_TYPE -> {
                fragment = ExportFileDialogFragment()
                // Passes the caller's bundle unchanged; the save-file case below does the same.
                fragment.setArgs(operation.argments)
                dialogName = "ExportFileDialogFragment"
            }
            //保存作品
            DialogType.DIALOG_SAVE_FILE->{
                fragment = SaveFileDialogFragment()
                fragment.setArgs(operation.argments)
                dialogName = "SaveFileDialogFragment"
            }
            // Opens even when the focused render is not an ImageRender, in which case the fragment
            // receives a null profile.
            DialogType.DIALOG_CHANGE_FILTER -> {
                val focusedRender = canvasSurface.canvasProxy.focusedRender
                val render = focusedRender as? ImageRender
                dialogName = CanvasFilterDialogFragment::class.java.simpleName
                fragment = CanvasFilterDialogFragment(render?.getFilterProfile())
            }
            DialogType.DIALOG_ADJUST_FILTER_PARAMETER -> {
                val focusedRender = canvasSurface.canvasProxy.focusedRender
                val render = focusedRender as? ImageRender
                dialogName = CanvasAdjustParameterDialogFragment::class.java.simpleName
                // Same rule as the filter case: a non-image focus passes a null filter.
                // addListener is restated as true, matching the default.
                fragment = CanvasAdjustParameterDialogFragment(render?.getFilter())
                addListener = true
            }

            DialogType.DIALOG_FLIP -> {
                dialogName = FlipFragmentAlias::class.java.simpleName
                fragment = FlipFragmentAlias()
            }
            else -> {
                fragment = null
            }
        }
        // Cases that left fragment null show nothing and leave the current dialog and menu as they
        // were.
        if (fragment != null) {
            showDialog(CanvasDialogData(type, layer, fragment,dialogName,addListener))
        }
    }


    /**
     * Returns the caller's bundle when present, and the factory is then never invoked, so no
     * canvas state is read. Otherwise it returns the factory's bundle, or null when no factory was
     * given.
     */
    private fun getArgument(
        operation: CanvasDialogOperation,
        function: (() -> Bundle)?
    ): Bundle? {
        return operation.argments ?: if (function != null) {
            function()
        } else {
            null
        }
    }

    /**
     * Closes one layer per call, the dialog first and then the menu.
     */
    fun popBackStack() {
        hideTopDialog()
    }

    override fun isAnyDialogOrMenuShow(): Boolean = mDialogData != null || mMenuData != null

    override fun isAnyDialogShow(): Boolean = mDialogData != null

    /**
     * While a dialog is recorded, the menu is reported as hidden even if its fragment is still
     * added.
     */
    override fun isCanvasMenuShow(): Boolean {
        if (mDialogData != null) {
            return false
        }
        return mMenuData?.type == MenuType.MENU_CANVAS
    }

    /**
     * Leaves render menus in place; only a canvas menu is dismissed and forgotten.
     */
    override fun hideCanvasMenu() {
        mMenuData?.run {
            if (type == MenuType.MENU_CANVAS) {
                menu.dismiss()
                mMenuData = null
            }
        }
    }

    override fun isRenderMenuShow(): Boolean {
        if (mDialogData != null) {
            return false
        }
        return mMenuData?.type?.isRenderMenu() == true
    }

    /**
     * Dismisses a menu of any type, canvas included, and always hides the float tools, even when
     * there is no menu.
     */
    override fun hideRenderMenu() {
        mMenuData?.run {
            menu.dismiss()
            mMenuData = null
        }
        canvasActivity.showFloatTools(false)
    }

    /**
     * An added dialog is dismissed and the call stops there; mDialogData is cleared later by the
     * destroy callback. A recorded dialog that is no longer added is forgotten, and the same call
     * goes on to close the menu.
     */
    override fun hideTopDialog() {
        mDialogData?.run {
            if (dialog.isAdded) {
                hideDialog(this)
                return
            } else {
                mDialogData = null
            }
        }
        if (mMenuData != null) {
            hideMenu()
        }
    }

    private fun hideMenu() {
        mMenuData?.run {
            menu.dismiss()
            mMenuData = null
        }
    }

    /**
     * Derives the menu type and its argument bundle from the focus. Unsupported render kinds and
     * unknown focus types return without touching the current menu. A refresh only updates an
     * existing menu and never creates one. A normal call replaces the menu entirely.
     */
    private fun showMenu(focus: IFocus, isRefresh: Boolean = false) {
        val type: MenuType
        val args = Bundle()
        when (focus) {
            is RenderFocus -> {
                // A locked render gets the locked menu only, without its bType or any
                // type-specific extras.
                if (focus.render.isLocked()) {
                    type = MenuType.MENU_LOCKED
                } else {
                    args.putSerializable(
                        "element_btype",
                        focus.render.property.bType
                    )
                    val render = focus.render
                    when (render) {
                        is ImageRender -> {
                            type = MenuType.MENU_IMAGE_SETTING
                            // The flag is true when the image has no retouch URL, i.e. the URL is
                            // blank.
                            args.putBoolean("extra_origin_cutout_status", render.retouchUrl.isBlank())
                        }
                        is TextRender -> {
                            type = MenuType.MENU_TEXT_SETTING
                        }
                        is LineRender -> {
                            type = MenuType.MENU_LINE_SETTING
                            // Any exception while parsing the fill string, including a missing
                            // fill, leaves the color at 0. A line with no style also gives 0.
                            var lineColor = if (render.privData.lineStyle != null) {
                                val lineFilColor = render.privData.lineStyle?.fill
                                var intLine = 0
                                try {
                                    intLine = Color.parseColor(lineFilColor)
                                }catch (e:Exception) {
                                    e.printStackTrace()
                                }
                                intLine
                            } else {
                                0
                            }
                            args.putInt("extra_fill_color", lineColor)
                        }
                        is ShapeRender -> {
                            type = MenuType.MENU_SHAPE_SETTING
                            args.putInt("extra_fill_color", render.mFillColor)
                            args.putInt("extra_border_color", render.mBorderColor)
                        }
                        is IconRender -> {
                            type = MenuType.MENU_ICON_SETTING
                            args.putIntegerArrayList("icon_color_list", render.iconData.getIconColorList())
                        }
                        is MyGifRender -> {
                            type = MenuType.MENU_MY_MATERIAL_OTHER_SETTING
                        }
                        is VideoRender -> {
                            type = MenuType.MENU_VIDEO_SETTING
                        }
                        is GifRender,
                        is LottieRender -> {
                            type = MenuType.MENU_DYNAMIC_SETTING
                        }
                        is GroupRender -> {
                            type = MenuType.MENU_GROUP_SETTING
                        }
                        is ChartRender -> {
                            type = MenuType.MENU_CHART_SETTING
                            // When the chart style is missing, the chart type falls back to "bar"
                            // and the dynamic flag to false.
                            val chartType = render.privData.chartStyle?.chartType ?: "bar"
                            args.putString(
                                "chart_type",
                                chartType
                            )
                            val isDynamic = render.privData.chartStyle?.isDynamicChart() ?: false
                            args.putBoolean(
                                "is_dynamic",
                                isDynamic
                            )
                        }
                        else -> {
                            return
                        }
                    }
                }
            }
            is CanvasFocus -> {
                // Canvas menu flags for crop, flip and video come from the canvas background.
                type = MenuType.MENU_CANVAS
                args.putBoolean(
                    "could_crop",
                    focus.background.couldCrop()
                )
                args.putBoolean(
                    "extra_flip",
                    focus.background.isSupportFlip()
                )
                args.putBoolean(
                    "extra_is_video",
                    focus.background.isVideo()
                )
            }
            else -> {
                return
            }
        }
        // Added after every branch, so every menu bundle carries its type.
        args.putSerializable("menu_type", type)
        if (isRefresh) {
            mMenuData?.run {
                // Example: the menu shows text settings and the focus is still text, so the menu
                // is updated in place. The text render gets locked, so locked is on one side and
                // the menu is also updated. The focus switches to an image, so nothing happens and
                // the old menu stays.
                if (this.type == type) {
                    if (menu.isAdded) {
                        menu.updateData(args)
                    }
                } else if (type == MenuType.MENU_LOCKED || this.type == MenuType.MENU_LOCKED) {
                    if (menu.isAdded) {
                        menu.updateData(args)
                    }
                }
            }
        } else {
            // Also hides the float tools; showRenderMenu turns them back on afterward, and a
            // canvas menu leaves them off.
            hideRenderMenu()
            val menu: BaseOperationDialogFragment<DialogFragmentCanvasOperationBinding> = CanvasOperationDialogFragment()
            menu.initData(args)
            // The menu is recorded before the add transaction is committed, so menu queries see it
            // at once.
            mMenuData = RenderMenuData(type, menu, focus)
            canvasActivity.supportFragmentManager.beginTransaction().apply {
                add(R.id.design_menu, menu)
            }.commitAllowingStateLoss()
        }
    }

    /**
     * Float tools are shown only together with a render menu.
     */
    override fun showRenderMenu(focus: RenderFocus) {
        showMenu(focus)
        canvasActivity.showFloatTools(true)
    }

    override fun showCanvasMenu(focus: CanvasFocus) {
        showMenu(focus)
    }

    /**
     * Refreshes the existing menu without creating one, following the type rules in showMenu.
     */
    override fun refreshMenu(focus: IFocus) {
        showMenu(focus, true)
    }

}
