/*
 * Runs the app's launch screen: it waits for privacy consent, sets up the SDKs, then shows a
 * swipeable first-run guide or, on later launches, an image or video ad before opening
 * DesignHomeActivity. Control goes initView → checkPrivacy → init → startTimerAndFinish, which
 * schedules one Timer task after DISPLAY_DURATION. observeStart's observer fills isShowAD and
 * adList, and that task reads them, so the ad appears only if the view model's result has arrived
 * before the delay ends. Both ad kinds share one CountDownTimer that opens home when it finishes,
 * and linkJump turns ad links into activity stacks. VIEW intents are routed separately by
 * showShareContent.
 */
package com.jalvetec.business.ui.activity

import android.content.Intent
import android.graphics.Color
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Parcelable
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.MediaController

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.lifecycle.Observer

import cn.jiguang.verifysdk.api.JVerificationInterface

import com.bumptech.glide.Glide
import com.jalvetec.business.R
import com.jalvetec.business.databinding.ActivitySplashLayoutBinding
import com.jalvetec.business.model.BannerBean
import com.jalvetec.business.model.CategoryIds
import com.jalvetec.business.model.GuideBean
import com.jalvetec.business.ui.adapter.GuideImageAdapter
import com.jalvetec.business.ui.dialog.PrivacyTipsDialogFragment
import com.jalvetec.business.ui.template.TemplateListActivity
import com.jalvetec.business.ui.template.TemplateSearchActivity
import com.jalvetec.business.ui.viewmodel.SplashViewModel
import com.jalvetec.business.ui.vip.VIPCenterActivity
import com.jalvetec.business.ui.web.WebActivity
import com.jalvetec.laihuacommon.base.AppContext
import com.jalvetec.laihuacommon.base.BaseVmActivity
import com.jalvetec.laihuacommon.base.config.ActivityConfig
import com.jalvetec.laihuacommon.contants.StorageConstants
import com.jalvetec.laihuacommon.utils.SPUtils
import com.jalvetec.laihuapublic.ext.fullResourceUrl
import com.jalvetec.laihuapublic.ext.gone
import com.jalvetec.laihuapublic.ext.visible
import com.jalvetec.laihuapublic.utils.SensorsTrackUtils
import com.jalvetec.laihuapublic.utils.ToastUtils
import com.jalvetec.laihuapublic.utils.UMUtils
import com.jalvetec.modulecache.DownloadCallback
import com.jalvetec.modulecache.manager.CacheManager
import com.jalvetec.modulecache.manager.FileLoadManager
import com.jalvetec.xlog.JalvetecLogger
import com.meiqia.core.callback.OnInitCallback
import com.meiqia.meiqiasdk.util.MQConfig
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.umeng.analytics.AnalyticsConfig
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.RectangleIndicator
import com.youth.banner.listener.OnPageChangeListener

import java.util.Timer
import java.util.TimerTask

import org.json.JSONObject

/**
 *  desc : 启动页
 */
class SplashActivity : BaseVmActivity<ActivitySplashLayoutBinding, SplashViewModel>() {

    companion object{
        /**
         * Milliseconds the Timer waits before it decides between the guide, the ad or the home
         * screen.
         */
        const val  DISPLAY_DURATION = 2000L
        /**
         * SPUtils flag that picks the guide branch while it is false; the Timer task sets it, so
         * only the first launch shows the guide.
         */
        const val HAS_FIRST_START = "has_first_start"
        /**
         * SPUtils flag set once the privacy dialog is accepted; while it is false, checkPrivacy
         * shows the dialog on every launch.
         */
        const val SP_PRIVACY_SHOW = "has_show_privacy_dialog"
    }

    /**
     * Created once in startTimerAndFinish, where a null check stops a second schedule; cancelled
     * in onDestroy.
     */
    private var mTimer: Timer? = null

    /**
     * Written by the observer on the main thread and read by the Timer thread; it stays false if
     * the request failed or has not returned within 2000 ms, and then home opens directly.
     */
    private var isShowAD : Boolean = false
    private var adList : List<BannerBean>? = null
    /**
     * Non-null once a countdown has started; startAdTimer returns early when it is set, so banner
     * rebinds cannot restart the countdown.
     */
    private var adCountDownTimer : CountDownTimer?=null

    /**
     * Five pages; the guide's "done" view appears only on the last index, 4.
     */
    private val guidePic by lazy {
        arrayListOf(
            GuideBean(R.mipmap.guide_pic_1,R.mipmap.guide_pic_sub_1),
            GuideBean(R.mipmap.guide_pic_2,R.mipmap.guide_pic_sub_2),
            GuideBean(R.mipmap.guide_pic_3,R.mipmap.guide_pic_sub_3),
            GuideBean(R.mipmap.guide_pic_4,R.mipmap.guide_pic_sub_4),
            GuideBean(R.mipmap.guide_pic_5,R.mipmap.guide_pic_sub_5)
        )
    }

    override fun initActivityConfig(activityConfig: ActivityConfig) {
    }

    override fun getViewBinding(): ActivitySplashLayoutBinding {
        return ActivitySplashLayoutBinding.inflate(layoutInflater)
    }

    override fun initViewModelClass(): Class<SplashViewModel> {
        return SplashViewModel::class.java
    }

    override fun initData() {
        // The guide's done view and the ad's skip view both go home, and finish removes the splash
        // from the back stack.
        val skipViews = arrayOf<View?>(binding.tvGuideDone,binding.tvSkip)
        skipViews.forEach{
            it?.setOnClickListener {view ->
                startActivity(Intent(this,DesignHomeActivity::class.java))
                finish()
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        }
        // Only VIEW launches are routed further; other launches rely on the timer flow alone.
        if(Intent.ACTION_VIEW == intent.action){
            showShareContent()
        }
    }

    private fun showShareContent() {
        val uri = intent.data
        val host = uri?.host
        // The nullable equals returns false for a null host, so a URI without a host matches
        // neither branch and nothing is routed.
        if (host.equals("home")){
            startActivity(Intent(this,DesignHomeActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            })
            finish()
        }else if (host.equals("editor")){
            // An absent, empty, "undefined" or non-numeric value becomes 0. For example,
            // categoryId=12 gives 12 and categoryId=abc gives 0.
            val categoryId = if (uri?.getQueryParameter("categoryId").isNullOrEmpty() || uri?.getQueryParameter("categoryId").equals("undefined") ){
                0
            }else{
                uri?.getQueryParameter("categoryId")?.toIntOrNull()?:0
            }
            val pCategoryId = if (uri?.getQueryParameter("pCategoryId").isNullOrEmpty() || uri?.getQueryParameter("pCategoryId").equals("undefined")){
                0
            }else{
                uri?.getQueryParameter("pCategoryId")?.toIntOrNull()?:0
            }
            val categoryIds = CategoryIds(categoryId = categoryId,pCategoryId = pCategoryId)
            // A missing id is sent to the canvas as the string "0".
            val tid = uri?.getQueryParameter("id")?:"0"
            val jsonPath = uri?.getQueryParameter("json")
            // Without a json parameter nothing is downloaded and the activity only finishes.
            if (!jsonPath.isNullOrEmpty()) {
                FileLoadManager().downloadFile(tid,jsonPath,"3002",object : DownloadCallback{
                    override fun onLoading(count: Int, current: Int) {
                    }

                    override fun onComplete(allSuccess: Boolean) {
                        // The canvas opens only when the cache lookup returns a path; allSuccess
                        // is not consulted, and onError does nothing.
                        CacheManager.getFilePath(jsonPath,"3002")?.let {
                            startActivity(Intent(this@SplashActivity, DesignCanvasActivity::class.java).apply {
                                // NEW_TASK|CLEAR_TASK make the canvas the root of a fresh task.
                                // The splash has usually finished by the time this callback runs.
                                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                putExtra("extra_template_path", it)
                                putExtra("extra_template_tid", tid)
                                putExtra("EXTRA_TEMPLATE_CATEGORY_IDS",categoryIds as Parcelable)
                            })

                        }
                    }

                    override fun onError(error: String) {
                    }

                })
            }
            // Runs right after the download is queued, without waiting for it; the callback still
            // uses this activity as its context.
            finish()
        }


    }

    override fun initView(savedInstanceState: Bundle?) {
        //被带到前台启动时直接结束
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            finish()
            return
        }
        // Everything else in startup, including SDK setup and the timer, runs from here, and only
        // after consent.
        checkPrivacy()
    }

    private fun initGuide() {
        // The guide is pinned to the parent bottom to fill the screen; the image ad instead ends
        // at guide_bottom, leaving room for the bottom group.
        val params = binding.guideView.layoutParams as ConstraintLayout.LayoutParams
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        binding.guideView?.let { guide->
            guide.isAutoLoop(false)
            guide.addBannerLifecycleObserver(this)
            guide.setIndicator(RectangleIndicator(this))
            guide.setAdapter(GuideImageAdapter(guidePic), false)
            guide.addOnPageChangeListener(object : OnPageChangeListener{
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }
                override fun onPageSelected(position: Int) {
                    // With five pages, the done view becomes visible only at position 4 and hides
                    // again when the user swipes back.
                    if(guidePic.size - 1 == position){
                        binding.tvGuideDone.visible()
                    }else{
                        binding.tvGuideDone.gone()
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
        }
    }

    /**
     * Only stores the result; nothing is shown until the Timer task reads isShowAD and adList.
     */
    private fun observeStart() {
        viewModel.splashStart().observe(this, Observer {
            if(it.isSuccess){
                // Null data counts as size 0, so an empty or missing list means no ad.
                isShowAD = (it.data?.size ?: 0) > 0
                adList = it.data
            }
        })
    }

    /**
     * Only the first element's fileType is checked. A value of 0 shows every entry as banner
     * images; anything else plays just the first entry as a video.
     */
    private fun initSplashAD(bData : List<BannerBean>) {
        if(bData[0].fileType == 0){
            val params = binding.guideView.layoutParams as ConstraintLayout.LayoutParams
            params.bottomToTop = R.id.guide_bottom
            binding.splashRoot.setBackgroundColor(Color.WHITE)
            var linkUrl :String? = null
            binding.guideView?.let { guide->
                guide.isAutoLoop(false)
                guide.addBannerLifecycleObserver(this)
                guide.setAdapter(object :BannerImageAdapter<BannerBean>(bData){
                    override fun onBindView(holder: BannerImageHolder, data: BannerBean, position: Int, size: Int) {
                        // Absolute "http" URLs are used as they are; any other path is expanded
                        // with fullResourceUrl.
                        val url:String = if(data.bannerUrl.startsWith("http")){
                            data.bannerUrl
                        }else{
                            data.bannerUrl.fullResourceUrl()
                        }
                        Glide.with(holder.itemView)
                            .load(url).into(holder.imageView)
                        if (1 == data.isAds) {
                            binding.tvAd.visible()
                        } else {
                            binding.tvAd.gone()
                        }
                        // Called on every bind, but only the first call starts a countdown because
                        // of the null guard; showTime is in seconds.
                        startAdTimer(data.showTime)
                        // Holds the link of the most recently bound page; the link icon is shown
                        // if any bound page had a link and is not hidden again here.
                        linkUrl = data.linkUrl
                        if(!linkUrl.isNullOrEmpty()){
                            binding.ivToLink.visible()
                        }
                    }
                }, false)

                binding.ivToLink.setOnClickListener {view ->
                    bData.getOrNull(guide.currentItem)?.linkUrl?.let { linkJump(it) }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
                binding.groupBottom.visible()
                guide.visible()
            }
        }else {
            binding.splashRoot.setBackgroundColor(Color.parseColor("#f5f5f5"))
            val bean = bData[0]
            bean?.let {
                if(1 == bean.isAds){
                    binding.tvAd.visible()
                }else{
                    binding.tvAd.gone()
                }
                val url = if (bean.bannerUrl.startsWith("http")) {
                    bean.bannerUrl
                } else {
                    bean.bannerUrl.fullResourceUrl()
                }
                // The controller is attached but hidden, so no playback controls appear over the
                // ad.
                val mc = MediaController(this)
                mc.visibility = View.GONE
                binding.adVideo.setMediaController(mc)
                binding.adVideo.requestFocus()
                binding.adVideo.setVideoURI(Uri.parse(url))
                binding.groupBottom.visible()
                binding.adVideo.visible()
                binding.cbVolume.visible()
                // The video starts muted and looping, and the countdown starts only when the video
                // is prepared, so loading time does not use up the ad time.
                binding.adVideo.setOnPreparedListener { mp ->
                    mp.setVolume(0f,0f)
                    mp.isLooping = true
                    mp.start()
                    startAdTimer(bean.showTime)
                    // The checkbox switches between half volume and mute on the prepared player.
                    binding.cbVolume.setOnCheckedChangeListener {_, isChecked ->
                        if(isChecked){
                            mp.setVolume(0.5f,0.5f)
                        }else{
                            mp.setVolume(0f,0f)
                        }
                    }
                }

                binding.adVideo.setOnInfoListener { mp, what, extra ->
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        binding.adVideo.setBackgroundColor(Color.TRANSPARENT)
                    }
                    true
                }

                // Any playback error, known or not, leads to the home screen; only the three
                // listed cases show a toast first.
                binding.adVideo.setOnErrorListener { mp, what, extra ->
                    when (what) {
                        MediaPlayer.MEDIA_ERROR_UNKNOWN -> when (extra) {
                            MediaPlayer.MEDIA_ERROR_IO -> ToastUtils.show("视频文件异常")
                            MediaPlayer.MEDIA_ERROR_TIMED_OUT -> ToastUtils.show("网络超时")
                            else -> {
                            }
                        }

                        MediaPlayer.MEDIA_ERROR_SERVER_DIED -> ToastUtils.show("网络视频服务异常")
                    }
                    startActivity(Intent(this@SplashActivity,DesignHomeActivity::class.java))
                    finish()
                    false
                }

                val detector = GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {
                    // Returning true for the down event makes the touch listener consume the
                    // gesture, so the detector gets the later events it needs to confirm a single
                    // tap.
                    override fun onDown(e: MotionEvent?): Boolean {
                        return true
                    }

                })

                binding.adVideo.setOnTouchListener { v, event -> detector.onTouchEvent(event) }

                detector.setOnDoubleTapListener(object : GestureDetector.OnDoubleTapListener {
                    // Only a confirmed single tap follows the link; double taps are consumed and
                    // do nothing.
                    override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
                        bean.linkUrl?.let { it1 -> linkJump(it1) }
                        return true
                    }

                    override fun onDoubleTap(e: MotionEvent?): Boolean {
                        return true
                    }

                    override fun onDoubleTapEvent(e: MotionEvent?): Boolean {
                        return false
                    }

                })
            }
        }
    }

     fun linkJump(link : String){
        if(link.startsWith("web://url=")){
             // Keeps everything after the first '=', so any '=' inside the URL's own query
             // survives.
             val url = link.substring(link.indexOf("=") + 1)
             if(url.startsWith("http")){
                 // Home is placed under the web page, so pressing back from the page lands on home
                 // rather than the finished splash.
                 startActivities(arrayOf(Intent(this,DesignHomeActivity::class.java), Intent(this,WebActivity::class.java).apply {
                     putExtra("extra_web_url",url)
                 }))
                 finish()
             }
        }else if(link.startsWith("app://recommend")){
            var pid: String? = null
            var id: String? = null
            val para = link.split("&")
            for(i : String in para){
                if(i.startsWith("pid=")){
                    pid = i.split("=")[1]
                }
                if(i.startsWith("id=")){
                    id = i.split("=")[1]
                }
            }
            startActivities(arrayOf(Intent(this,DesignHomeActivity::class.java), Intent(this,TemplateListActivity::class.java).apply {
                putExtra("param_category_pid",pid)
                putExtra("param_category_id",id)
            }))
            finish()
        }else if(link.startsWith("app://search")){
            var pid: String? = null
            var keyword: String? = null
            val para = link.split("&")
            for(i : String in para){
                if(i.startsWith("pid=")){
                    pid = i.split("=")[1]
                }
                if(i.startsWith("keyword=")){
                    keyword = i.split("=")[1]
                }
            }
            startActivities(arrayOf(Intent(this,DesignHomeActivity::class.java), Intent(this,TemplateSearchActivity::class.java).apply {
                putExtra("param_category_pid",pid)
                putExtra("param_keyword",keyword)
            }))
            finish()
        }else if(link.startsWith("vip://")){
            // Unlike the other branches, the VIP centre opens without home beneath it.
            startActivity(Intent(this,VIPCenterActivity::class.java).putExtra("extra_from_page_source","启动页"))
            finish()
        }else{
            // An unknown scheme only shows a toast; the splash stays, and any running ad countdown
            // still goes home.
            ToastUtils.show("链接格式错误")
        }
    }

    private fun startAdTimer(countSecond: Int) {
        if(adCountDownTimer!=null){
            return
        }
        binding.tvSkip.text = "跳过${countSecond}s"
        binding.tvSkip.visible()
        // The Int seconds are multiplied before widening, with one tick per second. With 5, the
        // label starts at 5s, and integer division then shows 4 for 4999 ms remaining, and so on.
        adCountDownTimer = object : CountDownTimer((countSecond * 1000).toLong(),1000){
            override fun onFinish() {
                startActivity(Intent(this@SplashActivity,DesignHomeActivity::class.java))
                finish()
            }

            override fun onTick(millisUntilFinished: Long) {
                binding.tvSkip.text = "跳过${millisUntilFinished / 1000}s"
            }
        }
        adCountDownTimer?.start()
    }

    private fun startTimerAndFinish() {
        // The guide is configured here but stays hidden until the Timer task reveals it; later
        // launches begin fetching the ad now so it can arrive within the delay.
        if(!SPUtils.getBoolean(HAS_FIRST_START, false)){
            initGuide()
        }else{
            observeStart()
        }
        if (mTimer != null) return
        // The non-daemon Timer runs its task off the main thread, so view changes are posted with
        // runOnUiThread.
        mTimer = Timer("countDown finish page", false)
        mTimer?.schedule(object : TimerTask() {
            override fun run() {
                // The flag is written when the guide is revealed, so the next launch takes the ad
                // branch even if the guide is never finished.
                if(!SPUtils.getBoolean(HAS_FIRST_START, false)){
                    SPUtils.putBoolean(HAS_FIRST_START,true)
                    this@SplashActivity.runOnUiThread{
                        binding.guideView.visible()
                        binding.tvSkip.visible()
                    }
                }else if(!isShowAD){
                    startActivity(Intent(this@SplashActivity, DesignHomeActivity::class.java))
                    finish()
                }else{
                    // isShowAD is true only after a non-empty list was stored, so adList is
                    // normally set here.
                    adList?.let {
                        this@SplashActivity.runOnUiThread{
                            initSplashAD(it)
                        }
                    }
                }
            }
        }, DISPLAY_DURATION)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is consumed so the splash cannot be left before a branch navigates.
        return if (keyCode == KeyEvent.KEYCODE_BACK)
            true//禁止返回
        else
            super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        super.onRestart()
        // The video restarts when the activity returns from being stopped.
        binding.adVideo.start()
    }

    override fun onPause() {
        super.onPause()
        // Pausing the video stops playback in the background; onResume resumes it.
        binding.adVideo.pause()
    }

    override fun onResume() {
        super.onResume()
        binding.adVideo.resume()
    }

    override fun onDestroy() {
        // Both timers are cancelled first, so neither can navigate after the activity is
        // destroyed.
        mTimer?.cancel()
        adCountDownTimer?.cancel()
        super.onDestroy()
    }


    override fun isTranslucent(): Boolean {
        return true
    }
    /**
     * 检查隐私政策
     */
    private fun checkPrivacy() {
        // The dialog is built through FragmentFactory with an empty arguments bundle. Accepting
        // saves the flag and continues startup; cancelling finishes, so the dialog returns on the
        // next launch.
        if (!SPUtils.getBoolean(SP_PRIVACY_SHOW, false)) {
            val bundle = Bundle()
            val fragmentClass = FragmentFactory.loadFragmentClass(classLoader, PrivacyTipsDialogFragment::class.java.name)
            val fragment: Fragment = fragmentClass.getConstructor().newInstance()
            bundle.classLoader = fragment.javaClass.classLoader
            fragment.arguments = bundle
            val privacyDialog = fragment as PrivacyTipsDialogFragment
            privacyDialog.okClick = {
                SPUtils.putBoolean(SP_PRIVACY_SHOW,true)
                init()
            }
            privacyDialog.cancelClick = {
                finish()
            }
            privacyDialog.show(supportFragmentManager, PrivacyTipsDialogFragment::class.java.simpleName)
        } else {
            init()
        }
    }


    private fun init() {
        // Runs only after consent, so analytics, storage folders and SDKs are set up before the
        // timer starts.
        SensorsTrackUtils.init(AppContext)
        //创建文件夹
        StorageConstants().initDir()
        initSDK()
        startTimerAndFinish()
    }

    private fun initSDK() {
        initJPush()
        UMUtils.initUM()
        initMeiQia()
        initSensors()
    }

    /**
     * 初始化神策统计
     */
    private fun initSensors() {
        // Data collection is enabled before the install event, so that event can be sent.
        SensorsDataAPI.sharedInstance().enableDataCollect()
        trackAppInstall()
    }
    /**
     * App 安装时触发该事件
     */
    private  fun trackAppInstall() {
        try {
            val properties = JSONObject()
            // The channel read from the Umeng config is attached as DownloadChannel. Any exception
            // is printed and not rethrown, so startup continues.
            val currentChannel = AnalyticsConfig.getChannel(this)
            properties.put("DownloadChannel", currentChannel)
                //添加额外属性后的逻辑
                SensorsDataAPI.sharedInstance().trackAppInstall(properties)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    //初始化美洽
    private fun initMeiQia() {
        MQConfig.isVoiceSwitchOpen = false
        // The init result is only logged; the splash flow continues whether init succeeds or
        // fails.
        MQConfig.init(this, "YOUR_MEIQIA_APP_KEY", object : OnInitCallback {
            override fun onSuccess(clientId: String) {
                JalvetecLogger.d("初始化美洽SDK成功")
            }
            override fun onFailure(code: Int, message: String) {
                JalvetecLogger.e("初始化美洽SDK失败,code : $code,msg : $message")
            }
        })
    }

    //初始化极光
    private fun initJPush() {
        // Debug output is turned off before initialising, so it applies from the first call.
        JVerificationInterface.setDebugMode(false)
        JVerificationInterface.init(this)
    }
}
