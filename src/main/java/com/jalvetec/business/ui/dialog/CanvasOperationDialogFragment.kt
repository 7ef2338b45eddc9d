/*
 * Shows a horizontal strip of edit actions for the element selected on the design canvas, and
 * forwards a tap to the shared DesignCanvasViewModel. The menu kind comes from the "menu_type"
 * argument: initData picks one builder that fills canvasOperationBeans, and onClick picks the
 * matching handler. Each handler matches the tapped item by its label and either posts a
 * CanvasDialogOperation to operateDialogEvent or sets another view-model event or call. The
 * adapter holds the same list object that initData clears and refills, so updateData can rebuild
 * the menu in place and then notify the adapter. Besides the menu, it wires a cutout VIP prompt, a
 * close button and a guide overlay that appears on resume or when a bottom sheet hides.
 */
package com.jalvetec.business.ui.dialog

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalvetec.business.R
import com.jalvetec.business.account.AccountMgr
import com.jalvetec.business.canvas.enum_.ElementBusinessType
import com.jalvetec.business.databinding.DialogFragmentCanvasOperationBinding
import com.jalvetec.business.ui.activity.DesignCanvasViewModel
import com.jalvetec.business.ui.adapter.CanvasOperationAdapter
import com.jalvetec.business.ui.common.CanvasDialogOperation
import com.jalvetec.business.ui.common.DialogType
import com.jalvetec.business.ui.common.MenuType
import com.jalvetec.business.ui.guide.GuideViewManager
import com.jalvetec.business.ui.login.LoginActivity
import com.jalvetec.business.ui.materialSelector.BaseDraggableBottomSheetDialogFragment
import com.jalvetec.business.ui.materialSelector.ConfirmDialogFragment
import com.jalvetec.business.ui.vip.VIPCenterActivity
import com.jalvetec.laihuacommon.base.BaseTranslucentDialogFragment
import com.jalvetec.laihuacommon.contants.LiveEventBusConfig
import com.jalvetec.laihuacommon.utils.AccountUtils
import java.io.Serializable
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Open so that subclasses can override initData and onClick; the builders and handlers they call
 * are private. Every handler dispatches on the displayed text, so each label must be unique within
 * one menu and must equal the getString value its handler compares against.
 */
open class CanvasOperationDialogFragment :
    BaseOperationDialogFragment<DialogFragmentCanvasOperationBinding>() {
    /**
     * Set by initData before onClick can run, because initView calls initData before it attaches
     * the click listener; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mMenuType: MenuType
    /**
     * Shared by reference with mRecyclerAdapter, so it is only cleared and refilled in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    var canvasOperationBeans = arrayListOf<CanvasOperationBean>()
    /**
     * Koin's sharedViewModel gives the same DesignCanvasViewModel instance the host activity uses,
     * so events posted here reach the canvas screen's observers.
     */
    private val canvasVm: DesignCanvasViewModel by sharedViewModel()

    /**
     * Built at field initialisation, which works only because canvasOperationBeans is declared
     * above it and so is already non-null when this line runs.
     */
    private val mRecyclerAdapter: CanvasOperationAdapter = CanvasOperationAdapter(canvasOperationBeans)

    /**
     * The order matters: the list is filled first, then the RecyclerView gets its layout manager
     * and adapter, then the listeners are attached.
     */
    override fun initView() {
        initData()
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.rvCanvasOperation.layoutManager = layoutManager
        binding.rvCanvasOperation.adapter = mRecyclerAdapter
        // Highlights the tapped row, then routes it by its label; the whole bean is passed as well
        // because icon colour entries need its index payload.
        mRecyclerAdapter.setOnItemClickListener { _, _, position ->
            mRecyclerAdapter.setSelectItem(position)
            val bean = canvasOperationBeans[position]
            onClick(bean.CanvasOperationText, bean)
        }
        // This callback is set on the adapter; when it fires for a user who is not logged in,
        // nothing happens.
        mRecyclerAdapter.setCutoutVipClick {
            if (AccountUtils.hasLogin()) {
                // Both messages format the same AccountMgr.getCutoutMsg() value into a different
                // string resource, chosen by the current VIP status.
                val message = if (AccountMgr.isVip()) {
                    getString(R.string.cutout_instruct_vip_msg, AccountMgr.getCutoutMsg())
                } else {
                    getString(R.string.cutout_instruct_msg, AccountMgr.getCutoutMsg())
                }
                // The dialog is built only while the fragment is attached to an activity; when
                // activity is null, no dialog is shown.
                activity?.let {
                    // The cancel button has an empty action and simply closes the dialog; only the
                    // confirm button opens the VIP centre.
                    ConfirmDialogFragment()
                        .setTitle(it.getString(R.string.cutout_instruct_title))
                        .setDescription(message)
                        .setOnNegativeClick(it.getString(R.string.btn_cancel)) {
                        }.setOnConfirmClick(it.getString(R.string.btn_know_vip)) {
                            // Looks up activity again at click time, because the fragment may have
                            // been detached while the confirm dialog was open.
                            activity?.let { it1 ->
                                val intent = Intent(it1,VIPCenterActivity::class.java)
                                // Marks the page the VIP centre was opened from, using the same
                                // source extra key the VIP screen reads.
                                intent.putExtra("extra_from_page_source","抠图")
                                // startActivity(Intent, Bundle) exists only from API 16
                                // (JELLY_BEAN), so older devices fall back to the one-argument
                                // overload; passing null options makes both branches behave alike.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                                    it1.startActivity(intent, null)
                                } else {
                                    it1.startActivity(intent)
                                }
                            }
                        }.show(it)
                }
            }
        }
        // Closes the menu first, then posts a new Any() to focusNullEvent so the canvas observer
        // can react to the menu closing.
        binding.ivLeft.setOnClickListener {
            dismiss()
            canvasVm.focusNullEvent.value = Any()
        }
        // Consume touches so they don't reach the views below
        binding.root.setOnTouchListener { _, _ -> true }

        // Observed with this fragment as lifecycle owner, so the observer is removed when the
        // fragment is destroyed; whenever a bottom sheet reports it is hidden, the guide mask is
        // shown again on this menu.
        LiveEventBus.get(LiveEventBusConfig.BOTTOM_SHEET_HIDE, Boolean::class.java)
            .observe(
                this,
                Observer {
                    // Uses the same view and step argument as onResume, so both paths show the
                    // same guide mask.
                    GuideViewManager.showCanvasGuideMask(requireActivity(), binding.root, 2)
                })
    }

    /**
     * Skips the guide while a draggable bottom sheet is open, so the mask does not cover that
     * sheet; the BOTTOM_SHEET_HIDE observer shows it once the sheet hides.
     */
    override fun onResume() {
        super.onResume()
        if (!BaseDraggableBottomSheetDialogFragment.isShowing) {
            GuideViewManager.showCanvasGuideMask(requireActivity(), binding.root, 2)
        }
    }

    /**
     * Both initView and updateData call this, so it must rebuild the list from scratch each time
     * from the current arguments.
     */
    open fun initData() {
        // Without this clear, each updateData call would add a second copy of every entry.
        canvasOperationBeans.clear()
        // A missing or non-MenuType argument falls back to MENU_NONE, which reaches the empty else
        // branch and leaves the strip empty.
        mMenuType = arguments?.getSerializable("menu_type") as? MenuType ?: MenuType.MENU_NONE
        when (mMenuType) {
            MenuType.MENU_IMAGE_SETTING -> {
                imageSettingsDialog()
            }
            MenuType.MENU_TEXT_SETTING -> {
                textSettingsDialog()
            }
            MenuType.MENU_CANVAS -> {
                backgroundSettingsDialog()
            }
            MenuType.MENU_LINE_SETTING -> {
                lineSettingsDialog()
            }
            MenuType.MENU_SHAPE_SETTING -> {
                shapeSettingsDialog()
            }
            MenuType.MENU_ICON_SETTING -> {
                // A missing colour list becomes an empty list, which produces a menu with only
                // change, transparency and lock.
                iconSettingsDialog(arguments?.getIntegerArrayList("icon_color_list") ?: arrayListOf())
            }
            MenuType.MENU_DYNAMIC_SETTING -> {
                gifSettingsDialog()
            }
            MenuType.MENU_CHART_SETTING -> {
                // A missing flag, or missing arguments, is treated as a static chart, so the
                // dynamic-effect entry is left out.
                chartSettingsDialog(arguments?.getBoolean("is_dynamic")?: false)
            }
            MenuType.MENU_MY_MATERIAL_OTHER_SETTING -> {
                gifSettingsDialog()
            }
            MenuType.MENU_VIDEO_SETTING -> {
                videoSettingsDialog()
            }
            MenuType.MENU_GROUP_SETTING -> {
                groupSettingsDialog()
            }
            MenuType.MENU_LOCKED -> {
                unlockSettingsDialog()
            }
            else -> {}
        }
    }

    /**
     * Uses the same MenuType branches as initData, so each handler only sees labels its builder
     * could have added; MENU_NONE ignores every tap.
     */
    open fun onClick(selectedItem: String, bean: CanvasOperationBean) {
        when (mMenuType) {
            MenuType.MENU_IMAGE_SETTING -> {
                imageSettingsClick(selectedItem)
            }
            MenuType.MENU_TEXT_SETTING -> {
                textSettingsClick(selectedItem)
            }
            MenuType.MENU_CANVAS -> {
                backgroundSettingsClick(selectedItem)
            }
            MenuType.MENU_LINE_SETTING -> {
                lineSettingsClick(selectedItem)
            }
            MenuType.MENU_SHAPE_SETTING -> {
                shapeSettingsClick(selectedItem)
            }
            MenuType.MENU_ICON_SETTING -> {
                iconSettingsClick(selectedItem, bean)
            }
            MenuType.MENU_DYNAMIC_SETTING -> {
                gifSettingsClick(selectedItem)
            }
            MenuType.MENU_CHART_SETTING -> {
                chartSettingsClick(selectedItem)
            }
            MenuType.MENU_MY_MATERIAL_OTHER_SETTING -> {
                myMaterialSettingsClick(selectedItem)
            }
            MenuType.MENU_VIDEO_SETTING -> {
                videoSettingsClick(selectedItem)
            }
            MenuType.MENU_GROUP_SETTING ->{
                groupSettingsClick(selectedItem)
            }
            MenuType.MENU_LOCKED ->{
                unlockSettingsClick(selectedItem)
            }
            else -> {}
        }
    }

    /**
     * Supplies the generated binding that the base class exposes as binding for initView to use.
     */
    override fun getViewBinding(inflater: LayoutInflater): DialogFragmentCanvasOperationBinding {
        return DialogFragmentCanvasOperationBinding.inflate(layoutInflater)
    }

    /**
     * Builds up to eight image actions in a fixed order. Only the cutout entry varies: its label
     * switches between cutout and cutout-restore, and imageSettingsClick routes by that label.
     */
    private fun imageSettingsDialog() {
        canvasOperationBeans.apply {
            add(
                CanvasOperationBean(
                    R.mipmap.ic_material_type_change,
                    getString(R.string.canvas_operation_replace_illustration)
                )
            )
            add(
                CanvasOperationBean(
                    R.mipmap.ic_canvas_operation_transparency,
                    getString(R.string.canvas_operation_transparency)
                )
            )
            add(
                CanvasOperationBean(
                    R.mipmap.ic_canvas_operation_tailoring,
                    getString(R.string.canvas_operation_tailoring)
                )
            )
            add(
                CanvasOperationBean(
                    R.mipmap.ic_canvas_operation_mask,
                    getString(R.string.canvas_operation_mask)
                )
            )
            // Bundle.getBoolean returns false for an absent key, so the plain cutout label appears
            // when the flag is true or when there are no arguments at all; otherwise the restore
            // label is shown.
            val useCutout = arguments?.getBoolean("extra_origin_cutout_status") ?: true
            add(
                CanvasOperationBean(
                    R.mipmap.ic_canvas_operation_cutout,
                    if (useCutout) {
                        getString(R.string.canvas_operation_cutout)
                    } else {
                        getString(R.string.canvas_operation_cutout_restore)
                    }
                )
            )
            add(
                CanvasOperationBean(
                    R.mipmap.ic_canvas_operator_filter,
                    getString(R.string.canvas_operation_filter)
                )
            )
            add(
                CanvasOperationBean(
                    R.mipmap.ic_canvas_operator_filter_adjust,
                    getString(R.string.canvas_operation_filter_adjust)
                )
            )
            add(
                CanvasOperationBean(
                    R.mipmap.ic_canvas_operation_lock,
                    getString(R.string.canvas_operation_lock)
                )
            )
        }
    }

    /**
     * The text menu has six fixed entries; text_settings_change is routed to the replace-element
     * dialog by textSettingsClick.
     */
    private fun textSettingsDialog() {
        canvasOperationBeans.apply {
            add(
                CanvasOperationBean(
                    R.mipmap.ic_material_normal,
                    getString(R.string.text_settings_change)
                )
            )
            add(
                CanvasOperationBean(
                    R.mipmap.ic_text_settings_add_text,
                    getString(R.string.text_settings_add_text)
                )
            )
            add(
                CanvasOperationBean(
                    R.mipmap.ic_text_settings_style,
                    getString(R.string.text_settings_style)
                )
            )
            add(
                CanvasOperationBean(
                    R.mipmap.ic_text_settings_typeset,
                    getString(R.string.text_settings_typeset)
                )
            )
            add(
                CanvasOperationBean(
                    R.mipmap.ic_text_settings_effect,
                    getString(R.string.text_settings_effect)
                )
            )
            add(
                CanvasOperationBean(
                    R.mipmap.ic_canvas_operation_lock,
                    getString(R.string.canvas_operation_lock)
                )
            )
        }
    }

    /**
     * The canvas background menu always has replace, colour, image and transparency; crop, flip
     * and the two video entries are added only when their flags are true. For example,
     * could_crop=true with the other flags false gives five entries: replace, colour, image,
     * tailoring, transparency.
     */
    private fun backgroundSettingsDialog() {
        canvasOperationBeans.apply {
            add(
                CanvasOperationBean(
                    R.mipmap.ic_material_type_background,
                    getString(R.string.canvas_operation_replace_illustration)
                )
            )
            add(
                CanvasOperationBean(
                    R.mipmap.ic_operator_color_select,
                    getString(R.string.canvas_operation_bg_color)
                )
            )
            add(
                CanvasOperationBean(
                    R.mipmap.ic_operator_upload,
                    getString(R.string.canvas_operation_bg_image)
                )
            )
            // Compared with == true, so a missing flag or missing arguments count as false and the
            // crop entry is left out.
            if (arguments?.getBoolean("could_crop") == true) {
                add(
                    CanvasOperationBean(
                        R.mipmap.ic_canvas_operation_tailoring,
                        getString(R.string.canvas_operation_tailoring)
                    )
                )
            }
            add(
                CanvasOperationBean(
                    R.mipmap.ic_canvas_operation_transparency,
                    getString(R.string.shape_transparency)
                )
            )
            // The flip entry appears only when extra_flip is explicitly true.
            if (arguments?.getBoolean("extra_flip") == true) {
                add(
                    CanvasOperationBean(
                        R.mipmap.ic_operator_flip,
                        getString(R.string.canvas_operation_flip)
                    )
                )
            }
            // A video background adds both clip and volume together; backgroundSettingsClick maps
            // them to the same dialog types that videoSettingsClick uses.
            if (arguments?.getBoolean("extra_is_video") == true) {
                add(
                    CanvasOperationBean(
                        R.mipmap.ic_canvas_operation_clip,
                        getString(R.string.canvas_operation_clip)
                    )
                )
                add(
                    CanvasOperationBean(
                        R.mipmap.ic_canvas_operation_volume,
                        getString(R.string.canvas_operation_volume)
                    )
                )
            }
        }
    }

    /**
     * The line menu's fill colour entry uses a colour swatch drawable plus the colour value,
     * instead of a mipmap icon, so the adapter can show the current colour.
     */
    private fun lineSettingsDialog() {
        canvasOperationBeans.apply {
            add(
                CanvasOperationBean(
                    R.mipmap.ic_material_type_change,
                    getString(R.string.line_change)
                )
            )
            add(
                CanvasOperationBean(
                    R.mipmap.ic_line_style,
                    getString(R.string.line_style)
                )
            )
            add(
                CanvasOperationBean(
                    R.mipmap.ic_line_start_end_point,
                    getString(R.string.line_start_end_point)
                )
            )
            // getInt gives 0 when the key is absent, and Color.TRANSPARENT is also 0, so a missing
            // fill colour shows a transparent swatch either way.
            val fillColor = arguments?.getInt("extra_fill_color") ?: Color.TRANSPARENT
            add(
                CanvasOperationBean(
                    R.drawable.shape_color_rect,
                    getString(R.string.line_fill_color),
                    fillColor
                )
            )
            add(
                CanvasOperationBean(
                    R.mipmap.ic_canvas_operation_lock,
                    getString(R.string.canvas_operation_lock)
                )
            )
        }
    }

    /**
     * The shape menu shows two colour swatches, fill and border, each carrying its current colour
     * in canvasOperationColor.
     */
    private fun shapeSettingsDialog() {
        canvasOperationBeans.apply {
            add(
                CanvasOperationBean(
                    R.mipmap.ic_material_type_change,
                    getString(R.string.shape_change)
                )
            )
            add(
                CanvasOperationBean(
                    R.mipmap.ic_canvas_operation_transparency,
                    getString(R.string.shape_transparency)
                )
            )
            add(
                CanvasOperationBean(
                    R.mipmap.ic_settings_box,
                    getString(R.string.shape_box_style)
                )
            )
            // Same rule as the line menu: with no fill colour argument, the swatch value is 0.
            val fillColor = arguments?.getInt("extra_fill_color") ?: Color.TRANSPARENT
            add(
                CanvasOperationBean(
                    R.drawable.shape_color_rect,
                    getString(R.string.line_fill_color),
                    fillColor
                )
            )
            // The BLACK fallback is used only when arguments itself is null; with a bundle that
            // lacks the key, getInt gives 0.
            val borderColor = arguments?.getInt("extra_border_color") ?: Color.BLACK
            add(
                CanvasOperationBean(
                    R.drawable.shape_color_rect,
                    getString(R.string.shape_box_color),
                    borderColor
                )
            )
            add(
                CanvasOperationBean(
                    R.mipmap.ic_canvas_operation_lock,
                    getString(R.string.canvas_operation_lock)
                )
            )
        }
    }

    /**
     * Adds one swatch per icon colour between the transparency and lock entries; each swatch
     * stores its colour index in the bean's any field so iconSettingsClick can report which colour
     * was tapped.
     */
    private fun iconSettingsDialog(iconColorList: ArrayList<Int>) {
        canvasOperationBeans.apply {
            add(CanvasOperationBean(R.mipmap.ic_material_type_icon, getString(R.string.icon_change)))
            add(
                CanvasOperationBean(
                    R.mipmap.ic_canvas_operation_transparency,
                    getString(R.string.icon_transparency)
                )
            )
            // The list size picks the layout: exactly one colour gets the plain label, 2 to 20 get
            // numbered labels, and 0 or more than 20 add no colour entries at all.
            when (iconColorList.size) {
                // A single colour keeps the unnumbered label and index 0.
                1 -> {
                    add(
                        CanvasOperationBean(
                            R.drawable.shape_color_rect,
                            getString(R.string.icon_color),
                            iconColorList[0],
                            0
                        )
                    )
                }
                in 2..20 -> {
                    // Labels are numbered from 1 while the stored index starts at 0. For example,
                    // three colours give "<icon_color>1", "<icon_color>2" and "<icon_color>3" with
                    // any = 0, 1 and 2.
                    iconColorList.forEachIndexed { index, any ->
                        add(
                            CanvasOperationBean(
                                R.drawable.shape_color_rect,
                                getString(R.string.icon_color)+(index+1),
                                any,
                                index
                            )
                        )
                    }
                }
            }
            add(
                CanvasOperationBean(
                    R.mipmap.ic_canvas_operation_lock,
                    getString(R.string.canvas_operation_lock)
                )
            )
        }
    }

    /**
     * Used for both MENU_DYNAMIC_SETTING and MENU_MY_MATERIAL_OTHER_SETTING, so both menus show
     * only replace and lock.
     */
    private fun gifSettingsDialog() {
        canvasOperationBeans.apply {
            add(
                CanvasOperationBean(
                    R.mipmap.ic_material_type_change,
                    getString(R.string.canvas_operation_replace_illustration)
                )
            )
            add(
                CanvasOperationBean(
                    R.mipmap.ic_canvas_operation_lock,
                    getString(R.string.canvas_operation_lock)
                )
            )
        }
    }

    /**
     * The video element menu has four fixed entries; here lock comes before clip and volume,
     * unlike the background menu.
     */
    private fun videoSettingsDialog() {
        canvasOperationBeans.apply {
            add(
                CanvasOperationBean(
                    R.mipmap.ic_material_type_change,
                    getString(R.string.canvas_operation_replace_illustration)
                )
            )
            add(
                CanvasOperationBean(
                    R.mipmap.ic_canvas_operation_lock,
                    getString(R.string.canvas_operation_lock)
                )
            )
            add(
                CanvasOperationBean(
                    R.mipmap.ic_canvas_operation_clip,
                    getString(R.string.canvas_operation_clip)
                )
            )
            add(
                CanvasOperationBean(
                    R.mipmap.ic_canvas_operation_volume,
                    getString(R.string.canvas_operation_volume)
                )
            )
        }
    }

    /**
     * The chart menu has seven entries, or eight for a dynamic chart, where the dynamic-effect
     * entry goes between match colour and chart setting.
     */
    private fun chartSettingsDialog(isDynamicChart: Boolean) {
        canvasOperationBeans.apply {
            add(
                CanvasOperationBean(
                    R.mipmap.ic_material_type_change,
                    getString(R.string.canvas_operation_replace_illustration)
                )
            )
            add(
                CanvasOperationBean(
                    R.mipmap.ic_canvas_operation_edit,
                    getString(R.string.chart_edit)
                )
            )
            add(
                CanvasOperationBean(
                    R.mipmap.ic_canvas_operation_title,
                    getString(R.string.chart_title)
                )
            )
            add(
                CanvasOperationBean(
                    R.mipmap.ic_canvas_operation_color,
                    getString(R.string.chart_match_color)
                )
            )
            // Only dynamic charts offer the dynamic-effect entry, so chartSettingsClick can
            // receive that label only in that case.
            if (isDynamicChart) {
                add(
                    CanvasOperationBean(
                        R.mipmap.ic_canvas_operation_dynamic_effect,
                        getString(R.string.dynamic_effect)
                    )
                )
            }
            add(
                CanvasOperationBean(
                    R.mipmap.ic_canvas_operation_setting,
                    getString(R.string.chart_setting)
                )
            )
            add(
                CanvasOperationBean(
                    R.mipmap.ic_canvas_operation_transparency,
                    getString(R.string.chart_transparent)
                )
            )
            add(
                CanvasOperationBean(
                    R.mipmap.ic_canvas_operation_lock,
                    getString(R.string.canvas_operation_lock)
                )
            )
        }
    }

    /**
     * The group menu offers ungroup and lock, with ungroup handled by groupSettingsClick through
     * ungroupRenderEvent.
     */
    private fun groupSettingsDialog() {
        canvasOperationBeans.apply {
            add(
                CanvasOperationBean(
                    R.mipmap.ic_ungroup,
                    getString(R.string.group_settings_ungroup)
                )
            )
            add(
                CanvasOperationBean(
                    R.mipmap.ic_canvas_operation_lock,
                    getString(R.string.canvas_operation_lock)
                )
            )
        }
    }

    /**
     * A locked element's menu has a single unlock entry; no other action is offered until it is
     * unlocked.
     */
    private fun unlockSettingsDialog() {
        canvasOperationBeans.apply {
            add(
                CanvasOperationBean(
                    R.mipmap.ic_canvas_operation_unlock,
                    getString(R.string.canvas_operation_unlock)
                )
            )
        }
    }

    /**
     * Reopens the add-element picker that matches the selected element's business type, so
     * "replace" reuses the same dialog as adding a new element of that kind.
     */
    private fun showReplaceElementDialog() {
        // A missing or non-ElementBusinessType argument becomes BUSINESS_TYPE_NONE, so nothing is
        // posted.
        val type = arguments?.getSerializable("element_btype") as? ElementBusinessType ?: ElementBusinessType.BUSINESS_TYPE_NONE
        // Types without a branch below, like NONE, post no event, so tapping replace does nothing
        // for them.
        if (type != ElementBusinessType.BUSINESS_TYPE_NONE) {
            when(type) {
                ElementBusinessType.BUSINESS_TYPE_ICON -> {
                    canvasVm.operateDialogEvent.value = CanvasDialogOperation(DialogType.DIALOG_ADD_ICON)
                }
                ElementBusinessType.BUSINESS_TYPE_PHOTO -> {
                    canvasVm.operateDialogEvent.value = CanvasDialogOperation(DialogType.DIALOG_ADD_PHOTO)
                }
                ElementBusinessType.BUSINESS_TYPE_SHAPE -> {
                    canvasVm.operateDialogEvent.value = CanvasDialogOperation(DialogType.DIALOG_ADD_SHAPE)
                }
                ElementBusinessType.BUSINESS_TYPE_ILLUSTRATION -> {
                    canvasVm.operateDialogEvent.value = CanvasDialogOperation(DialogType.DIALOG_ADD_ILLUSTRATION)
                }
                ElementBusinessType.BUSINESS_TYPE_LINE -> {
                    canvasVm.operateDialogEvent.value = CanvasDialogOperation(DialogType.DIALOG_ADD_LINE)
                }
                ElementBusinessType.BUSINESS_TYPE_DYNAMIC -> {
                    canvasVm.operateDialogEvent.value = CanvasDialogOperation(DialogType.DIALOG_ADD_DYNAMIC)
                }
                ElementBusinessType.BUSINESS_TYPE_TEXT -> {
                    canvasVm.operateDialogEvent.value = CanvasDialogOperation(DialogType.DIALOG_ADD_TEXT)
                }
                ElementBusinessType.BUSINESS_TYPE_CHART -> {
                    canvasVm.operateDialogEvent.value = CanvasDialogOperation(DialogType.DIALOG_ADD_CHART)
                }
                ElementBusinessType.BUSINESS_TYPE_CUSTOM -> {
                    canvasVm.operateDialogEvent.value = CanvasDialogOperation(DialogType.DIALOG_ADD_MY_MATERIAL)
                }
                ElementBusinessType.BUSINESS_TYPE_PHOTO_FRAME -> {
                    canvasVm.operateDialogEvent.value = CanvasDialogOperation(DialogType.DIALOG_ADD_PHOTO_FRAME)
                }
                else -> {
                }
            }
        }
    }

    /**
     * Handles taps in the image menu. Each label maps to one view-model action; labels that match
     * none of the branches are ignored.
     */
    private fun imageSettingsClick(item: String) {
        when (item) {
            getString(R.string.canvas_operation_replace_illustration) -> {
                showReplaceElementDialog()
            }
            getString(R.string.canvas_operation_transparency) -> {
                canvasVm.operateDialogEvent.value = CanvasDialogOperation(DialogType.DIALOG_CHANGE_RENDER_TRANSPARENCY)
            }
            getString(R.string.canvas_operation_tailoring) -> {
                canvasVm.cropSelectedImage()
            }
            getString(R.string.canvas_operation_mask) -> {
                canvasVm.operateDialogEvent.value = CanvasDialogOperation(DialogType.DIALOG_ADD_MASK)
            }
            // Cutout needs a logged-in user. Without login, the login screen opens and the cutout
            // is not retried afterwards.
            getString(R.string.canvas_operation_cutout) -> {
                if (AccountUtils.hasLogin()){
                    canvasVm.cutoutSelectedImage()
                }else{
                    // The intent is built with the activity that is current at click time; if the
                    // fragment is detached, nothing starts.
                    activity?.let {
                        it.startActivity(Intent(activity, LoginActivity::class.java))
                    }
                }
            }
            getString(R.string.canvas_operation_cutout_restore) -> {
                canvasVm.cutoutRestoreSelectedImage()
            }
            getString(R.string.canvas_operation_filter) -> {
                canvasVm.operateDialogEvent.value = CanvasDialogOperation(DialogType.DIALOG_CHANGE_FILTER)
            }
            getString(R.string.canvas_operation_filter_adjust) -> {
                canvasVm.operateDialogEvent.value = CanvasDialogOperation(DialogType.DIALOG_ADJUST_FILTER_PARAMETER)
            }
            // Locking posts true to lockRenderEvent; unlockSettingsClick posts false on the same
            // event, so one observer handles both.
            getString(R.string.canvas_operation_lock) ->{
                canvasVm.lockRenderEvent.value = true
            }
        }
    }

    /**
     * Text menu dispatch: "change" reuses the replace-element flow, and the other entries each
     * open their own text dialog.
     */
    private fun textSettingsClick(item: String) {
        when (item) {
            getString(R.string.text_settings_change) -> {
                showReplaceElementDialog()
            }
            getString(R.string.text_settings_add_text) -> {
                canvasVm.operateDialogEvent.value = CanvasDialogOperation(DialogType.DIALOG_TEXT_ADD_TEXT)
            }
            getString(R.string.text_settings_style) -> {
                canvasVm.operateDialogEvent.value = CanvasDialogOperation(DialogType.DIALOG_TEXT_CHANGE_STYLE)
            }
            getString(R.string.text_settings_typeset) -> {
                canvasVm.operateDialogEvent.value = CanvasDialogOperation(DialogType.DIALOG_TEXT_TYPE_SET)
            }
            getString(R.string.text_settings_effect) -> {
                canvasVm.operateDialogEvent.value = CanvasDialogOperation(DialogType.DIALOG_TEXT_EFFECT)
            }
            getString(R.string.canvas_operation_lock) -> {
                canvasVm.lockRenderEvent.value = true
            }
        }
    }

    /**
     * Background dispatch: replace opens the background picker rather than
     * showReplaceElementDialog, and there is no lock branch because the background builder adds no
     * lock entry.
     */
    private fun backgroundSettingsClick(item: String) {
        when (item) {
            getString(R.string.canvas_operation_replace_illustration) -> {
                canvasVm.operateDialogEvent.value = CanvasDialogOperation(DialogType.DIALOG_ADD_BACKGROUND)
            }
            getString(R.string.canvas_operation_bg_color) -> {
                canvasVm.operateDialogEvent.value = CanvasDialogOperation(DialogType.DIALOG_BG_RECENT_COLOR)
            }
            getString(R.string.canvas_operation_bg_image) -> {
                canvasVm.operateDialogEvent.value = CanvasDialogOperation(DialogType.DIALOG_CANVAS_BACKGROUND)
            }
            // Reuses the same cropSelectedImage call as the image menu, so cropping acts on
            // whatever the view model holds as selected.
            getString(R.string.canvas_operation_tailoring) -> {
                canvasVm.cropSelectedImage()
            }
            getString(R.string.shape_transparency) -> {
                canvasVm.operateDialogEvent.value = CanvasDialogOperation(DialogType.DIALOG_SHAPE_TRANSPARENCY)
            }
            getString(R.string.canvas_operation_clip) -> {
                canvasVm.operateDialogEvent.value = CanvasDialogOperation(DialogType.DIALOG_VIDEO_CLIP)
            }
            getString(R.string.canvas_operation_volume) -> {
                canvasVm.operateDialogEvent.value = CanvasDialogOperation(DialogType.DIALOG_VIDEO_VOLUME)
            }
            getString(R.string.canvas_operation_flip) -> {
                canvasVm.operateDialogEvent.value = CanvasDialogOperation(DialogType.DIALOG_FLIP)
            }
        }
    }

    /**
     * Line menu dispatch; the fill-colour swatch is matched by its line_fill_color label, not by
     * its colour value.
     */
    private fun lineSettingsClick(item: String) {
        when (item) {
            getString(R.string.line_change) -> {
                showReplaceElementDialog()
            }
            getString(R.string.line_style) -> {
                canvasVm.operateDialogEvent.value = CanvasDialogOperation(DialogType.DIALOG_LINE_STYLE)
            }
            getString(R.string.line_start_end_point) -> {
                canvasVm.operateDialogEvent.value = CanvasDialogOperation(DialogType.DIALOG_LINE_START_END)
            }
            getString(R.string.line_fill_color) -> {
                canvasVm.operateDialogEvent.value = CanvasDialogOperation(DialogType.DIALOG_LINE_FILL_COLOR)
            }
            getString(R.string.canvas_operation_lock) ->{
                canvasVm.lockRenderEvent.value = true
            }
        }
    }

    /**
     * Shape menu dispatch; each swatch entry is matched by its label string, like every other
     * entry.
     */
    private fun shapeSettingsClick(item: String) {
        when (item) {
            getString(R.string.shape_change) -> {
                showReplaceElementDialog()
            }
            getString(R.string.shape_transparency) -> {
                canvasVm.operateDialogEvent.value = CanvasDialogOperation(DialogType.DIALOG_SHAPE_TRANSPARENCY)
            }
            getString(R.string.shape_box_style) -> {
                canvasVm.operateDialogEvent.value = CanvasDialogOperation(DialogType.DIALOG_SHAPE_BOX_STYLE)
            }
            getString(R.string.shape_fill_color) -> {
                canvasVm.operateDialogEvent.value = CanvasDialogOperation(DialogType.DIALOG_SHAPE_FILL_COLOR)
            }
            getString(R.string.shape_box_color) -> {
                canvasVm.operateDialogEvent.value = CanvasDialogOperation(DialogType.DIALOG_SHAPE_BOX_COLOR)
            }
            getString(R.string.canvas_operation_lock) ->{
                canvasVm.lockRenderEvent.value = true
            }
        }
    }

    /**
     * Any label other than change, transparency or lock is treated as a colour swatch, because the
     * numbered swatch labels cannot be listed in advance.
     */
    private fun iconSettingsClick(item: String, bean: CanvasOperationBean) {
        when (item) {
            getString(R.string.icon_change) -> {
                showReplaceElementDialog()
            }
            getString(R.string.icon_transparency) -> {
                canvasVm.operateDialogEvent.value = CanvasDialogOperation(DialogType.DIALOG_ICON_TRANSPARENCY)
            }
            getString(R.string.canvas_operation_lock) ->{
                canvasVm.lockRenderEvent.value = true
            }
            else -> {
                // The swatch index is set before the dialog event is posted, so the colour dialog
                // can read which colour it edits. A bean without an Int payload sends -1; for
                // example, tapping "<icon_color>2" sends 1.
                canvasVm.setIconIndicatorEvent.value = (bean.any as? Int) ?: -1
                canvasVm.operateDialogEvent.value = CanvasDialogOperation(DialogType.DIALOG_ICON_INDICATOR_COLOR)
            }
        }
    }

    private fun photoSettingsClick(item: String) {
        when (item) {
            getString(R.string.canvas_operation_replace_illustration) -> {
                showReplaceElementDialog()
            }
            getString(R.string.canvas_operation_transparency) -> {
                canvasVm.operateDialogEvent.value = CanvasDialogOperation(DialogType.DIALOG_CHANGE_RENDER_TRANSPARENCY)
            }
            getString(R.string.canvas_operation_tailoring) -> {
                canvasVm.cropSelectedImage()
            }
            getString(R.string.canvas_operation_mask) -> {
                canvasVm.operateDialogEvent.value = CanvasDialogOperation(DialogType.DIALOG_ADD_MASK)
            }
            getString(R.string.canvas_operation_cutout) -> {
                canvasVm.cutoutSelectedImage()
            }
            getString(R.string.canvas_operation_cutout_restore) -> {
                canvasVm.cutoutRestoreSelectedImage()
            }
            getString(R.string.canvas_operation_lock) -> {
                canvasVm.lockRenderEvent.value = true
            }
        }
    }

    /**
     * Handles taps for the replace and lock entries built by gifSettingsDialog.
     */
    private fun gifSettingsClick(item: String) {
        when (item) {
            getString(R.string.canvas_operation_replace_illustration) -> {
                showReplaceElementDialog()
            }
            getString(R.string.canvas_operation_lock) -> {
                canvasVm.lockRenderEvent.value = true
            }
        }
    }

    /**
     * Chart dispatch; transparency opens the same render-transparency dialog used for images
     * instead of a chart-specific one.
     */
    private fun chartSettingsClick(item: String) {
        when (item) {
            getString(R.string.canvas_operation_replace_illustration) -> {
                showReplaceElementDialog()
            }
            getString(R.string.chart_edit) -> {
                canvasVm.operateDialogEvent.value = CanvasDialogOperation(DialogType.DIALOG_CHART_EDIT)
            }
            getString(R.string.chart_title) -> {
                canvasVm.operateDialogEvent.value = CanvasDialogOperation(DialogType.DIALOG_CHART_TITLE)
            }
            getString(R.string.chart_match_color) -> {
                canvasVm.operateDialogEvent.value = CanvasDialogOperation(DialogType.DIALOG_CHART_MATCH_COLOR)
            }
            getString(R.string.dynamic_effect) -> {
                canvasVm.operateDialogEvent.value = CanvasDialogOperation(DialogType.DIALOG_CHART_DYNAMIC_EFFECT)
            }
            getString(R.string.chart_setting) -> {
                canvasVm.operateDialogEvent.value = CanvasDialogOperation(DialogType.DIALOG_CHART_SETTING)
            }
            getString(R.string.chart_transparent) -> {
                canvasVm.operateDialogEvent.value = CanvasDialogOperation(DialogType.DIALOG_CHANGE_RENDER_TRANSPARENCY)
            }
            getString(R.string.canvas_operation_lock) -> {
                canvasVm.lockRenderEvent.value = true
            }
        }
    }

    /**
     * The menu for MENU_MY_MATERIAL_OTHER_SETTING is built by gifSettingsDialog, so in practice
     * only the replace and lock labels reach this handler.
     */
    private fun myMaterialSettingsClick(item: String) {
        when (item) {
            getString(R.string.canvas_operation_replace_illustration) -> {
                showReplaceElementDialog()
            }
            getString(R.string.canvas_operation_transparency) -> {
                canvasVm.operateDialogEvent.value = CanvasDialogOperation(DialogType.DIALOG_CHANGE_RENDER_TRANSPARENCY)
            }
            getString(R.string.canvas_operation_tailoring) -> {
                canvasVm.cropSelectedImage()
            }
            getString(R.string.canvas_operation_mask) -> {
                canvasVm.operateDialogEvent.value = CanvasDialogOperation(DialogType.DIALOG_ADD_MASK)
            }
            getString(R.string.canvas_operation_cutout) -> {
                canvasVm.cutoutSelectedImage()
            }
            getString(R.string.canvas_operation_cutout_restore) -> {
                canvasVm.cutoutRestoreSelectedImage()
            }
            getString(R.string.canvas_operation_lock) -> {
                canvasVm.lockRenderEvent.value = true
            }
        }
    }

    /**
     * Video element dispatch; clip and volume post the same dialog types as the video branch of
     * the background menu.
     */
    private fun videoSettingsClick(item: String) {
        when (item) {
            getString(R.string.canvas_operation_replace_illustration) -> {
                showReplaceElementDialog()
            }
            getString(R.string.canvas_operation_lock) -> {
                canvasVm.lockRenderEvent.value = true
            }
            getString(R.string.canvas_operation_clip) -> {
                canvasVm.operateDialogEvent.value = CanvasDialogOperation(DialogType.DIALOG_VIDEO_CLIP)
            }
            getString(R.string.canvas_operation_volume) -> {
                canvasVm.operateDialogEvent.value = CanvasDialogOperation(DialogType.DIALOG_VIDEO_VOLUME)
            }
        }
    }

    /**
     * Ungrouping posts a new Any() to ungroupRenderEvent, so each tap sends its own event.
     */
    private fun groupSettingsClick(item: String) {
        when (item) {
            getString(R.string.group_settings_ungroup) -> {
                canvasVm.ungroupRenderEvent.value = Any()
            }
            getString(R.string.canvas_operation_lock) -> {
                canvasVm.lockRenderEvent.value = true
            }
        }
    }

    /**
     * The only action for a locked element; posting false clears the lock through the same event
     * that the lock entries set to true.
     */
    private fun unlockSettingsClick(item: String) {
        when (item) {
            getString(R.string.canvas_operation_unlock) -> {
                canvasVm.lockRenderEvent.value = false
            }
        }
    }

    /**
     * Defers to the base class and returns this fragment, so callers can chain configuration
     * calls.
     */
    override fun initData(bundle: Bundle?): BaseOperationDialogFragment<*> {
        super.initData(bundle)
        return this
    }

    /**
     * Refreshes an already created menu with a new bundle instead of creating a new fragment.
     */
    override fun updateData(bundle: Bundle?): BaseTranslucentDialogFragment<*> {
        super.updateData(bundle)
        // Rebuilds canvasOperationBeans from the arguments, which are presumably updated by
        // super.updateData, so the strip can switch to another menu type while it stays open.
        initData()
        // A full refresh is needed because initData may change the number, order and labels of all
        // entries at once.
        mRecyclerAdapter.notifyDataSetChanged()
        return this
    }

    /**
     * One menu entry: an icon or swatch drawable, the label that handlers match on, an optional
     * swatch colour (0 when unused) and an optional payload, which only icon colour entries set,
     * to their colour index.
     */
    data class CanvasOperationBean(
        @DrawableRes var CanvasOperationImage: Int,
        var CanvasOperationText: String,
        @ColorInt var canvasOperationColor: Int = 0,
        var any: Any? = null
    ) : Serializable
}
