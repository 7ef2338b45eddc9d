/*
 * Supplies the material-type menu entries for a RecyclerView subclass and forwards item clicks to
 * a listener built around DesignCanvasActivity. Call initListener first; until then onClick does
 * nothing because the listener is still null. Each menu builder pairs a mipmap icon id with a
 * label read from string resources through the view's context, wrapped in a MaterialTypeBean.
 */
package com.jalvetec.business.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.jalvetec.business.R
import com.jalvetec.business.listener.MaterialTypeClickListener
import com.jalvetec.business.listener.OnRecyclerViewClick
import com.jalvetec.business.ui.activity.DesignCanvasActivity
import java.io.Serializable

class MaterialTypeRecyclerView :RecyclerView{

    /**
     * Stays null until initListener runs, and the safe call in onClick silently drops clicks
     * before that.
     */
    private var onRecyclerViewClick: OnRecyclerViewClick? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Each call replaces the previous listener, so only the most recently passed activity receives
     * clicks.
     */
    fun initListener(activity: DesignCanvasActivity) {
        onRecyclerViewClick = MaterialTypeClickListener(activity)
    }

    /**
     * Passes the selected label string unchanged to the listener's onItemclick.
     */
    fun onClick(selectedItem: String) {
        this.onRecyclerViewClick?.onItemclick(selectedItem)
    }

    /**
     * Appends twelve entries to the caller's list without clearing it, so calling this twice on
     * the same list gives 24 entries with every item duplicated; the order added here is the
     * resulting list order.
     */
    fun initData(list: ArrayList<MaterialTypeBean>) {
        list.add(MaterialTypeBean(R.mipmap.ic_material_type_template,context.getString(R.string.material_type_module)))
        list.add(MaterialTypeBean(R.mipmap.ic_material_type_text,context.getString(R.string.material_type_text)))
        list.add(MaterialTypeBean(R.mipmap.ic_material_type_illustration,context.getString(R.string.material_type_illustration)))
        list.add(MaterialTypeBean(R.mipmap.ic_material_type_icon,context.getString(R.string.material_type_icon)))
        list.add(MaterialTypeBean(R.mipmap.ic_material_type_shape,context.getString(R.string.material_type_shape)))
        list.add(MaterialTypeBean(R.mipmap.ic_material_type_photo_frame,context.getString(R.string.material_type_photo_frame)))
        list.add(MaterialTypeBean(R.mipmap.ic_material_type_line,context.getString(R.string.material_type_line)))
        list.add(MaterialTypeBean(R.mipmap.ic_material_type_photo,context.getString(R.string.material_type_photo)))
        list.add(MaterialTypeBean(R.mipmap.ic_material_type_chart,context.getString(R.string.material_type_chart)))
        list.add(MaterialTypeBean(R.mipmap.ic_material_type_gif,context.getString(R.string.material_type_gif)))
        list.add(MaterialTypeBean(R.mipmap.ic_material_type_background,context.getString(R.string.material_type_background)))
        list.add(MaterialTypeBean(R.mipmap.ic_material_type_mine,context.getString(R.string.material_type_mine)))
    }

    /**
     * Creates a new three-entry list on every call, so callers may change it without affecting
     * later calls.
     */
    fun getIDPhotoMenuList(): ArrayList<MaterialTypeBean> {
        val resList = ArrayList<MaterialTypeBean>()
        resList.add(MaterialTypeBean(R.mipmap.ic_material_type_bg_color,context.getString(R.string.material_type_change_bg)))
        resList.add(MaterialTypeBean(R.mipmap.ic_material_type_beauty,context.getString(R.string.material_type_portrait_beauty)))
        resList.add(MaterialTypeBean(R.mipmap.ic_material_type_size,context.getString(R.string.material_type_adjust_size)))
        return resList
    }

    /**
     * Returns five entries in this order: background, filter, adjust, beauty, size.
     */
    fun getAICropMenuList(): ArrayList<MaterialTypeBean> {
        val resList = ArrayList<MaterialTypeBean>()
        resList.add(MaterialTypeBean(R.mipmap.ic_material_type_background,context.getString(R.string.material_type_background)))
        resList.add(MaterialTypeBean(R.mipmap.ic_material_type_filter,context.getString(R.string.material_type_filter)))
        resList.add(MaterialTypeBean(R.mipmap.ic_material_type_adjust,context.getString(R.string.material_type_adjust)))
        resList.add(MaterialTypeBean(R.mipmap.ic_material_type_beauty,context.getString(R.string.material_type_beauty)))
        resList.add(MaterialTypeBean(R.mipmap.ic_material_type_size,context.getString(R.string.material_type_size)))
        return resList
    }

    /**
     * Builds the same five icon and label pairs, in the same order, as getAICropMenuList, and also
     * returns a fresh list on each call.
     */
    fun getAiMattingMenuList(): ArrayList<MaterialTypeBean> {
        val resList = ArrayList<MaterialTypeBean>()
        resList.add(MaterialTypeBean(R.mipmap.ic_material_type_background,context.getString(R.string.material_type_background)))
        resList.add(MaterialTypeBean(R.mipmap.ic_material_type_filter,context.getString(R.string.material_type_filter)))
        resList.add(MaterialTypeBean(R.mipmap.ic_material_type_adjust,context.getString(R.string.material_type_adjust)))
        resList.add(MaterialTypeBean(R.mipmap.ic_material_type_beauty,context.getString(R.string.material_type_beauty)))
        resList.add(MaterialTypeBean(R.mipmap.ic_material_type_size,context.getString(R.string.material_type_size)))
        return resList
    }

    /**
     * Holds a drawable resource id and its display label; being Serializable lets it go into a
     * Bundle or Intent extra, and as a data class it compares equal by both fields.
     */
    data class MaterialTypeBean(var materialTypeImage:Int,var materialTypeText:String): Serializable

}
