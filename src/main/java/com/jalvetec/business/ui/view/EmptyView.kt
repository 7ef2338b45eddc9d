/*
 * Builds an empty-state panel by inflating a fixed layout into this LinearLayout and filling an
 * icon, a title, a detail and an action view from XML attributes or from calls. The constructor
 * reads the styled attributes once and passes them through setViews, and show uses the same path
 * before calling visible(). Each part appears only when it has content, so null or empty text
 * gives a shorter panel rather than blank rows.
 */
package com.jalvetec.business.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jalvetec.business.R
import com.jalvetec.laihuapublic.ext.gone
import com.jalvetec.laihuapublic.ext.visible

class EmptyView : LinearLayout{

    private var mIvIcon: ImageView? = null
    private var mTvTitle: TextView? = null
    private var mTvDetail: TextView? = null
    private var mTvAction: TextView? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        // attachToRoot is true, so the inflated children belong to this view and the findViewById
        // calls below can find them; a missing id leaves its field null, and each setter then
        // skips that part.
        LayoutInflater.from(context).inflate(R.layout.layout_empty_view, this, true)
        mIvIcon = findViewById(R.id.iv_icon)
        mTvTitle = findViewById(R.id.tv_title)
        mTvDetail = findViewById(R.id.tv_detail)
        mTvAction = findViewById(R.id.tv_action)
        // The icon is read as a resource id with -1 as the default, and -1 means "no icon".
        val typedArray = context.obtainStyledAttributes(attrs, com.jalvetec.business.R.styleable.EmptyView)
        val icon = typedArray.getResourceId(R.styleable.EmptyView_icon, -1)
        val title = typedArray.getString(R.styleable.EmptyView_title)
        val detail = typedArray.getString(R.styleable.EmptyView_detail)
        val act = typedArray.getString(R.styleable.EmptyView_act)
        typedArray.recycle()
        // XML cannot supply a listener, so an action label set from attributes has no click
        // handler until show or setViews passes one.
        setViews(icon, title, detail, act, null)
    }

    fun setViews(icon: Int, title: String?, detail: String?, action: String?, clickListener: OnClickListener?) {
        setIcon(icon)
        setTitle(title)
        setDetail(detail)
        setAction(action, clickListener)
    }

    fun show(icon: Int, title: String?, detail: String?, action: String?, clickListener: OnClickListener?) {
        setViews(icon, title, detail, action, clickListener)
        visible()
    }

    /**
     * Only the icon and the action label and listener are reset here; title and detail keep their
     * last text, so the next show must pass every part again.
     */
    fun hide() {
        gone()
        setIcon(-1)
        setAction(null, null)
    }

    private fun setIcon(icon: Int) {
        mIvIcon?.let {
            if (icon == -1) {
                it.gone()
            } else {
                it.visible()
                it.setImageResource(icon)
            }
        }
    }

    private fun setTitle(title: String?) {
        mTvTitle?.let {
            if (title.isNullOrEmpty()) {
                it.gone()
            } else {
                it.visible()
                it.text = title
            }
        }
    }

    private fun setDetail(detail: String?) {
        mTvDetail?.let {
            if (detail.isNullOrEmpty()) {
                it.gone()
            } else {
                it.visible()
                it.text = detail
            }
        }
    }

    private fun setAction(action: String?, clickListener: OnClickListener?) {
        mTvAction?.let {
            if (action.isNullOrEmpty()) {
                it.gone()
                // Clearing the listener stops a hidden action from holding a previous caller's
                // handler.
                it.setOnClickListener(null)
            } else {
                it.visible()
                it.text = action
                it.setOnClickListener(clickListener)
            }
        }
    }
}
