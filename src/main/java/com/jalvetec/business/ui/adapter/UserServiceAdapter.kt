/*
 * Binds each UserServiceBean to an item_user_service row in a BaseQuickAdapter list. convert puts
 * the service name in the text view and loads the icon resource id as a drawable through the
 * adapter's context.
 */
package com.jalvetec.business.ui.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvetec.business.R
import com.jalvetec.business.model.UserServiceBean

class UserServiceAdapter(serviceList: java.util.ArrayList<UserServiceBean>) : BaseQuickAdapter<UserServiceBean, BaseViewHolder>(R.layout.item_user_service, serviceList){
    override fun convert(holder: BaseViewHolder, item: UserServiceBean) {
        holder.setText(R.id.tv_service_name, item.serviceName)
        holder.setImageDrawable(R.id.iv_service_icon,ContextCompat.getDrawable(context, item.serviceIcon))
    }
}
