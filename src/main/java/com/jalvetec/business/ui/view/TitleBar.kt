/*
 * Custom title bar that inflates a fixed layout into itself, finds its child views, reads the
 * TitleBar styleable attributes and applies them once through show. show calls the same public
 * setters that callers use later. Child views are held in nullable fields and every setter uses
 * safe calls, so an id missing from the layout makes that setter do nothing. Resource ids read
 * from attributes default to -1, which the right-icon and title-drawable setters treat as "none".
 * The expand arrow is shown or hidden by a flag and turned by two lazily loaded animations.
 */
package com.jalvetec.business.ui.view

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.jalvetec.business.R
import com.jalvetec.laihuacommon.ext.getColor
import com.jalvetec.laihuapublic.ext.gone
import com.jalvetec.laihuapublic.ext.visible
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class TitleBar : FrameLayout {

    var mIvLeft: ImageView? = null
    var mIvRight: ImageView? = null
    var mTvTitle: TextView? = null
    var mTvRight: TextView? = null
    var mBottomLine: View? = null
    /**
     * Loaded on first use in startExpandAnimator and played when collapsing; arrowToDown below is
     * played when expanding.
     */
    private val arrowToUp by lazy {
        AnimationUtils.loadAnimation(context, R.anim.template_arrow_to_up)
    }
    private val arrowToDown by lazy {
        AnimationUtils.loadAnimation(context, R.anim.template_arrow_to_down)
    }

    var mExpandArrow: View? = null

    constructor(context: Context): this(context, null)

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        // attachToRoot is true, so the layout's views become children of this FrameLayout and the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.layout_title_bar, this, true)
        mIvLeft = findViewById(R.id.iv_left)
        mIvRight = findViewById(R.id.iv_right)
        mTvTitle = findViewById(R.id.tv_title)
        mTvRight = findViewById(R.id.tv_right)
        mBottomLine = findViewById(R.id.bottom_line)
        mExpandArrow = findViewById(R.id.iv_expand_arrow)

        val array = context.obtainStyledAttributes(attrs, R.styleable.TitleBar)
        // -1 marks an unset attribute: setRightIcon hides the icon on it, and setTitle skips the
        // title drawable on it.
        val rightIcon = array.getResourceId(R.styleable.TitleBar_right_icon, -1)
        val title = array.getString(R.styleable.TitleBar_title_text)
        val titleRightDrawable = array.getResourceId(R.styleable.TitleBar_title_right_drawable, -1)
        val rightText = array.getString(R.styleable.TitleBar_right_text)
        val darkTheme = array.getBoolean(R.styleable.TitleBar_theme_dark, false)
        // The bottom line stays as laid out unless the attribute is explicitly false.
        val showBottomLine = array.getBoolean(R.styleable.TitleBar_show_bottom_line, true)
        // When no left_icon attribute is given, the back-arrow mipmap is used instead.
        val leftIcon = array.getDrawable(R.styleable.TitleBar_left_icon) ?: context.getDrawable(R.mipmap.ic_back)
        val showExpandArrow = array.getBoolean(R.styleable.TitleBar_show_expand_arrow, false)
        // Recycled only after every value has been copied into a local, since the array must not
        // be read afterwards.
        array.recycle()
        // No listeners are passed here, so the left icon gets the default back-press handler while
        // the right icon and right text get no listener.
        show(darkTheme, leftIcon, rightIcon, title, titleRightDrawable, rightText, showBottomLine, showExpandArrow)
    }

    private fun show(darkTheme: Boolean, leftIcon: Drawable?, rightIcon: Int?, title: String?, titleRightDrawable: Int?, rightText: String?,
                     showBottomLine: Boolean, showExpandArrow: Boolean) {
        setTheme(darkTheme)
        setLeftIcon(leftIcon)
        setRightIcon(rightIcon)
        setTitle(title, titleRightDrawable)
        setRightText(rightText)
        showBottomLine(showBottomLine)
        showExpandArrow(showExpandArrow)
    }

    fun showExpandArrow(showExpandArrow: Boolean) {
        if(showExpandArrow) {
            mExpandArrow?.visible()
        } else {
            mExpandArrow?.gone()
        }
    }

    private fun setTheme(darkTheme: Boolean) {
        // This only switches the title to white; false leaves the colour from the layout.
        if(darkTheme) {
            mTvTitle?.setTextColor(getColor(R.color.white))
        }
    }

    /**
     * A null or empty title hides the view and leaves the listener and drawable as they were. A
     * null listener keeps any earlier one. A resId of null keeps the existing compound drawables,
     * -1 returns before touching them, and any other id replaces the right-hand drawable.
     */
    fun setTitle(title: String?, resId: Int? = null, listener: OnClickListener? = null) {
        mTvTitle?.let {
            if(title.isNullOrEmpty()) {
                it.gone()
            } else {
                it.text = title
                it.visible()
                listener?.let { l-> it.setOnClickListener(l) }
                if(resId != null && resId == -1) return
                resId?.let {r->
                    val drawable = it.resources.getDrawable(r)
                    // setCompoundDrawables draws nothing without bounds, so the bounds are set to
                    // the drawable's minimum width and height.
                    drawable.setBounds( 0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    it.setCompoundDrawables(null, null, drawable, null)
                }
            }
        }
    }

    fun setTitle(title: String?, listener: OnClickListener? = null) {
        setTitle(title, null, listener)
    }

    fun setTitle(title: String?) {
        setTitle(title, null, null)
    }

    fun setOnTitleClickListener(clickListener: OnClickListener) {
        mTvTitle?.setOnClickListener(clickListener)
    }

    /**
     * A null drawable keeps the current image. With no listener, a click calls onBackPressed on
     * the view's context, which must be an Activity for the cast to succeed, and then reports the
     * click to the Sensors Data tracker.
     */
    fun setLeftIcon(leftIcon: Drawable?, listener: OnClickListener? = null) {
            mIvLeft?.let {
                if(leftIcon != null) {
                    it.setImageDrawable(leftIcon)
                }

                if(listener == null) {
                    it.setOnClickListener { view ->
                        (it.context as Activity).onBackPressed()
                        SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    }
                } else {
                    it.setOnClickListener(listener)
                }
            }
    }

    fun hideLeftIcon() {
        mIvLeft?.let {
            // The listener is cleared as well as the view being hidden.
            it.setOnClickListener(null)
            it.gone()
        }
    }

    fun setRightIconClickListener(clickListener: OnClickListener) {
        mIvRight?.setOnClickListener(clickListener)
    }

    fun setLeftIconClickListener(clickListener: OnClickListener) {
        mIvLeft?.setOnClickListener(clickListener)
    }

    /**
     * -1 hides the icon and returns; null shows it with its current image; any other value is
     * loaded as the image. A null listener leaves the earlier one in place.
     */
    fun setRightIcon(rightIcon: Int?, listener: OnClickListener? = null) {
        mIvRight?.let {
            if(rightIcon != null && rightIcon == -1) {
                it.gone()
                return@let
            }
            it.visible()
            if(rightIcon != null) {
                it.setImageResource(rightIcon)
            }

            if(listener != null) {
                it.setOnClickListener(listener)
            }
        }
    }

    /**
     * Null or empty text hides the view; otherwise the view is shown with the text, and a null
     * listener keeps the earlier one.
     */
    fun setRightText(rightText: String?, listener: OnClickListener? = null) {
        mTvRight?.let { view ->
            if(rightText.isNullOrEmpty()) {
                view.gone()
            } else {
                view.visible()
                view.text = rightText

                if(listener != null) {
                    view.setOnClickListener(listener)
                }
            }
        }
    }

    fun startExpandAnimator(isExpand: Boolean) {
        // true plays the to-down animation and false the to-up one; each call starts the chosen
        // animation over.
        if(isExpand) {
            mExpandArrow?.startAnimation(arrowToDown)
        } else {
            mExpandArrow?.startAnimation(arrowToUp)
        }
    }

    private fun setRightTextClickListener(clickListener: OnClickListener?) {
        mTvRight?.setOnClickListener(clickListener)
    }

    private fun showBottomLine(showBottomLine: Boolean) {
        // This only hides the line; true leaves it as the layout set it.
        if(!showBottomLine) {
            mBottomLine?.gone()
        }
    }
}
