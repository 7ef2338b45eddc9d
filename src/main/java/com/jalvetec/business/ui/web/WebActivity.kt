package com.jalvetec.business.ui.web

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import com.jalvetec.business.databinding.ActivityWebBinding
import com.jalvetec.laihuacommon.base.BaseActivity
import com.jalvetec.laihuacommon.base.config.ActivityConfig

const val EXTRA_WEB_URL = "extra_web_url"
const val EXTRA_WEB_TITLE = "extra_web_title"
const val EXTRA_SCREEN_ORIENTATION = "extra_screen_orientation"

/**
 * Underscores are only digit separators, so this value is 801.
 */
const val USER_INFO_TYPE_EDUCATION = 8_0_1

/**
 * In-app web page: a WebView in web_container under a title bar. The page is EXTRA_WEB_URL; the
 * title is EXTRA_WEB_TITLE, or the page's own title when none is given; EXTRA_SCREEN_ORIENTATION,
 * when given, fixes the screen orientation. Back goes back in the page history first.
 */
class WebActivity : BaseActivity<ActivityWebBinding>() {

    private var webView: WebView? = null
    private var fixedTitle: String? = null

    override fun getViewBinding() = ActivityWebBinding.inflate(layoutInflater)

    override fun initActivityConfig(activityConfig: ActivityConfig) {

    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView(savedInstanceState: Bundle?) {
        if (intent.hasExtra(EXTRA_SCREEN_ORIENTATION)) {
            requestedOrientation = intent.getIntExtra(EXTRA_SCREEN_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        }
        fixedTitle = intent.getCharSequenceExtra(EXTRA_WEB_TITLE)?.toString()
        binding.tvTitle.text = fixedTitle ?: ""
        binding.ivBack.setOnClickListener { onBackPressed() }

        val web = WebView(this)
        web.settings.javaScriptEnabled = true
        web.settings.domStorageEnabled = true
        web.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val scheme = request.url.scheme
                // Web links stay in this page; other schemes (tel:, mailto:, app links) go to the system.
                if (scheme == "http" || scheme == "https") return false
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, request.url))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return true
            }
        }
        web.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String?) {
                if (fixedTitle.isNullOrEmpty()) binding.tvTitle.text = title ?: ""
            }
        }
        binding.webContainer.addView(web, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        webView = web
    }

    override fun initData() {
        // The URL may come as a String or another CharSequence (the VIP pricing label's text).
        val url = intent.getCharSequenceExtra(EXTRA_WEB_URL)?.toString()
        if (!url.isNullOrEmpty()) webView?.loadUrl(url)
    }

    override fun onBackPressed() {
        val web = webView
        if (web != null && web.canGoBack()) {
            web.goBack()
        } else {
            super.onBackPressed()
        }
    }

    companion object {
        /** Opens [url] in this page (the "了解会员权益" links of my designs). */
        fun startWeb(context: Context, url: String) {
            context.startActivity(Intent(context, WebActivity::class.java).putExtra(EXTRA_WEB_URL, url))
        }
    }

    override fun onDestroy() {
        webView?.let {
            binding.webContainer.removeView(it)
            it.destroy()
        }
        webView = null
        super.onDestroy()
    }
}
