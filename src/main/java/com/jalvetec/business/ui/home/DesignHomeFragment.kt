/*
 * Builds the design home screen: a RecyclerView of banner, scenes, operation and template sections
 * with a gradient title bar, a floating "new design" button, a VIP icon and an in-app upgrade
 * check. On first load the sections are fetched one after another, each observer registering the
 * next, so banner, scenes, operation and template always arrive in that order. The gradient tracks
 * the selected banner's colour while the list is at the top and falls back to the default theme
 * colour otherwise. A found upgrade downloads an APK whose path is kept in apkPath so installation
 * can be retried after the user grants install permission in system settings.
 */
package com.jalvetec.business.ui.home

import android.Manifest
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvetec.business.R
import com.jalvetec.business.account.AccountMgr
import com.jalvetec.business.databinding.FragmentDesignHomeBinding
import com.jalvetec.business.info.CommonInfoManager
import com.jalvetec.business.model.BannerBean
import com.jalvetec.business.ui.activity.DesignCanvasActivity
import com.jalvetec.business.ui.aicrop.CropImage
import com.jalvetec.business.ui.aicrop.CropImageView
import com.jalvetec.business.ui.guide.GuideViewManager
import com.jalvetec.business.ui.idphoto.IdPhotoSizeActivity
import com.jalvetec.business.ui.login.LoginActivity
import com.jalvetec.business.ui.template.TemplateListActivity
import com.jalvetec.business.ui.template.TemplateSearchActivity
import com.jalvetec.business.ui.vip.VIPCenterActivity
import com.jalvetec.business.ui.vip.enum_.VipType
import com.jalvetec.business.utils.ColorAnalysisUtil
import com.jalvetec.laihuacommon.base.BaseVmFragment
import com.jalvetec.laihuacommon.ext.dp2px
import com.jalvetec.laihuacommon.utils.AccountUtils
import com.jalvetec.laihuapublic.ext.requestPermissionX
import com.jalvetec.laihuapublic.ext.visible
import com.jalvetec.laihuapublic.utils.SensorsTrackUtils
import com.jalvetec.laihuapublic.utils.ToastUtils

class DesignHomeFragment : BaseVmFragment<FragmentDesignHomeBinding, DesignHomeViewModel>() {
    private lateinit var homeAdapter: DesignHomeAdapter
    /**
     * Loaded on first use so it needs the fragment's activity; startHomeBarAnimation reuses this
     * single instance and cancels it before restarting.
     */
    private val bannerFadeIn: Animation by lazy { AnimationUtils.loadAnimation(activity, R.anim.home_fade_in) }
    /**
     * The banner whose colour the gradient should show when scrolled back to the top; set from the
     * first loaded banner and from page changes.
     */
    private var currentBanner: BannerBean? = null
    private lateinit var activityResultLauncher: ActivityResultLauncher<Intent>
    private var apkPath: String? = null
    /**
     * Stays 0 until initView runs with an attached activity, so defaultHomeBar before that paints
     * with 0.
     */
    private var defaultColor: Int = 0
    /**
     * Set only after a successful version response, so a pull-to-refresh retries the check until
     * one succeeds.
     */
    private var isCheckedVersion: Boolean = false
    /*是否为VIP活动*/
    private var mIsVipActivity: Boolean? = false
    /**
     * Kept so a running infinite pulse can be cancelled before a new one starts and when the view
     * is destroyed.
     */
    private var vipAnimatorSet: AnimatorSet? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The launcher is registered here because activity-result launchers must be registered
        // before the fragment is started, not lazily at install time.
        initActivityResultLauncher()
    }

    override fun initViewModelClass(): Class<DesignHomeViewModel> = DesignHomeViewModel::class.java

    override fun initView() {
        // Reads the theme start colour that defaultHomeBar paints when no banner colour applies.
        activity?.let { defaultColor = ContextCompat.getColor(it, R.color.theme_default_color_start) }
        binding.linearFabDesign.setOnClickListener {
            if (AccountUtils.hasLogin()) {
                activity?.let { it.startActivity(Intent(it, DesignCanvasActivity::class.java)) }
            } else {
                activity?.let {
                    val intent = Intent(it, LoginActivity::class.java)
                    // Sends guests to login with a target extra instead of opening the canvas.
                    intent.putExtra("tourist_target", 0)
                    it.startActivity(intent)
                }
            }
            // Tracking event for the new-blank entry, sent whether or not the user is logged in.
            SensorsTrackUtils.createlaiivaEntry("新建空白", null,null,null,null)
        }

        // The adapter shares the ViewModel's item list, which is what lets initData rebuild the
        // header from cached items after the view is recreated.
        homeAdapter = DesignHomeAdapter(viewModel.homeItems, this)
        homeAdapter.bannerPageChangeListener = bannerChangeListener
        binding.homeRecyclerview.layoutManager = LinearLayoutManager(activity)
        binding.homeRecyclerview.adapter = homeAdapter
        val fabHideAnim = AnimationUtils.loadAnimation(activity, R.anim.home_fab_slide_out)
        val fabShowAnim = AnimationUtils.loadAnimation(activity, R.anim.home_fab_slide_in)
        binding.homeRecyclerview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Starts at NO_POSITION (-1), so the first onScrolled with a real position always
            // passes the change check below.
            var lastVisibleItem = RecyclerView.NO_POSITION
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The button slides out when a drag starts and back in once scrolling settles;
                // flings between these states trigger neither.
                if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                    binding.linearFabDesign.startAnimation(fabShowAnim)
                } else if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                    binding.linearFabDesign.startAnimation(fabHideAnim)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Without a banner section the bar stays on the default colour, so no header
                // switching is needed.
                if (!homeAdapter.hasExistBanner) return
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val curFirstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                if (lastVisibleItem == curFirstVisibleItem) return
                // Leaving position 0 means the banner is scrolling off; the adapter is asked to
                // settle the pager on its current page.
                if (lastVisibleItem == 0) {
                    homeAdapter.snapToCurrentBanner()
                }
                // Example: first visible goes 0 to 1, so the bar turns default and the scenes row
                // white; going 1 back to 0 restores the current banner's gradient and a
                // transparent scenes row.
                if (curFirstVisibleItem > 0) {
                    defaultHomeBar()
                    homeAdapter.scenesItemView?.setBackgroundColor(Color.WHITE)
                } else {
                    buildHomeGradientBg(currentBanner)
                    homeAdapter.scenesItemView?.setBackgroundColor(Color.TRANSPARENT)
                }
                lastVisibleItem = curFirstVisibleItem
            }
        })

        // A refresh reloads the whole section chain from the banner step and ends the refresh
        // indicator at once, without waiting for the requests.
        binding.smartRefreshLayout.setOnRefreshListener {
            if (!isCheckedVersion) {
                versionObserve()
            }
            bannerObserve()
            it.finishRefresh()
        }
        binding.smartRefreshLayout.setEnableLoadMore(false)

        binding.ivSearch.setOnClickListener {
            val intent = Intent(activity, TemplateSearchActivity::class.java)
            intent.putExtra("param_from_page", 1)
            startActivity(intent)
        }

        binding.ivVipIcon.setOnClickListener {
            activity?.let {
                val intent = Intent(it, VIPCenterActivity::class.java)
                intent.putExtra("extra_from_page_source", "首页")
                it.startActivity(intent)
            }
        }

        // Only these child views inside adapter rows are routed to the child-click listener below.
        homeAdapter.addChildClickViewIds(R.id.tv_more, R.id.iv_more, R.id.iv_matting, R.id.iv_photo)
        homeAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.tv_more, R.id.iv_more -> {
                    // Sets the shared create-source tracking value before the template list opens.
                    SensorsTrackUtils.createSource = "运营推荐栏更多"
                    val item = homeAdapter.getItem(position)
                    val template = item.template
                    val intent = Intent(activity, TemplateListActivity::class.java)
                    // Category ids come from the row's template and may be null when the row has
                    // none.
                    intent.putExtra("param_category_id", template?.subCategory)
                    intent.putExtra("param_category_pid", template?.category)
                    intent.putExtra("param_source", "更多")
                    startActivity(intent)
                }
                R.id.iv_matting -> {
                    // The cropper opens only after storage permission is granted; a denial does
                    // nothing.
                    requestPermissionX({
                        activity?.run {
                            CropImage.activity()
                                .setGuidelines(CropImageView.Guidelines.ON)
                                .start(this)
                        }
                    }, { }, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }
                R.id.iv_photo -> {
                    activity?.let { it.startActivity(Intent(it, IdPhotoSizeActivity::class.java)) }
                }
            }
        }
    }

    override fun initData() {
        // Non-empty items mean the ViewModel still holds earlier data, so the header is rebuilt
        // from it instead of reloading.
        if (viewModel.homeItems.isNotEmpty()) {
            var hasNoExistBanner = true
            viewModel.homeItems.forEach {
                // Item type 0 is the banner section; each such item with banners repaints, so the
                // last one wins and uses its first banner.
                if (it.itemType == 0) {
                    if (it.bannerList.isNullOrEmpty()) return@forEach
                    buildHomeGradientBg(it.bannerList!![0])
                    hasNoExistBanner = false
                }
            }
            if (hasNoExistBanner) defaultHomeBar()
            homeAdapter.hasExistBanner = !hasNoExistBanner
        } else {
            bannerObserve()
        }
        // The version check runs on every initData, independent of the section chain.
        versionObserve()
    }

    private fun versionObserve() {
        viewModel.checkVersion().observe(this) {
            if (it.isSuccess) {
                it.data?.let { data ->
                    if (UpgradeAppUtils.checkNeedUpdate(data)) {
                        data.window?.let { window ->
                            if (1 == window) {
                                activity?.apply {
                                    // The callback receives the downloaded APK path, which is
                                    // stored before installing so the settings round trip can
                                    // retry.
                                    UpgradeAppUtils(data, this).update(supportFragmentManager) { path ->
                                        apkPath = path
                                        requestInstall(path)
                                    }
                                }
                            }
                        }

                    }
                }
                isCheckedVersion = true
            }
        }
    }

    private fun bannerObserve() {
        viewModel.getBanner().observe(this) {
            if (it.isSuccess) {
                // A missing list is treated as size 0.
                val size = it.data?.size ?: 0
                if (size > 0) {
                    currentBanner = it.data!![0]
                    buildHomeGradientBg(currentBanner)
                    homeAdapter.setBanner(it.data!!)
                } else {
                    // With no banners, index 0 is removed from the adapter and the bar falls back
                    // to the default colour.
                    homeAdapter.removeViewItem(0)
                    defaultHomeBar()
                }
                homeAdapter.hasExistBanner = size > 0
            } else {
                // On failure the banner row is left as is, but the chain still continues to
                // scenes.
                defaultHomeBar()
            }
            // Scenes are requested only after the banner result arrives, whatever its outcome.
            scenesObserve()
        }
    }

    private fun scenesObserve() {
        viewModel.getScenes().observe(this) {
            if (it.isSuccess) {
                val size = it.data?.size ?: 0
                if (size > 0) {
                    homeAdapter.setScenes(it.data!!)
                } else {
                    // Index 1 is passed for the scenes section when it comes back empty.
                    homeAdapter.removeViewItem(1)
                }
            }
            operationObserve()
        }
    }

    /**
     * Called by the adapter's pager so the gradient follows the visible banner.
     */
    private val bannerChangeListener = object : DesignHomeAdapter.BannerPageListener {
        override fun onPageSelected(current: BannerBean?) {
            currentBanner = current
            buildHomeGradientBg(current)
        }
    }

    private fun buildHomeGradientBg(banner: BannerBean?) {
        try {
            val bgColor = banner?.bgColor
            // Null or empty colours fall back to the default bar rather than parsing.
            if (bgColor.isNullOrEmpty()) {
                defaultHomeBar()
                return
            }
            if (binding.homeGradientBg.visibility != View.VISIBLE) binding.homeGradientBg.visible()
            // The banner's RGBA string is converted to an ARGB int; a parse failure lands in the
            // catch and shows the default bar.
            binding.homeGradientBg.setGradientStartColor(ColorAnalysisUtil.rgba2ArgbInt(bgColor), false)
            startHomeBarAnimation()
        }catch (e:Exception){
            e.printStackTrace()
            defaultHomeBar()
        }
    }

    private fun defaultHomeBar() {
        if (binding.homeGradientBg.visibility != View.VISIBLE) binding.homeGradientBg.visible()
        binding.homeGradientBg.setGradientStartColor(defaultColor, true)
    }

    private fun startHomeBarAnimation() {
        // Cancelling first makes quick page changes restart the fade from the beginning.
        if (!bannerFadeIn.hasEnded()) bannerFadeIn.cancel()
        binding.homeGradientBg.startAnimation(bannerFadeIn)
    }

    private fun operationObserve() {
        viewModel.getOperation().observe(this) {
            if (it.isSuccess) {
                val size = it.data?.size ?: 0
                if (size > 0) {
                    homeAdapter.setOperation(it.data!!)
                } else {
                    // Index 2 is passed for the operation section when empty.
                    homeAdapter.removeViewItem(2)
                }
            }
            templateObserve()
        }
    }

    private fun templateObserve() {
        viewModel.getTemplate().observe(this) {
            if (it.isSuccess) {
                val size = it.data?.size ?: 0
                if (size > 0) {
                    homeAdapter.setTemplate(it.data!!)
                } else {
                    // Index 3 is passed for the template section when empty.
                    homeAdapter.removeViewItem(3)
                }
            }
        }
        // Runs as soon as the template request is registered, not after it returns, so it sees
        // hasExistBanner as set by the banner step.
        homeMask()
    }

    private fun homeMask() {
        // The guide mask is told whether a banner exists so it can account for that section's
        // presence.
        activity?.let { GuideViewManager.showHomeGuideMask(it, binding.homeRecyclerview, homeAdapter.hasExistBanner) }
    }

    private fun initActivityResultLauncher() {
        activityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Back from settings, the install is retried with the stored path once permission is
            // granted. With no path stored, a download-failed toast is shown.
            apkPath?.also {
                if (activity?.let { a -> UpgradeAppUtils.hasInstallPermission(a) } == true) requestInstall(it)
            } ?: ToastUtils.show(R.string.download_apk_failed)
        }
    }

    fun requestInstall(path: String) {
        activity?.let {
            // Installs straight away when allowed; otherwise sends the user to settings and lets
            // the launcher callback retry.
            val hasPermission = UpgradeAppUtils.hasInstallPermission(it)
            if (hasPermission) {
                // The FileProvider authority is derived from the running package name.
                UpgradeAppUtils.installApp(it, path, "${it.packageName}.fileProvider")
            } else {
                // The unknown-sources settings screen exists only from Android O, so below that
                // nothing is launched here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val packageURI = Uri.parse("package:com.jalvetec.design")
                    val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI)
                    activityResultLauncher.launch(intent)
                }
            }
        }
    }

    override fun getViewBinding(inflater: LayoutInflater, viewGroup: ViewGroup?): FragmentDesignHomeBinding {
        return FragmentDesignHomeBinding.inflate(inflater)
    }

    private fun initVipView() {
        val vipType = AccountMgr.getVipType()
        // The pulsing message appears only during a VIP activity for users who are not business
        // VIPs; otherwise it is hidden.
        if (mIsVipActivity == true && vipType != VipType.BUSINESS_VIP) {
            startAnimation()
        } else {
            binding.ivVipMsg.visibility = View.GONE
        }
        // Paid VIP types get their own logo; everyone else gets the activity icon during an
        // activity and the normal logo otherwise.
        binding.ivVipIcon.setImageResource(when (vipType) {
            VipType.PERSON_VIP -> R.mipmap.ic_vip_logo_personal
            VipType.EDUCATION_VIP -> R.mipmap.ic_vip_logo_edu
            VipType.BUSINESS_VIP -> R.mipmap.ic_vip_logo_business
            else -> if (mIsVipActivity == true) R.mipmap.ic_vip_activity_icon else R.mipmap.d_ic_vip_logo_normal_home
        })

    }

    private fun startAnimation() {
        binding.ivVipMsg.visibility = View.VISIBLE
        // Re-anchors the VIP icon above the message view inside the title bar, with 8, 8 and 15 dp
        // margins on start, top and end.
        val layoutParams = binding.ivVipIcon.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.bottomToTop = R.id.iv_vip_msg
        layoutParams.topToTop = R.id.ll_title_bar
        layoutParams.setMargins(8.dp2px(), 8.dp2px(), 15.dp2px(), 0)

        // Both axes scale 1.0 to 1.05 and back forever, giving a 300 ms pulse per direction with a
        // linear interpolator.
        val objectAnimatorX = ObjectAnimator.ofFloat(binding.ivVipMsg, View.SCALE_X, 1.0f, 1.05f)
        objectAnimatorX.repeatMode = ValueAnimator.REVERSE
        objectAnimatorX.repeatCount = ValueAnimator.INFINITE
        val objectAnimatorY = ObjectAnimator.ofFloat(binding.ivVipMsg, View.SCALE_Y, 1.0f, 1.05f)
        objectAnimatorY.repeatMode = ValueAnimator.REVERSE
        objectAnimatorY.repeatCount = ValueAnimator.INFINITE
        // onResume can call this repeatedly, so the previous set is cancelled to avoid stacking
        // animations.
        vipAnimatorSet?.cancel()
        val animatorSet = AnimatorSet()
        animatorSet.duration = 300
        animatorSet.play(objectAnimatorX).with(objectAnimatorY)
        animatorSet.interpolator = LinearInterpolator()
        animatorSet.start()
        vipAnimatorSet = animatorSet

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The pulse repeats infinitely, so it is stopped with the view and the reference dropped.
        vipAnimatorSet?.cancel()
        vipAnimatorSet = null
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the VIP activity flag and redraws the VIP icon on every resume, so changes
        // made elsewhere show when returning.
        CommonInfoManager.commonInstance.update {
            mIsVipActivity = it?.vipActivityInfo?.vipActivityEnable()
            initVipView()
        }
    }
}
