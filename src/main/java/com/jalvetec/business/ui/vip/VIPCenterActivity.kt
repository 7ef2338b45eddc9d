/*
 * Shows the VIP purchase screen. After the shared configuration arrives, it lays out either a
 * campaign variant or a plain variant, shows the signed-in user's membership state, and loads the
 * packages on offer into a three-column grid. Selecting a package stores it in the view model and
 * in a tracking record, and the buy button then opens a pay dialog for it. A "pay_vip_success"
 * event triggers a user-info refresh, redraws the membership state and shows a success dialog.
 * During a campaign, a one-second timer drives a countdown, and it is cancelled when the screen is
 * destroyed.
 */
package com.jalvetec.business.ui.vip

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalvetec.business.R
import com.jalvetec.business.account.AccountMgr
import com.jalvetec.business.databinding.ActivityVipCenterBinding
import com.jalvetec.business.info.CommonInfoManager
import com.jalvetec.business.info.VipActivityInfo
import com.jalvetec.business.model.VipPackageBean
import com.jalvetec.business.ui.login.LoginActivity
import com.jalvetec.business.ui.vip.adapter.VIPPackageAdapter
import com.jalvetec.business.ui.vip.adapter.VIPPrivilegeAdapter
import com.jalvetec.business.ui.vip.dialog.PayVipSuccessDialog
import com.jalvetec.business.ui.vip.dialog.VipGiveRulesDialog
import com.jalvetec.business.ui.vip.dialog.VipPayDialog
import com.jalvetec.business.ui.vip.enum_.VipType
import com.jalvetec.business.ui.vip.vm.VIPHomeViewModel
import com.jalvetec.business.ui.web.WebActivity
import com.jalvetec.laihuacommon.base.BaseVmActivity
import com.jalvetec.laihuacommon.base.config.ActivityConfig
import com.jalvetec.laihuacommon.contants.LiveEventBusConfig
import com.jalvetec.laihuacommon.ext.dp2px
import com.jalvetec.laihuacommon.http.UrlHelper
import com.jalvetec.laihuacommon.utils.AccountUtils
import com.jalvetec.laihuapublic.entity.SensorInfo
import com.jalvetec.laihuapublic.ext.loadCircleImg
import com.jalvetec.laihuapublic.ext.dp2PxInt
import com.jalvetec.laihuapublic.ext.localPathOrFullResourceUrl
import com.jalvetec.laihuapublic.ext.toTimeYYMMDD
import com.jalvetec.laihuapublic.ext.visible
import com.jalvetec.laihuapublic.utils.SensorsTrackUtils
import com.jalvetec.laihuapublic.utils.toastS
import com.jalvetec.laihuapublic.view.divider.SpaceItemDecoration
import java.io.Serializable
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

const val COUNT_DOWN_DURATION = 1000L
/**
 * Same value as the literal 19 that onActivityResult compares against.
 */
const val REQUEST_CODE_EDU_CERTIFICATION = 19
/**
 * Same key string that initData reads for the tracking page source.
 */
const val EXTRA_FROM_PAGE_SOURCE = "extra_from_page_source"

class VIPCenterActivity : BaseVmActivity<ActivityVipCenterBinding, VIPHomeViewModel>() {

    /**
     * Stays null unless a campaign countdown starts; it is cancelled when the count reaches zero
     * and again in onDestroy.
     */
    var mCountDownTimer: Timer? = null
    /**
     * Becomes true when the account has a non-empty eduEmail, or when a certification result with
     * type 801 arrives.
     */
    private var mHasEduCertificate = false

    /**
     * Captured inside the shared-info update callback; null or disabled info selects the plain
     * layout.
     */
    private var mVipActivityInfo: VipActivityInfo? = null

    private val mPackageAdapter = VIPPackageAdapter()

    /**
     * Filled on every package selection and sent when the buy button passes its checks.
     */
    private val mVipPurchase = SensorInfo.VipPurchase()

    /**
     * Set only from the first non-empty package list and then kept; it is handed to the privilege
     * detail screen.
     */
    @JvmField
    var mVipPackageBean: VipPackageBean? = null

    override fun getViewBinding() = ActivityVipCenterBinding.inflate(layoutInflater)

    /**
     * All setup waits for the CommonInfoManager callback, because the layout branch and the
     * adapters depend on the campaign info. initPrivilegeGrid must run before checkVipPersonal,
     * since the package response casts rvPrivilege's adapter to VIPPrivilegeAdapter.
     */
    override fun initView(savedInstanceState: Bundle?) {
        CommonInfoManager.commonInstance.update {
            mVipActivityInfo = it?.vipActivityInfo
            // Comparing with true treats null campaign info as disabled.
            if (mVipActivityInfo?.vipActivityEnable() == true) {
                initVipActView()
            } else {
                initCommonActView()
            }
            initUserInfo()
            initPrivilegeGrid()
            initVipPackRecyclerView()
            initListener()
            checkVipPersonal()
        }
    }

    private fun initVipActView() {
        binding.tvVipTips.setOnClickListener {
            VipGiveRulesDialog(mVipActivityInfo?.description?.activityRule).show(this)
        }
        binding.ivVipText.text =
            mVipActivityInfo?.description?.title ?: "个人VIP买一年得15个月"
        binding.tvVipTips.text =
            mVipActivityInfo?.description?.details ?: "加赠来画全产品会员福利大礼包，点击了解"
        // A countdown is shown only while now is inside the campaign window and the remaining time
        // fits within countDownSeconds. Example: endTime 5000, now 4000, countDownSeconds 3600
        // gives 1000; with now 1000, the remainder of 4000 exceeds 3600 and gives 0.
        val countDown = mVipActivityInfo?.run {
            if (startTime <= now && now <= endTime && endTime - now <= countDownSeconds) {
                (endTime - now)
            } else {
                0
            }
        }
        // A null result (no campaign info) or zero falls through to the static tips text.
        if (countDown != null && countDown > 0) {
            startCountDownTimer(countDown)
            binding.groupCountDown.visibility = View.VISIBLE
            binding.tvTips.visibility = View.GONE
        } else {
            binding.groupCountDown.visibility = View.GONE
            binding.tvTips.visibility = View.VISIBLE
            binding.tvTips.text =
                mVipActivityInfo?.description?.countDownMsg1 ?: "仅需0.45元/天，畅享VIP海量素材模板资源"
        }
    }

    /**
     * The first tick comes one second after start, then one per second. Each tick hops to the main
     * thread to touch the views and decrements before displaying, so a start of 1000 first shows
     * 999.
     */
    private fun startCountDownTimer(countDown: Int?) {
        countDown?.run {
            var countDownNum = this
            // The timer thread is non-daemon and named, and it runs until cancelled.
            mCountDownTimer = Timer("vip_activity_count_down", false).apply {
                scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        GlobalScope.launch(Dispatchers.Main) {
                            // Ticks already queued after the count reached zero do nothing.
                            if (countDownNum <= 0) return@launch
                            countDownNum--
                            binding.tvCountDownHour.text = getCountDownNum(countDownNum / 60 / 60)
                            binding.tvCountDownMin.text = getCountDownNum(countDownNum / 60 % 60)
                            binding.tvCountDownSec.text = getCountDownNum(countDownNum % 60)
                            if (countDownNum <= 0) mCountDownTimer?.cancel()
                        }
                    }
                }, 1000L, 1000L)
            }
        }
    }

    /**
     * Pads single digits with a leading zero so each field shows two characters. Values of 10 or
     * more are returned as they are, so 100 hours shows three digits.
     */
    fun getCountDownNum(num: Int): String {
        return if (num < 10) {
            "0$num"
        } else {
            num.toString()
        }
    }

    /**
     * Hides the campaign views and re-anchors the constraints: the divider goes between the
     * privilege grid and the content card, and the package list goes below the common tips.
     * Margins are converted from dp.
     */
    private fun initCommonActView() {
        binding.ivVipIcon.visibility = View.GONE
        binding.groupVip.visibility = View.GONE
        binding.groupCommon.visibility = View.VISIBLE
        binding.clVipContent.background = getDrawable(R.mipmap.d_bg_rect_round_top_common)
        binding.clVipTips.visibility = View.GONE
        binding.vCommonDeliver.visibility = View.VISIBLE
        val msLayoutParams = binding.vCommonDeliver.layoutParams as ConstraintLayout.LayoutParams
        msLayoutParams.apply {
            topToBottom = R.id.rv_privilege
            bottomToTop = R.id.cl_vip_content
            setMargins(0, dp2px(22), 0, dp2px(22))
        }
        val clLayoutParams = binding.clVipContent.layoutParams as ConstraintLayout.LayoutParams
        clLayoutParams.apply {
            topToBottom = R.id.v_common_deliver
            setMargins(dp2px(15), dp2px(22), dp2px(15), dp2px(22))
        }
        val rvVipLayoutParams =
            binding.rvVipPackage.layoutParams as ConstraintLayout.LayoutParams
        rvVipLayoutParams.apply {
            topToBottom = R.id.tv_common_tips
            bottomToBottom = R.id.cl_vip_content
            setMargins(dp2px(12), dp2px(14), dp2px(12), dp2px(12))
        }
    }

    /**
     * Does nothing when logged out or when account info is null, and the avatar loads only when
     * headImgUrl is non-null. It runs again after a payment, and each branch only sets state, so
     * views shown by an earlier call stay visible.
     */
    private fun initUserInfo() {
        if (AccountUtils.hasLogin()) {
            AccountMgr.getAccountInfo()?.run {
                headImgUrl?.run {
                    binding.ivAvatar.loadCircleImg(
                        localPathOrFullResourceUrl(),
                        R.mipmap.ic_default_avatar,
                        null,
                        null,
                        false
                    )
                }
                binding.tvName.text = nickname
                // Only whether an education email exists counts here, not its content.
                mHasEduCertificate = !eduEmail.isNullOrEmpty()
                //处理VIP的3种类型
                when (getVipType()) {
                    VipType.EDUCATION_VIP -> {
                        binding.tvVipState.text = "到期时间:${laiivaEndDay.toTimeYYMMDD()}"
                        binding.ivVipLogo.apply {
                            visible()
                            setImageResource(R.mipmap.ic_vip_logo_edu)
                        }
                    }
                    VipType.PERSON_VIP -> {
                        binding.tvVipState.text = "到期时间:${laiivaEndDay.toTimeYYMMDD()}"
                        binding.ivVipLogo.apply {
                            visible()
                            setImageResource(R.mipmap.ic_vip_logo_personal)
                        }
                    }
                    VipType.BUSINESS_VIP -> {
                        binding.flVipPrivilege.visible()
                        binding.tvVipState.text = "到期时间:${laiivaEndDay.toTimeYYMMDD()}"
                        binding.ivVipLogo.apply {
                            visible()
                            setImageResource(R.mipmap.ic_vip_logo_business)
                        }
                        // Levels 2, 3 and 4 each highlight one block; any other level leaves all
                        // three unchanged.
                        when (levelType) {
                            2 -> binding.llRightHonor.setBackgroundResource(R.drawable.shape_rect_round_business_bg)
                            3 -> binding.llRightExtreme.setBackgroundResource(R.drawable.shape_rect_round_business_bg)
                            4 -> binding.llRightUltimate.setBackgroundResource(R.drawable.shape_rect_round_business_bg)
                        }
                    }
                    VipType.NORMAL -> {
                        binding.tvVipState.text = "未开通会员或已过期"
                        binding.ivVipLogo.setImageResource(R.drawable.shape_empty_place_holder)
                    }
                    else -> {
                    }
                }
            }
        }
    }


    private fun initListener() {
        // The checks run in order: login first, then package selection, and only then tracking and
        // the pay dialog.
        binding.llBtnBuy.setOnClickListener {
            if (!AccountUtils.hasLogin()) {
                startActivity(Intent(this, LoginActivity::class.java))
                return@setOnClickListener
            }
            if (null == viewModel.mVipPackage) {
                toastS("请选择会员套餐")
                return@setOnClickListener
            }
            SensorsTrackUtils.clickLaiivaVipPurchase(mVipPurchase)
            // Clicks are handled on the main thread, so the package checked just above is still
            // non-null here.
            VipPayDialog.newInstance(viewModel.mVipPackage!!).show(this)
        }

        binding.tvCheckRightDetail.setOnClickListener {
            startActivity(Intent(this, VIPPersonalPrivilegeActivity::class.java).apply {
                putExtra("extra_vip_package", mVipPackageBean as Serializable?)
            })
        }

        binding.tvLaiivaPricingWeb.setOnClickListener {
            startActivity(Intent(this, WebActivity::class.java).apply {
                // The link's own displayed text is passed as the page URL.
                putExtra("extra_web_url", binding.tvLaiivaPricingWeb.text)
            })
        }
        binding.tvVipServiceAgreement.setOnClickListener {
            startActivity(Intent(this, WebActivity::class.java).apply {
                putExtra("extra_web_url", UrlHelper.getVipAgreementsUrl())
            })
        }
    }

    /**
     * Three columns. With no campaign info, setYearSelected receives null.
     */
    private fun initVipPackRecyclerView() {
        binding.rvVipPackage.apply {
            adapter = mPackageAdapter
            layoutManager = GridLayoutManager(this@VIPCenterActivity, 3)
            mPackageAdapter.setYearSelected(mVipActivityInfo?.vipActivityEnable())
            mPackageAdapter.setVipActivityInfo(mVipActivityInfo)
            addItemDecoration(SpaceItemDecoration(15.dp2PxInt, false, 1))
            // The campaign tips show only for the 12-month item, and only in campaign mode.
            // Otherwise the visibility is left as the plain layout set it.
            mPackageAdapter.setOnItemSelectListener { item ->
                if (mVipActivityInfo?.vipActivityEnable() == true) {
                    if (item.month == 12) {
                        binding.clVipTips.visibility = View.VISIBLE
                        binding.vBtnShadow.visibility = View.GONE
                    } else {
                        binding.clVipTips.visibility = View.GONE
                        binding.vBtnShadow.visibility = View.VISIBLE
                    }
                }
                // The buy button reads this stored selection.
                viewModel.mVipPackage = item
                binding.tvPrice.text = item.price
                mVipPurchase.apply {
                    laiivaVipName = item.levelName
                    laiivaVipType = "个人版"
                    purchaseDuration = item.month.toString()
                    originalPrice = item.originalPrice
                    actualPrice = item.price
                }
            }
        }
    }

    override fun initData() {
        // Falls back to an empty source when the extra is missing. The value is held in the shared
        // tracking utility, not on this screen.
        SensorsTrackUtils.payVipSource = intent?.getStringExtra("extra_from_page_source") ?: ""
        // Observed with this activity as lifecycle owner, so the refresh runs only while the
        // screen is alive.
        LiveEventBus.get("pay_vip_success", Boolean::class.java).observe(this) {
            getUserInfo()
        }
    }

    /**
     * On success it saves the fresh account, redraws the membership views and names the purchased
     * package in the dialog. A failed or empty response does nothing.
     */
    private fun getUserInfo() {
        viewModel.getUserInfo().observe(this) {
            if (it.isSuccess()) {
                it.data?.run {
                    AccountMgr.saveAccountInfo(this)
                    initUserInfo()
                    PayVipSuccessDialog(viewModel.mVipPackage?.payVipName ?: "")
                        .show(this@VIPCenterActivity)
                }
            }
        }
    }

    private fun getUserVipPackage(isEdu: Boolean) {
        viewModel.getUserVip(isEdu).observe(this) {
            it.data?.run {
                // Only the first non-empty list sets mVipPackageBean and the privilege data, while
                // the package grid is refilled on every non-null response.
                if (isNotEmpty() && mVipPackageBean == null) {
                    mVipPackageBean = get(0)
                    (binding.rvPrivilege.adapter as VIPPrivilegeAdapter).updateData(get(0))
                }
                mPackageAdapter.setDataAndSelect(this)
            }
        }
    }

    private fun initPrivilegeGrid() {
        binding.rvPrivilege.apply {
            // The starting privilege items come from the view model; they are replaced once the
            // first package arrives.
            adapter = VIPPrivilegeAdapter().apply { setList(viewModel.privilegeData) }
            layoutManager = GridLayoutManager(this@VIPCenterActivity, 4)
        }
    }

    //个人版
    private fun checkVipPersonal() {
        // Shows the buy button with the personal background, marks the package adapter as
        // non-education, then requests the non-education packages.
        binding.llBtnBuy.apply {
            visible()
            setBackgroundResource(R.mipmap.ic_vip_personal_buy_btn)
        }
        mPackageAdapter.setIsEducation(false)
        getUserVipPackage(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer thread so no further ticks post view updates.
        mCountDownTimer?.cancel()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result with data and a type extra of 801 posts the personal-data
        // update, shows the toast and records the certificate.
        if (requestCode == 19 && resultCode == Activity.RESULT_OK && data != null) {
            if (data.getIntExtra("type", -1) == 801) {
                LiveEventBus.get(
                    LiveEventBusConfig.PERSONAL_DATA_UPDATE,
                    Boolean::class.java
                ).post(true)
                toastS("教育认证成功")
                mHasEduCertificate = true
            }
        }
    }

    /**
     * No settings are changed from the base defaults.
     */
    override fun initActivityConfig(activityConfig: ActivityConfig) {
    }

    /**
     * Tells the base class which view model type to create.
     */
    override fun initViewModelClass(): Class<VIPHomeViewModel> = VIPHomeViewModel::class.java
}
