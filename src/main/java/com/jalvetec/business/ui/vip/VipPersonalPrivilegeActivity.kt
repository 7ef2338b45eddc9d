/*
 * Shows a membership benefits screen made of three lists of PrivilegeBean rows, each placed in its
 * own RecyclerView with the same adapter type and divider setup. initView builds the business,
 * material and tool lists in turn, and each builder returns a new list every time it is called.
 * The business and material rows are fixed text and icons. Only the tool rows depend on input:
 * they read a VipPackageBean from the launching intent under EXTRA_VIP_PACKAGE and put its quota
 * values into the row text, using dash placeholders when that extra is missing.
 */
package com.jalvetec.business.ui.vip

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.jalvetec.business.R
import com.jalvetec.business.databinding.ActivityVipPersonalPrivilegeBinding
import com.jalvetec.business.model.PrivilegeBean
import com.jalvetec.business.model.VipPackageBean
import com.jalvetec.business.ui.vip.adapter.VIPPrivilegeDetailAdapter
import com.jalvetec.laihuacommon.base.BaseActivity
import com.jalvetec.laihuacommon.base.config.ActivityConfig
import com.jalvetec.laihuapublic.ext.configLinearRecyclerView
import com.jalvetec.laihuapublic.ext.dp2PxInt

/**
 * Key under which callers put a serializable VipPackageBean into the launch intent; getToolList
 * reads it back with the same key.
 */
const val EXTRA_VIP_PACKAGE = "extra_vip_package"

/**
 * 个人权益
 */
class VIPPersonalPrivilegeActivity : BaseActivity<ActivityVipPersonalPrivilegeBinding>() {

    /**
     * Builds the binding from the activity's layoutInflater; the rest of the class reaches
     * rvBusiness, rvMaterial and rvTool through the binding property.
     */
    override fun getViewBinding(): ActivityVipPersonalPrivilegeBinding {
        return ActivityVipPersonalPrivilegeBinding.inflate(layoutInflater)
    }

    /**
     * The three setups are independent of each other, so this order only decides which list is
     * filled first.
     */
    override fun initView(savedInstanceState: Bundle?) {
        initBusinessRecyclerView()
        initMaterialRecyclerView()
        initToolRecyclerView()
    }

    override fun initActivityConfig(activityConfig: ActivityConfig) {

    }

    override fun initData() {

    }

    /**
     * Passes the business rows and the bound RecyclerView to the shared setup.
     */
    private fun initBusinessRecyclerView() {
        binding.rvBusiness.run {
            setUpRecyclerView(this, getBusinessList())
        }
    }

    private fun initMaterialRecyclerView() {
        binding.rvMaterial.run {
            setUpRecyclerView(this, getMaterialList())
        }
    }

    private fun initToolRecyclerView() {
        binding.rvTool.run {
            setUpRecyclerView(this, getToolList())
        }
    }

    /**
     * Shared setup: it applies the same linear divider configuration, then attaches a new
     * VIPPrivilegeDetailAdapter holding the given rows. Each RecyclerView gets its own adapter
     * instance, so the three lists never share row data.
     */
    private fun setUpRecyclerView(recyclerView: RecyclerView, list: List<PrivilegeBean>) {
        recyclerView.run {
            // 1.dp2PxInt converts 1 dp to pixels on the current screen before it is passed
            // in.
            configLinearRecyclerView(R.color.divide_line_color, 1.dp2PxInt, 0, 0, false)
            val adapter = VIPPrivilegeDetailAdapter().apply {
                setList(list)
            }
            // The this qualifier is needed because the local val named adapter hides the
            // RecyclerView adapter property inside run.
            this.adapter = adapter
        }
    }

    /**
     * 商用授权
     */
    private fun getBusinessList(): List<PrivilegeBean> {
        // Ten fixed rows. The first has only a title and the text 个人. Every other row adds a
        // description and passes 3 as a sixth argument. The second row gives text plus a color,
        // while the later rows give an icon instead: the yes icon for two rows, then the no icon
        // with the text 仅限企业VIP.
        return mutableListOf(
            PrivilegeBean("商用授权主体", null, "个人", null),
            PrivilegeBean(
                "新媒体平台",
                "微信公众号、小程序、今日头条、百度问答、知乎、微博等新媒体平台",
                "1个",
                null,
                R.color.txt_black,
                3
            ),
            PrivilegeBean(
                "网站/应用程序", "淘宝、京东、天猫、有赞、拼多多、美团、饿了么、小红书等平台用途",
                null,
                R.mipmap.ic_privilege_yes,
                null,
                3
            ),
            PrivilegeBean(
                "网络视频用途",
                "网络视频等媒体播放平台，如抖音、快手、B站、微信视频号、优酷等",
                null,
                R.mipmap.ic_privilege_yes,
                null,
                3
            ),
            PrivilegeBean(
                "在线课程", "在线教育平台，发布免费或付费教学课程",
                "仅限企业VIP",
                R.mipmap.ic_privilege_no,
                null,
                3
            ),
            PrivilegeBean(
                "线上媒体推广",
                "网站、应用程序、网店站外推广（抖音、快手等）通过线上媒体渠道投放的广告",
                "仅限企业VIP",
                R.mipmap.ic_privilege_no,
                null,
                3
            ),
            PrivilegeBean(
                "户外广告", "户外广告屏幕、公共场所播放等",
                "仅限企业VIP",
                R.mipmap.ic_privilege_no,
                null,
                3
            ),
            PrivilegeBean(
                "电子出版物", "电子出版物封面、配图",
                "仅限企业VIP",
                R.mipmap.ic_privilege_no,
                null,
                3
            ),
            PrivilegeBean(
                "图书出版", "报纸配图、杂志封面及配图、图书封面及配图",
                "仅限企业VIP",
                R.mipmap.ic_privilege_no,
                null,
                3
            ),
            PrivilegeBean(
                "线下印刷", "广告海报、宣传册、折页、门店陈设、优惠券、易拉宝等",
                "仅限企业VIP",
                R.mipmap.ic_privilege_no,
                null,
                3
            )
        )
    }

    /**
     * 素材库权益
     */
    private fun getMaterialList(): List<PrivilegeBean> {
        // Five fixed rows: a header row with the text 个人, followed by four rows that carry only a
        // title and the yes icon.
        return mutableListOf(
            PrivilegeBean("会员主体", null, "个人", null),
            PrivilegeBean("全站精品付费模板", null, null, R.mipmap.ic_privilege_yes),
            PrivilegeBean("全站原创素材", null, null, R.mipmap.ic_privilege_yes),
            PrivilegeBean("全站正版字体", null, null, R.mipmap.ic_privilege_yes),
            PrivilegeBean("全站动态图表素材", null, null, R.mipmap.ic_privilege_yes)
        )
    }

    /**
     * 工具权益
     */
    private fun getToolList(): List<PrivilegeBean> {
        // The return inside let leaves getToolList directly, so the run branch after the elvis
        // operator is reached only when the intent or the extra is null.
        intent?.getSerializableExtra(EXTRA_VIP_PACKAGE)?.let {
            // This is an unchecked cast, so an extra holding any other Serializable type throws
            // ClassCastException here.
            val vipPackage = it as VipPackageBean
            // Quota rows format package values into text with a unit suffix and the blue text
            // color; size is divided by 1024 and shown with a G suffix.
            return mutableListOf(
                PrivilegeBean("会员主体", null, "个人", null),
                PrivilegeBean("无水印编辑图片", null, null, R.mipmap.ic_privilege_yes),
                PrivilegeBean(
                    "AI智能抠图",
                    null,
                    "${vipPackage.cutoutTimes}次/天",
                    null,
                    R.color.txt_blue
                ),
                PrivilegeBean("智能调整画布尺寸", null, null, R.mipmap.ic_privilege_yes),
                PrivilegeBean(
                    "作品/草稿误删找回",
                    null,
                    "${vipPackage.retrieveWorks}天內删除",
                    null,
                    R.color.txt_blue
                ),
                PrivilegeBean(
                    "云端草稿箱保存数",
                    null,
                    "${vipPackage.laiivaDraftNumber}份",
                    null,
                    R.color.txt_blue
                ),
                PrivilegeBean("素材空间容量", null, "${vipPackage.size / 1024}G", null, R.color.txt_blue)
            )
        } ?: run {
            // Fallback with the same seven titles in the same order, with "-" in place of each
            // package value, so the list keeps its shape when no package was passed.
            return mutableListOf(
                PrivilegeBean("会员主体", null, "个人", null),
                PrivilegeBean("无水印编辑图片", null, null, R.mipmap.ic_privilege_yes),
                PrivilegeBean("AI智能抠图", null, "-次/天", null, R.color.txt_blue),
                PrivilegeBean("智能调整画布尺寸", null, null, R.mipmap.ic_privilege_yes),
                PrivilegeBean("作品/草稿误删找回", null, "-天內删除", null, R.color.txt_blue),
                PrivilegeBean("云端草稿箱保存数", null, "-", null, R.color.txt_blue),
                PrivilegeBean("素材空间容量", null, "-", null, R.color.txt_blue)
            )
        }
    }

}
