/*
 * Binds privilege rows showing a logo, title and description. updateData rewrites the descriptions
 * of the rows flagged needUpdate from a chosen package.
 */
package com.jalvetec.business.ui.vip.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvetec.business.R
import com.jalvetec.business.model.VIPPrivilegeBean
import com.jalvetec.business.model.VipPackageBean

class VIPPrivilegeAdapter : BaseQuickAdapter<VIPPrivilegeBean, BaseViewHolder>(R.layout.item_vip_privilege) {

    override fun convert(holder: BaseViewHolder, item: VIPPrivilegeBean) {
        holder.setImageResource(R.id.iv_logo, item.logo)
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_desc, item.desc)
    }

    fun updateData(packageBean: VipPackageBean) {
        // Collects the same bean objects held in data, so changing their desc changes the
        // adapter's rows.
        val list = data.run {
            ArrayList<VIPPrivilegeBean>().apply {
                this@run.forEach {
                    if (it.needUpdate == true) {
                        add(it)
                    }
                }
            }
        }

        // The first flagged row gets the size in whole G by integer division: 2048 gives "2G", and
        // 1536 gives "1G". The second flagged row gets the draft count, so at least two rows must
        // be flagged.
        list[0].desc = "${packageBean.size / 1024}G"
        list[1].desc = "${packageBean.laiivaDraftNumber}份"
        notifyDataSetChanged()
    }
}
