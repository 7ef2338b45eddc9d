/*
 * Drives the account page: login or guest views, VIP status and promotion banner, design, template
 * and recycle-bin counts, and a service menu that routes taps to other activities. getUserCenter
 * rebuilds the menu, then the login and VIP views, then the counts. It runs on data init, on login
 * and logout events and when the fragment is unhidden. Profile and counts come from LoginViewModel
 * through one-shot LiveData observers. VIP state is read from AccountMgr again after each fetched
 * profile is saved there.
 */
package com.jalvetec.business.ui.fragment

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalvetec.business.R
import com.jalvetec.business.account.AccountMgr
import com.jalvetec.business.databinding.FragmentUserCenterBinding
import com.jalvetec.business.info.CommonInfoManager
import com.jalvetec.business.model.UserServiceBean
import com.jalvetec.business.ui.activity.DesignHomeActivity
import com.jalvetec.business.ui.adapter.UserServiceAdapter
import com.jalvetec.business.ui.login.LoginActivity
import com.jalvetec.business.ui.login.LoginViewModel
import com.jalvetec.business.ui.mine.MyOrderActivity
import com.jalvetec.business.ui.mine.PersonalDataActivity
import com.jalvetec.business.ui.mine.RecycleBinActivity
import com.jalvetec.business.ui.mine.SettingActivity
import com.jalvetec.business.ui.mine.template.MyTemplateActivity
import com.jalvetec.business.ui.vip.VIPCenterActivity
import com.jalvetec.business.ui.vip.enum_.VipType
import com.jalvetec.business.ui.web.WebActivity
import com.jalvetec.laihuacommon.base.BaseVmFragment
import com.jalvetec.laihuacommon.contants.LiveEventBusConfig
import com.jalvetec.laihuacommon.http.UrlHelper
import com.jalvetec.laihuacommon.utils.AccountUtils
import com.jalvetec.laihuacommon.utils.SPUtils
import com.jalvetec.laihuapublic.ext.fullResourceUrl
import com.jalvetec.laihuapublic.ext.getClr
import com.jalvetec.laihuapublic.ext.getStr
import com.jalvetec.laihuapublic.ext.gone
import com.jalvetec.laihuapublic.ext.loadCircleImg
import com.jalvetec.laihuapublic.ext.requestPermissionX
import com.jalvetec.laihuapublic.ext.toTimeYYMMDD3
import com.jalvetec.laihuapublic.ext.visible
import com.meiqia.meiqiasdk.imageloader.MQGlideImageLoader4
import com.meiqia.meiqiasdk.imageloader.MQImage
import com.meiqia.meiqiasdk.util.MQIntentBuilder

/**
 * Request codes for startActivityForResult; onActivityResult acts only on
 * REQUEST_CODE_RECYCLE_BIN.
 */
const val REQUEST_CODE_RECYCLE_BIN = 1001
const val REQUEST_CODE_MY_TEMPLATE = 1002

class UserCenterFragment : BaseVmFragment<FragmentUserCenterBinding, LoginViewModel>() {
    override fun initViewModelClass(): Class<LoginViewModel> = LoginViewModel::class.java


    private var mServiceAdapter: UserServiceAdapter? = null
    /**
     * Promotion banner state, filled from CommonInfoManager in initView. While the flag is false
     * the banner stays hidden, and the title holds the same default used when the server sends
     * none.
     */
    private var mVipActivityEnable = false
    private var mServiceList = ArrayList<UserServiceBean>()
    private var mVipActivityTitle = "个人VIP买一年得15个月"

    companion object {
        /**
         * Values of UserServiceBean.targetPage. The click handler in initRecyclerView matches the
         * same strings written as literals, so a change here must be made there as well.
         */
        const val course = "course"
        const val order = "order"
        const val feedback = "feedback"
        const val noticeMsg = "noticeMsg"
        const val buyRecord = "buyRecord"
        const val assistant = "assistant"
        const val moreSetting = "moreSetting"
    }

    override fun initView() {
        // The update callback stores both values and redraws the banner itself. A null info or
        // null activity info leaves the banner off and uses the default title.
        CommonInfoManager.commonInstance.update { commonInfo ->
            mVipActivityEnable = commonInfo?.vipActivityInfo?.vipActivityEnable() ?: false
            mVipActivityTitle =
                commonInfo?.vipActivityInfo?.description?.title ?: "个人VIP买一年得15个月"
            updateVipActView()
        }
        binding.vTemplateArea.setOnClickListener {
            // Templates and the recycle bin need a login; a guest goes to LoginActivity instead,
            // and no result is expected back.
            if (AccountUtils.hasLogin()) {
                context?.let { startActivityForResult(Intent(it, MyTemplateActivity::class.java), REQUEST_CODE_MY_TEMPLATE) }
            } else {
                context?.let { it.startActivity(Intent(it, LoginActivity::class.java)) }
            }
        }
        binding.vRecycleArea.setOnClickListener {
            if (AccountUtils.hasLogin()) {
                context?.let { startActivityForResult(Intent(it, RecycleBinActivity::class.java), REQUEST_CODE_RECYCLE_BIN) }
            } else {
                context?.let { it.startActivity(Intent(it, LoginActivity::class.java)) }
            }
        }
        binding.vDesignArea.setOnClickListener {
            // Requires the host to be DesignHomeActivity; the cast throws in any other activity.
            activity?.let { (it as DesignHomeActivity).navigationToMyDesign() }
        }
        binding.vPersonalData.setOnClickListener {
            if (AccountUtils.hasLogin()) {
                context?.let { it.startActivity(Intent(it, PersonalDataActivity::class.java)) }
            } else {
                context?.let { it.startActivity(Intent(it, LoginActivity::class.java)) }
            }
        }
        // The open-VIP card and the current-VIP card open the same VIP centre with the same source
        // extra.
        binding.clOpenVip.setOnClickListener {
            activity?.apply {
                val intent = Intent(this, VIPCenterActivity::class.java)
                intent.putExtra("extra_from_page_source", "个人中心")
                startActivity(intent)
            }
        }
        binding.clVip.setOnClickListener {
            activity?.apply {
                val intent = Intent(this, VIPCenterActivity::class.java)
                intent.putExtra("extra_from_page_source", "个人中心")
                startActivity(intent)
            }
        }
    }

    override fun initData() {
        getUserCenter()
        // Login and logout change the menu, views and counts, so they trigger the full refresh.
        // Payment and profile edits only re-fetch the profile. Every observer follows the view
        // lifecycle and stops when the view is destroyed.
        LiveEventBus.get(LiveEventBusConfig.LOGIN_SUCCESS, String::class.java).observe(viewLifecycleOwner) {
            getUserCenter()
        }
        LiveEventBus.get(LiveEventBusConfig.LOGOUT_SUCCESS, Boolean::class.java).observe(viewLifecycleOwner) {
            getUserCenter()
        }
        LiveEventBus.get("pay_vip_success", Boolean::class.java).observe(viewLifecycleOwner) {
            getUserInfo()
        }
        LiveEventBus.get(LiveEventBusConfig.PERSONAL_DATA_UPDATE, Boolean::class.java)
            .observe(viewLifecycleOwner) { getUserInfo() }
        LiveEventBus.get("navigate_to_home_page", Boolean::class.java)
            .observe(viewLifecycleOwner) {
                activity?.let { (it as DesignHomeActivity).navigationToHomePage() }
            }
    }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentUserCenterBinding {
        return FragmentUserCenterBinding.inflate(inflater)
    }

    /**
     * A guest gets four entries and a logged-in user gets five; the extra one is order history, in
     * second place.
     */
    private fun getMenuList(): ArrayList<UserServiceBean> {
        return if (AccountUtils.hasLogin()) {
            arrayListOf(
                UserServiceBean("使用教程", R.mipmap.ic_course, course),
                UserServiceBean("我的订单", R.mipmap.ic_order, order),
                UserServiceBean("意见反馈", R.mipmap.ic_feedback, feedback),
                UserServiceBean("客服助手", R.mipmap.ic_assistant, assistant),
                UserServiceBean("更多设置", R.mipmap.ic_more_setting, moreSetting)
            )
        } else {
            arrayListOf(
                UserServiceBean("使用教程", R.mipmap.ic_course, course),
                UserServiceBean("意见反馈", R.mipmap.ic_feedback, feedback),
                UserServiceBean("客服助手", R.mipmap.ic_assistant, assistant),
                UserServiceBean("更多设置", R.mipmap.ic_more_setting, moreSetting)
            )
        }
    }

    private fun initRecyclerView() {
        mServiceAdapter = UserServiceAdapter(mServiceList)
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.rvService.layoutManager = layoutManager
        binding.rvService.adapter = mServiceAdapter
        // Taps are dispatched by targetPage; an unknown or null page does nothing.
        mServiceAdapter?.setOnItemClickListener { _, _, position ->
            when (mServiceAdapter?.getItem(position)?.targetPage) {
                "course" -> {
                    activity?.apply {
                        val intent = Intent(this, WebActivity::class.java)
                        intent.putExtra("extra_web_url", "https://support.app.example/sj-app")
                        startActivity(intent)
                    }
                }
                "feedback" -> {
                    activity?.apply {
                        val intent = Intent(this, WebActivity::class.java)
                        intent.putExtra("extra_web_title", getStr(R.string.feedback))
                        intent.putExtra("extra_web_url", UrlHelper.getFeedbackUrl())
                        intent.putExtra("extra_screen_orientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        startActivity(intent)
                    }
                }
                "noticeMsg" -> {
                }
                "buyRecord" -> {
                }
                "assistant" -> {
                    // Passes the logged-in user id into the chat intent; startMQActivity uses 0
                    // when the id is left out.
                    activity?.apply { startMQActivity(this,AccountUtils.getUserId()) }
                }
                "order" -> {
                    // Starts from the fragment with activity as context, so unlike the branches
                    // above it does not skip when activity is null.
                    startActivity(Intent(activity, MyOrderActivity::class.java))
                }
                "moreSetting" -> {
                    startActivity(Intent(activity, SettingActivity::class.java))
                }
            }
        }
    }

    private fun initMenu() {
        // mServiceList is the list given to the adapter when it is created, so it is refilled in
        // place and the adapter is only notified. The recycler is set up on the first call only.
        mServiceList.clear()
        mServiceList.addAll(getMenuList())
        if (mServiceAdapter == null) {
            initRecyclerView()
        } else {
            mServiceAdapter?.notifyDataSetChanged()
        }
    }

    // 根据是否登录改变对应的视图状态
    private fun viewStatus() {
        // The header guide is anchored below whichever avatar view the current login state shows.
        val guideHeaderParams = binding.guideHeader.layoutParams as ConstraintLayout.LayoutParams
        if (AccountUtils.hasLogin()) {
            guideHeaderParams.topToBottom = R.id.iv_avatar
            binding.groupLogin.visible()
            binding.groupNoLogin.gone()
            // VIP views are first drawn from what AccountMgr already holds, then drawn again when
            // getUserInfo's fetch returns.
            getUserInfo()
            if (AccountMgr.isVip()) {
                binding.clVip.visible()
                binding.clOpenVip.gone()
                updateVipView()
            } else {
                updateNoVipView()
            }
        } else {
            guideHeaderParams.topToBottom = R.id.iv_default_avatar
            binding.groupLogin.gone()
            binding.groupNoLogin.visible()
            updateNoVipView()
        }
    }

    private fun updateNoVipView() {
        updateVipActView()
        binding.ivUserVipLogo.gone()
        binding.clVip.gone()
        binding.clOpenVip.visible()
    }

    private fun updateVipActView() {
        // The banner shows only when the campaign is enabled and the user is not a BUSINESS_VIP;
        // guests and non-VIP users see it too when it is enabled.
        if (mVipActivityEnable && AccountMgr.getVipType() != VipType.BUSINESS_VIP) {
            binding.llVipActivityTip.visibility = View.VISIBLE
            binding.tvVipActivityTip.text = mVipActivityTitle
        } else {
            binding.llVipActivityTip.visibility = View.GONE
        }
    }

    private fun updateVipView() {
        updateVipActView()
        binding.ivUserVipLogo.visible()
        binding.tvVipEndDay.text =
                (getString(R.string.user_center_vip_expiry_date) + ":" + AccountMgr.getEndDay().toLong().toTimeYYMMDD3())
        // Styling follows the VIP type in the stored account info; any other or null type keeps
        // the card's previous images, colours and text.
        when (AccountMgr.getAccountInfo()?.getVipType()) {
            VipType.BUSINESS_VIP -> {
                binding.ivUserVipLogo.setImageResource(R.mipmap.ic_business_vip_logo)
                binding.clVipBg.setBackgroundResource(R.mipmap.ic_business_vip_bg)
                binding.tvVipEndDay.setTextColor(getClr(R.color.vip_business_text_color))
                binding.tvRenewBtn.setBackgroundResource(R.mipmap.ic_business_vip_btn_bg)
                binding.tvRenewBtn.setText(R.string.user_center_show_vip_msg)
                // Only levels 2, 3 and 4 have a name image; any other level leaves ivVipName
                // showing what it showed before.
                when (AccountMgr.getVipLevelType()) {
                    2 -> binding.ivVipName.setImageResource(R.mipmap.ic_business_vip2)
                    3 -> binding.ivVipName.setImageResource(R.mipmap.ic_business_vip3)
                    4 -> binding.ivVipName.setImageResource(R.mipmap.ic_business_vip4)
                }
            }
            VipType.EDUCATION_VIP -> {
                binding.ivUserVipLogo.setImageResource(R.mipmap.ic_edu_vip_logo)
                binding.ivVipName.setImageResource(R.mipmap.ic_edu_vip)
                binding.clVipBg.setBackgroundResource(R.mipmap.ic_edu_vip_bg)
                binding.tvVipEndDay.setTextColor(getClr(R.color.vip_edu_text_color))
                binding.tvRenewBtn.setBackgroundResource(R.mipmap.ic_edu_vip_btn_bg)
                binding.tvRenewBtn.setText(R.string.user_center_renew_vip_msg)
            }
            VipType.PERSON_VIP -> {
                binding.ivUserVipLogo.setImageResource(R.mipmap.ic_personal_vip_logo)
                binding.ivVipName.setImageResource(R.mipmap.ic_personal_vip)
                binding.clVipBg.setBackgroundResource(R.mipmap.ic_personal_vip_bg)
                binding.tvVipEndDay.setTextColor(getClr(R.color.vip_personal_text_color))
                binding.tvRenewBtn.setBackgroundResource(R.mipmap.ic_personal_vip_btn_bg)
                binding.tvRenewBtn.setText(R.string.user_center_renew_vip_msg)
            }
            else -> {}
        }
    }

    private fun getUserInfo() {
        if (AccountUtils.hasLogin()) {
            val userInfoData = viewModel.getUserInfo()
            userInfoData.observe(viewLifecycleOwner) {
                // The observer removes itself on the first value, so each call is a one-shot
                // fetch, and repeated calls each add their own observer.
                userInfoData.removeObservers(viewLifecycleOwner)
                // A failed response changes nothing on screen, and nothing is written once the
                // fragment is detached.
                if (it.isSuccess && !isDetached) {
                    val loginBean = it.data
                    binding.tvNickName.text = loginBean?.nickname
                    binding.tvUserNumber.text = "ID:${loginBean?.newId}"
                    loginBean?.headImgUrl?.let { headImgUrl ->
                        if (headImgUrl.isNullOrEmpty().not()) {
                            // An address starting with "http" is used as is; any other value is
                            // treated as a resource path and expanded by fullResourceUrl.
                            val uid = if (headImgUrl.startsWith("http")) {
                                headImgUrl
                            } else {
                                headImgUrl.fullResourceUrl()
                            }
                            // When UPLOAD_USER_AVATAR is true, isCached is false for this load and
                            // the flag is then cleared. Only the first load after the flag is set
                            // runs with isCached false.
                            val isCached = !SPUtils.getBoolean("UPLOAD_USER_AVATAR", false)
                            binding.ivAvatar.loadCircleImg(uid, R.mipmap.ic_default_avatar, null, null, isCached)
                            if (isCached.not()) {
                                SPUtils.putBoolean("UPLOAD_USER_AVATAR", false)
                            }
                        }
                    }
                    // The fetched account is saved to AccountMgr before isVip is checked again.
                    loginBean?.let { accountInfo -> AccountMgr.saveAccountInfo(accountInfo) }
                    if (AccountMgr.isVip()) {
                        binding.clVip.visible()
                        binding.clOpenVip.gone()
                        updateVipView()
                    } else {
                        updateNoVipView()
                    }
                }
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Showing the fragment again after hide does not give it a new view, so reappearing
        // triggers a full refresh.
        if (!hidden) {
            getUserCenter()
        }
    }

    private fun myDesignSize() {
        if (AccountUtils.hasLogin()) {
            // Uses the same one-shot observer pattern as getUserInfo; a failed or empty response
            // leaves the previous counts in place.
            val userCenterData = viewModel.getUserCenterInfo()
            userCenterData.observe(viewLifecycleOwner) {
                userCenterData.removeObservers(viewLifecycleOwner)
                if (it.isSuccess) {
                    val data = it.data
                    if (data != null) {
                        binding.tvTemplateCount.text = data.numForTemplate?.toString() ?: "0"
                        binding.tvRecycleCount.text = data.numForRecycle?.toString() ?: "0"
                        // The design count adds local designs to server drafts, so 3 local and 2
                        // drafts shows "5"; a null draft count counts as 0.
                        binding.tvDesignCount.text = (viewModel.getMyDesignLocalSize() + (data.numForDraft
                                ?: 0)).toString()
                    }
                }
            }
        } else {
            // A guest has no server counts, so only local designs are counted.
            binding.tvTemplateCount.text = "0"
            binding.tvRecycleCount.text = "0"
            binding.tvDesignCount.text = viewModel.getMyDesignLocalSize().toString()
        }
    }

    private fun getUserCenter() {
        // Each step reads the login state on its own, so one call reflects the current state
        // across the menu, the header and the counts.
        initMenu()
        viewStatus()
        myDesignSize()
    }


    private fun startMQActivity(context: Context, userId: Long = 0) {
        // The chat screen opens only from the first lambda given to requestPermissionX together
        // with the storage permission; the second lambda is empty.
        requestPermissionX({
            MQImage.setImageLoader(MQGlideImageLoader4())
            val intent = MQIntentBuilder(context).run {
                // The client info holds the user id under "name", then the account's
                // getMeiQiaExtParams; putAll overwrites "name" if those params contain it.
                val map = HashMap<String, String>().apply {
                    put("name", "用户ID: $userId")
                    AccountMgr.getAccountInfo()?.also {
                        putAll(it.getMeiQiaExtParams())
                    }
                }
                setClientInfo(map)
                build()
            }
            context.startActivity(intent)
        }, {},Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the recycle bin result refreshes the counts, and it does so whatever the resultCode
        // is.
        if (requestCode == REQUEST_CODE_RECYCLE_BIN) {
            myDesignSize()
        }
    }

}
