/*
 * Shows a bottom sheet for one design template whose id arrives in the arguments bundle. It
 * previews the template in a box fitted to the template's aspect ratio and offers actions to use,
 * share, favorite or close it. initView observes the ViewModel's template request, and the first
 * item of a successful result goes to initData, which sizes and loads the preview and wires every
 * click listener. Using a template resolves its file from the cache or downloads it, then
 * toDesignCanvas opens the canvas or login screen and dismisses. Favorite changes go through the
 * ViewModel and are broadcast on LiveEventBus.
 */
package com.jalvetec.business.ui.template

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.LayoutInflater
import androidx.fragment.app.FragmentFactory
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalvetec.business.R
import com.jalvetec.business.databinding.DialogTemplateUseBinding
import com.jalvetec.business.model.CategoryIds
import com.jalvetec.business.model.DesignTemplate
import com.jalvetec.business.model.ScenesDescription
import com.jalvetec.business.ui.activity.DesignCanvasActivity
import com.jalvetec.business.ui.dialog.ShareDialogFragment
import com.jalvetec.business.ui.login.LoginActivity
import com.jalvetec.laihuacommon.base.BaseTranslucentDialogFragment
import com.jalvetec.laihuacommon.ext.dp2px
import com.jalvetec.laihuacommon.ext.getScreenHeight
import com.jalvetec.laihuacommon.ext.getScreenWidth
import com.jalvetec.laihuacommon.http.UrlHelper
import com.jalvetec.laihuacommon.utils.AccountUtils
import com.jalvetec.laihuapublic.ext.gone
import com.jalvetec.laihuapublic.ext.visible
import com.jalvetec.laihuapublic.utils.SensorsTrackUtils
import com.jalvetec.laihuapublic.utils.ToastUtils
import com.jalvetec.modulecache.DownloadCallback
import com.jalvetec.modulecache.manager.CacheManager
import com.jalvetec.modulecache.manager.FileLoadManager
import kotlin.math.min
import kotlin.math.roundToInt

class TemplateUseDialog : BaseTranslucentDialogFragment<DialogTemplateUseBinding>() {
    companion object{
        /**
         * The bundle must carry PARAM_DESIGN_TEMPLATE_ID, or initView never requests a template
         * and the dialog shows no content.
         */
        fun create(bundle: Bundle) = TemplateUseDialog().apply {
            arguments = bundle
        }

        const val PARAM_TEMPLATE_IMAGE = "param_template_image"
        /**
         * showShareDialog writes this key and the next one into this dialog's own arguments before
         * handing them to ShareDialogFragment.
         */
        const val PARAM_DESIGN_TEMPLATE = "param_design_template"
        const val PARAM_IS_DYNAMIC_TEMPLATE = "is_dynamic_template"
        const val PARAM_DESIGN_TEMPLATE_ID = "param_design_template_id"
    }

    /**
     * Assigned first thing in initView, so any earlier access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mViewModel: TemplateUseViewModel

    private fun initViewModel() {
        // Using this fragment as the ViewModelStoreOwner keeps one ViewModel instance for this
        // dialog.
        mViewModel = ViewModelProvider(this).get(TemplateUseViewModel::class.java)
    }

    override fun initView() {
        initViewModel()
        arguments?.getString(PARAM_DESIGN_TEMPLATE_ID)?.let {
            mViewModel.id = it
            // Every successful emission with data runs initData again, and setOnClickListener
            // replaces the listeners set by the previous run.
            mViewModel.getTemplate().observe(this){ temp ->
                if (temp.isSuccess) {
                    temp.data?.firstOrNull()?.let {
                        initData(it)
                    }
                }
            }
        }
    }

    private fun initData(designTemplate: DesignTemplate) {
        var previewUrl : String? = designTemplate.thumbnailUrl
        // A relative thumbnail path gets the resource base URL prefixed, while values starting
        // with "http" (including https) are left as they are. A null path skips the image load.
        if (previewUrl != null && !previewUrl.startsWith("http")) {
            previewUrl = (UrlHelper.getResourceUrl() + previewUrl)
        }
        val file = designTemplate.data
        val tid = designTemplate.id ?: ""
        // Both ids can be null when the template has no category, and they are forwarded unchanged
        // to the canvas or login intent.
        val categoryIds = CategoryIds(designTemplate.templateCategory?.categoryId, designTemplate.templateCategory?.category?.pCategoryId)

        // This is the largest box the preview may fill. The aspect-ratio block below only shrinks
        // one side of it.
        var previewWidth = getScreenWidth() - dp2px(50)
        var previewHeight = getScreenHeight() - dp2px(190) -  dp2px(40)
        // The selected state doubles as the current favorite flag, which the collect listener
        // reads to choose between cancel and set.
        binding.tvTemplateCollect.isSelected = (designTemplate.isFavorited == 1)
        if (!designTemplate.description.isNullOrEmpty()){
            try {
                // Malformed JSON throws here and is caught below, leaving the preview at the full
                // default box.
                var scenesDescription : ScenesDescription? = Gson().fromJson(designTemplate.description, ScenesDescription::class.java)
                // Fit the preview area to the template's aspect ratio
                scenesDescription?.run {
                    // A missing or non-positive design dimension falls back to the box dimension,
                    // so the scale helpers never divide by zero from these values.
                    var designWidth : Int = if ((width ?: 0) > 0) width!! else previewWidth
                    var designHeight : Int = if ((height ?: 0) > 0) height!! else previewHeight
                    // For a portrait design, the box height is tried first. For example, a
                    // 1000x2000 design in a 1000x1500 box gives a width of 1500 / 2.0 = 750, which
                    // fits, so the result is 750x1500.
                    if (designHeight > designWidth){
                        val resultW = scaleWidth(previewHeight, designWidth, designHeight)
                        if (resultW > previewWidth){
                            previewHeight = scaleHeight(previewWidth, designWidth,designHeight)
                        }else{
                            previewWidth = resultW
                        }
                    }else if (designWidth > designHeight){
                        val resultH = scaleHeight(previewWidth, designWidth, designHeight)
                        if (resultH > previewHeight){
                            previewWidth = scaleWidth(previewHeight, designWidth,designHeight)
                        }else{
                            previewHeight = resultH
                        }
                    }else{
                        // A square design takes the shorter box side for both dimensions.
                        previewWidth = min(previewWidth, previewHeight)
                        previewHeight = previewWidth
                    }
                }
            }catch (e: Exception){
                e.printStackTrace()
            }
        }
        binding.tvTitle.text = designTemplate.title

        // Only positive sizes are applied, so a non-positive result keeps the layout's own size.
        // The card and the image get identical dimensions.
        binding.cvTemplatePreview.layoutParams?.apply {
            if (previewWidth > 0) width = previewWidth
            if (previewHeight > 0) height = previewHeight
        }
        binding.ivTemplatePreview.layoutParams?.apply {
            if (previewWidth > 0){
                width = previewWidth
            }
            if (previewHeight > 0) height = previewHeight
        }
        previewUrl?.run {
            // The override makes Glide decode the image at the preview size rather than at its
            // source resolution.
            Glide.with(this@TemplateUseDialog).load(this).override(previewWidth, previewHeight).into(binding.ivTemplatePreview)
        }

        if (designTemplate.isVip()) binding.ivLimit.visible() else binding.ivLimit.gone()

        binding.ivTemplateClose.setOnClickListener {
            dismissAllowingStateLoss()
        }
        binding.tvTemplateUse.setOnClickListener {
            // A template with no data file opens an empty canvas, and the entry is tracked with
            // the flag false.
            if (file.isNullOrEmpty()) {
                startActivity(Intent(activity, DesignCanvasActivity::class.java))
                SensorsTrackUtils.createlaiivaEntry("模板",false,null,SensorsTrackUtils.createSource,tid)
            } else {
                // The same "3002" key is used for the cache lookup, the download and the
                // post-download lookup, so the file is found again once it is downloaded.
                val filePath = CacheManager.getFilePath(file, "3002")
                if (filePath.isNullOrEmpty()) {
                    val fileLoadManager = FileLoadManager()
                    fileLoadManager.downloadFile(tid, file, "3002", object : DownloadCallback{
                        // The cache is queried again rather than checking allSuccess. If no path
                        // comes back, nothing happens, and errors and progress are ignored.
                        override fun onComplete(allSuccess: Boolean) {
                            val filePath = CacheManager.getFilePath(file, "3002")
                            filePath?.run {
                                toDesignCanvas(this, tid, categoryIds)
                            }
                        }

                        override fun onError(error: String) {
                        }

                        override fun onLoading(count: Int, current: Int) {
                        }
                    })
                } else {
                    toDesignCanvas(filePath, tid, categoryIds)
                }

            }

        }
        binding.tvTemplateShare.setOnClickListener {
            // Sharing is ignored for templates without a data file.
            if (file.isNullOrEmpty()) return@setOnClickListener
            showShareDialog(designTemplate)
        }
        binding.tvTemplateCollect.setOnClickListener {
            if (AccountUtils.hasLogin()){
                if (binding.tvTemplateCollect.isSelected){
                    // A null return means no request was made. On success the selection flips, a
                    // toast is shown and true is posted on "template_collection_change" for other
                    // observers.
                    val data = mViewModel.cancelFavorites()
                    data?.observe(this){
                        if (it.isSuccess){
                            binding.tvTemplateCollect.isSelected = false
                            ToastUtils.show(R.string.cancel_collect_success)
                            LiveEventBus.get<Boolean>("template_collection_change").post(true)
                        }
                    }
                }else{
                    val data = mViewModel.setFavorites()
                    data?.observe(this){
                        if (it.isSuccess){
                            binding.tvTemplateCollect.isSelected = true
                            ToastUtils.show(R.string.collect_success_template)
                            LiveEventBus.get<Boolean>("template_collection_change").post(true)
                        }
                    }
                }
            }else{
                activity?.run {
                    startActivity(Intent(this, LoginActivity::class.java))
                }
            }
        }
    }

    /**
     * Returns the width that keeps the desW:desH ratio at the given height. scaleHeight below is
     * the mirror case.
     */
    private fun scaleWidth(targetHeight: Int, desW: Int, desH: Int) : Int{
        val scale = desH * 1.0f / desW
        return (targetHeight / scale).roundToInt()
    }

    private fun scaleHeight(targetWidth: Int, desW: Int, desH: Int) : Int{
        val scale = desW * 1.0f / desH
        return (targetWidth / scale).roundToInt()
    }

    /**
     * Tracks the entry with the flag true, then opens the canvas when the user is logged in, or
     * otherwise the login screen with the same extras plus tourist_target 0. The casts require
     * CategoryIds to implement Parcelable, or a ClassCastException is thrown.
     */
    fun toDesignCanvas(filePath: String, templateID: String, categoryIds: CategoryIds){
        SensorsTrackUtils.createlaiivaEntry("模板",true,null,SensorsTrackUtils.createSource, templateID)
        if (AccountUtils.hasLogin()) {
            activity?.run {
                val intent = Intent(this, DesignCanvasActivity::class.java)
                intent.putExtra("extra_template_path", filePath)
                intent.putExtra("extra_template_tid", templateID)
                intent.putExtra("EXTRA_TEMPLATE_CATEGORY_IDS",categoryIds as Parcelable)
                // Both branches start the same intent, because the Bundle overload is given null
                // options.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    startActivity(intent, null)
                } else {
                    startActivity(intent)
                }
            }
        } else {
            activity?.run {
                val intent = Intent(this, LoginActivity::class.java)
                intent.putExtra("extra_template_path", filePath)
                intent.putExtra("extra_template_tid", templateID)
                intent.putExtra("EXTRA_TEMPLATE_CATEGORY_IDS", categoryIds as Parcelable)
                intent.putExtra("tourist_target", 0)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    startActivity(intent, null)
                } else {
                    startActivity(intent)
                }
            }
        }
        // The dialog is dismissed even when the fragment has no activity and nothing was started.
        dismissAllowingStateLoss()
    }

    private fun showShareDialog(designTemplate: DesignTemplate) {
        activity?.run {
            val isDynamicTemplate = (designTemplate.templateType == 1)
            // The very same Bundle instance becomes the share fragment's arguments, so this dialog
            // and ShareDialogFragment share one mutable bundle.
            arguments?.putBoolean(PARAM_IS_DYNAMIC_TEMPLATE, isDynamicTemplate)
            arguments?.putParcelable(PARAM_DESIGN_TEMPLATE, designTemplate)
            val shareArguments = arguments
            // The fragment is built through its no-arg constructor via reflection, so
            // ShareDialogFragment must keep a public one.
            val fragment = FragmentFactory.loadFragmentClass(classLoader, ShareDialogFragment::class.java.name)
                .getConstructor().newInstance()
            if (shareArguments != null) {
                // Setting the class loader lets the Parcelable DesignTemplate be unmarshalled from
                // the bundle.
                shareArguments.classLoader = fragment.javaClass.classLoader
                fragment.arguments = shareArguments
            }
            (fragment as ShareDialogFragment).show(
                supportFragmentManager,
                ShareDialogFragment::class.java.simpleName
            )
        }
    }

    override fun getViewBinding(inflater: LayoutInflater): DialogTemplateUseBinding {
        return DialogTemplateUseBinding.inflate(inflater)
    }

    /**
     * The window spans the full screen width and sits at the bottom, 60dp shorter than the screen,
     * using the TemplateUseAnim animation style.
     */
    override fun setWidth(): Int {
        return getScreenWidth()
    }

    override fun setHeight(): Int {
        return getScreenHeight() - dp2px(60)
    }

    override fun setAnimations(): Int {
        return R.style.TemplateUseAnim
    }

    override fun isTranslucent() = true

    override fun setGravity(): Int {
        return Gravity.BOTTOM
    }
}
