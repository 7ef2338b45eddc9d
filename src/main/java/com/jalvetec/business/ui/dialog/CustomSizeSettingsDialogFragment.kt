/*
 * Lets the user pick a new canvas size, either from preset sizes built from a loaded template list
 * or by typing a width and height. initView gets the view model, fills the fields and the preset
 * list, then registers clicks, and the list observer turns each template item's description into a
 * fixed-size entry. Choosing a preset or a typed size runs the range check and asks
 * DesignCanvasActivity for a preview bitmap for the thumbnail. The confirm button's label comes
 * from the smart-adjust checkbox and VIP status, and it decides whether confirming opens the VIP
 * page or posts the size to the shared canvas view model.
 */
package com.jalvetec.business.ui.dialog

import android.content.Intent
import android.os.Build
import android.util.Size
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvetec.business.R
import com.jalvetec.business.account.AccountMgr
import com.jalvetec.business.databinding.DialogFragmentCustomSizeSettingsBinding
import com.jalvetec.business.model.CostomSizeBean
import com.jalvetec.business.model.CostomSizeEntity
import com.jalvetec.business.model.TemplateBean
import com.jalvetec.business.ui.activity.DesignCanvasActivity
import com.jalvetec.business.ui.activity.DesignCanvasViewModel
import com.jalvetec.business.ui.adapter.CustomSizeSettingsAdapter
import com.jalvetec.business.ui.materialSelector.MaterialViewModel
import com.jalvetec.business.ui.vip.VIPCenterActivity
import com.jalvetec.laihuacommon.base.BaseTranslucentDialogFragment
import com.jalvetec.laihuacommon.base.manager.TemplateDBManager
import com.jalvetec.laihuacommon.ext.getScreenHeight
import com.jalvetec.laihuacommon.utils.SPUtils
import com.jalvetec.laihuapublic.utils.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Callers must use the three-argument constructor, because initData reads mTemplateId and only
 * that constructor assigns it.
 */
class CustomSizeSettingsDialogFragment() : BaseTranslucentDialogFragment<DialogFragmentCustomSizeSettingsBinding>() {

    companion object {
        const val CUSTOM_SIZE_SETTINGS_DIALOG_FRAGMENT = "CustomSizeSettingsDialogFragment"
    }

    private lateinit var mTemplateId: String

    /**
     * Shared with the host activity through Koin, so the size posted to canvasSizeChangedEvent on
     * confirm reaches the canvas screen.
     */
    private val canvasVm:DesignCanvasViewModel by sharedViewModel()
    /**
     * Assigned in initViewModel, which initView runs before initData, because initData calls
     * getTemplateList and observes templateList on it.
     */
    private lateinit var mViewModel: MaterialViewModel
    private var mRyCanvasSize:RecyclerView? =null

    //页面尺寸数据
    private var customSizeSettingsAdapter: CustomSizeSettingsAdapter? = null
    /**
     * Passed to the adapter, and the adapter's selected position indexes into this list in the
     * item click and confirm handlers.
     */
    private val mCostomSizeEntitys = arrayListOf<CostomSizeEntity>()
    private val mTemplateBeans = arrayListOf<TemplateBean>()
    private var mCategoryId:Int=0

    //是否点击默认智能调整
    private var mIntellectFlag = true

    /**
     * Current canvas size from the constructor, shown first in the two edit fields.
     */
    private var mWidth:Int =0
    private var mHeight:Int = 0

    constructor(templateId: String,width: Int,height: Int):this(){
        mTemplateId = templateId
        mWidth = width
        mHeight = height
    }

    override fun setHeight(): Int {
        return getScreenHeight()
    }

    /**
     * The order matters: mViewModel must exist before initData, and the views must be filled
     * before setOnClick wires them.
     */
    override fun initView() {
        initViewModel()
        initData()
        setOnClick()
    }

    fun initData() {
        updateBtnText()
        updateThumbnail()
        binding.etWidth.setText(mWidth.toString())
        binding.etHeight.setText(mHeight.toString())
        //查询模板所属分类id
        TemplateDBManager.instance.getTemplateByUuid(mTemplateId)?.let {
            // A null categoryId counts as 0. Any nonzero category shows the smart-adjust icon as
            // unselected.
            mCategoryId = Integer.parseInt(it.categoryId ?: "0")
            if(mCategoryId!=0){
                binding.ivAdjustSelect.setImageResource(R.mipmap.ic_settings_unselect)
            }
        }
        // Runs after the category lookup so the adapter is built with the resolved mCategoryId.
        initRv()

        //初始化模板数据list，用于获取预设的页面尺寸
        mViewModel.getTemplateList(2012)
        // Each emission rebuilds both lists from scratch, so repeated emissions do not duplicate
        // presets.
        mViewModel.templateList.observe(viewLifecycleOwner, { list ->
            val changeCanvasSizeById = SPUtils.getInt("sp_key_change_canvas_size_id",-1)
            mTemplateBeans.clear()
            mTemplateBeans.addAll(list)
            mCostomSizeEntitys.clear()
            analysisData(mTemplateBeans)
            if(changeCanvasSizeById > 0){
                mCostomSizeEntitys.forEachIndexed { index, costomSizeEntity ->
                    if(costomSizeEntity.costomSizeBean.id == changeCanvasSizeById){
                        customSizeSettingsAdapter?.setSelectItem(index)
                        binding.ivAdjustSelect.setImageResource(R.mipmap.ic_settings_unselect)
                    }
                }
            }
            customSizeSettingsAdapter?.notifyDataSetChanged()
        })
    }

    /**
     * The three labels are also the keys the confirm handler compares against. With the checkbox
     * off it gives the plain title, and with it on it gives the VIP or non-VIP label.
     */
    private fun updateBtnText() {
        if (mIntellectFlag == false) {
            binding.tvOk.text = getString(R.string.custom_size_settings_title)
        } else {
            if (AccountMgr.isVip()) {
                binding.tvOk.text = getString(R.string.custom_size_btn_vip)
            } else {
                binding.tvOk.text = getString(R.string.custom_size_btn_no_vip)
            }
        }
    }

    private fun initRv(){
        mRyCanvasSize = binding.ryCanvasSize
        customSizeSettingsAdapter = CustomSizeSettingsAdapter(mCostomSizeEntitys,mCategoryId)
        // 定义纵向布局管理器
        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mRyCanvasSize?.layoutManager = linearLayoutManager
        mRyCanvasSize?.adapter = customSizeSettingsAdapter
        // Tapping a preset selects it, clears the custom icon and previews that preset's stored
        // size.
        customSizeSettingsAdapter?.setOnItemClickListener { _, _, position ->
            customSizeSettingsAdapter?.setSelectItem(position)
            binding.ivAdjustSelect.setImageResource(R.mipmap.ic_settings_unselect)
            updateSize(mCostomSizeEntitys[position].costomSizeBean.width,mCostomSizeEntitys[position].costomSizeBean.height)
        }
    }

    /**
     * Set again on every resume, replacing the earlier listener on each field.
     */
    override fun onResume() {
        super.onResume()
        setAdjustSizeListener(binding.etWidth)
        setAdjustSizeListener(binding.etHeight)
    }

    private fun initViewModel() {
        // The host context must be a ViewModelStoreOwner, so this dialog shares the host's
        // MaterialViewModel instance.
        mViewModel = ViewModelProvider(context as ViewModelStoreOwner).get(MaterialViewModel::class.java)
    }

    /**
     * Each item's description is split on commas, and each part is split on a colon. For example,
     * "width:1080,height:1920" gives 1080 by 1920. A missing key or the value "null" leaves that
     * side at 0.
     */
    private fun analysisData(templateBeans:ArrayList<TemplateBean>){
        templateBeans.forEach {
            it.items.forEach {item->
                var width = 0
                var height = 0
                item.description.split(",").forEach {
                    if(it.contains(":")){
                        val list = it.split(":")
                        if(list.size < 2){
                            return
                        }
                        if(list[0].contains("width") && list[1] != "null"){
                            width = Integer.parseInt(list[1])
                        }else if(list[0].contains("height") && list[1] != "null"){
                            height = Integer.parseInt(list[1])
                        }
                    }
                }
                // Each template item becomes one fixed-size entry holding its name, the parsed
                // size and its id, which is what gets saved on confirm.
                mCostomSizeEntitys.add(CostomSizeEntity(CostomSizeEntity.TYPE_FIXED_SIZE,CostomSizeBean(item.name,width,height,item.id)))
            }
        }
    }

    /**
     * Waits until the dialog is resumed, then shows the activity's current canvas exported as a
     * bitmap.
     */
    private fun updateThumbnail(){
        (activity as? DesignCanvasActivity)?.let {activity->
            lifecycleScope.launchWhenResumed {
                val bitmap = activity.canvasSurface?.exportToBitmap()
                withContext(Dispatchers.Main){
                    binding.ivThumbnail.setImageBitmap(bitmap)
                }
            }
        }

    }

    /**
     * Out-of-range sizes stop here after the toast, so the activity only previews sizes that pass
     * checkSize.
     */
    private fun updateSize(width:Int, height:Int) {
        if(!checkSize(width, height)) return
        (activity as? DesignCanvasActivity)?.previewChangeCanvasSize(mIntellectFlag, Size(width, height)){ bitmap ->
            lifecycleScope.launchWhenResumed {
                binding.ivThumbnail.setImageBitmap(bitmap)
            }
        }
    }

    /**
     * Width must be 40 to 9000 and height 40 to 12000, both inclusive. For example, 30x500 fails
     * the minimum, 9000x12000 passes, and 9001x100 fails the maximum.
     */
    private fun checkSize(width:Int, height:Int):Boolean{
        return if ((width < 40 || height < 40)) {
            ToastUtils.show("最小宽度为40,最小高度为40")
            false
        }else if ((width > 9000 || height > 12000)) {
            ToastUtils.show("最大宽度为9000，最大高度为12000")
            false
        }else {
            true
        }
    }

    /**
     *页面尺寸修改监听软键盘
     */
    private fun setAdjustSizeListener(view:EditText?){
        // Any editor action other than Done switches to custom mode: it marks the custom icon,
        // clears the preset selection and previews the typed size. Every action is consumed by
        // returning true.
        view?.setOnEditorActionListener { _, actionId, _ ->
            when(actionId){
                EditorInfo.IME_ACTION_DONE->{

                }
                else ->{
                    binding.ivAdjustSelect.setImageResource(R.mipmap.ic_settings_selected)
                    customSizeSettingsAdapter?.setSelectItem(-1)
                    updateSize(getUsrEditWidth(), getUsrEditHeight())
                }
            }
            true
        }
    }

    private fun getUsrEditWidth():Int{
        // Empty or non-numeric text gives 0, which checkSize then rejects as below the minimum.
        return binding.etWidth.text.toString().toIntOrNull()?:0
    }

    private fun getUsrEditHeight():Int{
        return binding.etHeight.text.toString().toIntOrNull()?:0
    }

    private fun setOnClick(){
        binding.ivCancelBtn.setOnClickListener {
            dismiss()
        }
        binding.tvOk.setOnClickListener {
            // The typed size is used unless a preset is selected.
            var finalWidth = getUsrEditWidth()
            var finalHeight = getUsrEditHeight()
            customSizeSettingsAdapter?.let {
                // A selected preset overrides the typed values, and its id is saved so the next
                // opening of the dialog can reselect it.
                if(it.selectedPosition >= 0){
                    val costomSizeBean = mCostomSizeEntitys[it.selectedPosition].costomSizeBean
                    SPUtils.putInt("sp_key_change_canvas_size_id", costomSizeBean.id)
                    finalWidth = costomSizeBean.width
                    finalHeight = costomSizeBean.height
                }
            }

            // Out-of-range sizes leave the dialog open after showing the toast.
            if(!checkSize(finalWidth, finalHeight)){
                return@setOnClickListener
            }

            // Branches on the label that updateBtnText set. The non-VIP label opens the VIP page
            // instead of applying the size.
            when(binding.tvOk.text){
                getString(R.string.custom_size_btn_no_vip) ->{
                    activity?.let {
                        val intent = Intent(it, VIPCenterActivity::class.java)
                        intent.putExtra("extra_from_page_source", "智能调整尺寸")
                        // On API 16 and above, the overload with a null options bundle is used.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            it.startActivity(intent, null)
                        } else {
                            it.startActivity(intent)
                        }
                    }
                }
                getString(R.string.custom_size_settings_title)->{
                    // The boolean in the pair is false when smart adjust is off and true in the
                    // VIP branch below.
                    canvasVm.canvasSizeChangedEvent.value =  Pair(Size(finalWidth, finalHeight), false)
                    dismiss()
                }
                getString(R.string.custom_size_btn_vip) ->{
                    canvasVm.canvasSizeChangedEvent.value =  Pair(Size(finalWidth, finalHeight), true)
                    dismiss()
                }
            }
        }
        //是否勾选按钮
        binding.ivSelectBox.setOnClickListener {
            // Toggles smart adjust and refreshes the button label to match.
            if(mIntellectFlag){
                mIntellectFlag = false
                binding.ivSelectBox.setImageResource(R.mipmap.ic_box_unselect)
            }else{
                mIntellectFlag = true
                binding.ivSelectBox.setImageResource(R.mipmap.ic_box_selected)
            }
            updateBtnText()

        }
        // Choosing custom clears the preset selection, so the confirm handler falls back to the
        // typed size, which is previewed here.
        binding.ivAdjustSelect.setOnClickListener {
            binding.ivAdjustSelect.setImageResource(R.mipmap.ic_settings_selected)
            customSizeSettingsAdapter?.setSelectItem(-1)
            updateSize(getUsrEditWidth(), getUsrEditHeight())
        }
    }

    override fun getViewBinding(inflater: LayoutInflater) = DialogFragmentCustomSizeSettingsBinding.inflate(layoutInflater)

    override  fun isPassEvent() = false


}
