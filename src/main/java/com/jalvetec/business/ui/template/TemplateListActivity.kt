/*
 * Shows a template list for one category, with a top-bar title that opens a TopCategoryDialog for
 * switching categories. The starting category ids and title come from the launching intent, and
 * the pager fragment is built from them. When the view model's category list loads successfully,
 * it is handed to the dialog through its argument bundle and used to fill in a missing title.
 * Picking a category in the dialog refreshes the visible TemplateListFragment in place rather than
 * rebuilding the pager. The back key closes the dialog first, then gives the current fragment a
 * chance to handle it, then falls back to the default.
 */
package com.jalvetec.business.ui.template

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.jalvetec.business.R
import com.jalvetec.business.databinding.ActivityTemplateListBinding
import com.jalvetec.business.model.CategoryBean
import com.jalvetec.business.ui.guide.GuideViewManager
import com.jalvetec.laihuacommon.base.BaseVmActivity
import com.jalvetec.laihuacommon.base.config.ActivityConfig
import com.jalvetec.laihuapublic.ext.sp2px
import com.jalvetec.laihuapublic.ext.gone
import com.jalvetec.laihuapublic.utils.SensorsTrackUtils
import net.lucode.hackware.magicindicator.abs.IPagerNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView
import android.content.Context
import kotlin.collections.ArrayList

class TemplateListActivity : BaseVmActivity<ActivityTemplateListBinding, TemplateViewModel>() {

    /**
     * Current category ids, first read from the intent in initData and then overwritten by each
     * dialog selection; they are passed to new pages and to refreshes.
     */
    private var categoryId: String? = null
    private var categoryPID: String? = null

    // Instantiated through the FragmentFactory with an empty argument bundle
    private val topDialog: TopCategoryDialog by lazy {
        val fragment = FragmentFactory.loadFragmentClass(classLoader, TopCategoryDialog::class.java.name)
            .getConstructor().newInstance()
        val bundle = Bundle()
        bundle.classLoader = fragment.javaClass.classLoader
        fragment.arguments = bundle
        fragment as TopCategoryDialog
    }
    /**
     * Played on the title arrow when the dialog opens; arrowToDown is played from the dialog's
     * onDismiss callback.
     */
    private val arrowToUp: Animation by lazy { AnimationUtils.loadAnimation(this, R.anim.template_arrow_to_up) }
    private val arrowToDown: Animation by lazy { AnimationUtils.loadAnimation(this, R.anim.template_arrow_to_down) }

    override fun getViewBinding(): ActivityTemplateListBinding = ActivityTemplateListBinding.inflate(layoutInflater)

    override fun initActivityConfig(activityConfig: ActivityConfig) {

    }

    override fun isTranslucent(): Boolean = true

    override fun initViewModelClass(): Class<TemplateViewModel> = TemplateViewModel::class.java

    override fun initView(savedInstanceState: Bundle?) {

        binding.ivBack.setOnClickListener {
            onBackPressed()
        }

        binding.ivSearch.setOnClickListener {
            startActivity(Intent(this, TemplateSearchActivity::class.java))
        }

        // Forwards every pager event to the magic indicator so its titles follow swipes.
        binding.viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                binding.magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                binding.magicIndicator.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                binding.magicIndicator.onPageScrollStateChanged(state)
            }

        })

        val views = arrayOf<View>(binding.tvTemplateTitle, binding.ivTitleArrow)

        views.forEach {
            it.setOnClickListener {
                // The title text and the arrow share this toggle, so tapping either one closes an
                // open dialog or opens a closed one.
                if (topDialog.isVisible) {
                    topDialog.dismissByAnimation()
                } else {
                    // The dialog is told where the bottom edge of the top bar is on screen; for
                    // example, a bar at screen y 80 with height 120 gives an offsetY of 200.
                    val location = intArrayOf(0, 0)
                    binding.clTopBar.getLocationOnScreen(location)
                    topDialog.offsetY = location[1] + binding.clTopBar.height
                    binding.ivTitleArrow.startAnimation(arrowToUp)
                    topDialog.show(supportFragmentManager, TopCategoryDialog::class.java.simpleName)
                }
            }
        }

        topDialog.categoryListener = object : TopCategoryDialog.OnCategoryListener {
            override fun onCategorySelected(category: CategoryBean) {
                binding.tvTemplateTitle.text = category.name
                categoryId = category.id
                categoryPID = category.pid
                // The selection is written into the existing argument bundle, so the ids are there
                // the next time the dialog reads its arguments.
                topDialog.arguments?.apply {
                    putString(PARAM_ID, category.id)
                    putString(PARAM_PID, category.pid)
                }
                // Only the visible page is refreshed, and the pager keeps its adapter; it does
                // nothing if that page's fragment cannot be found.
                findCurrentFragment()?.onRefresh(categoryId, categoryPID, null)
                SensorsTrackUtils.laiivaAppCategory2PageView("分类页面", categoryId, category.name)
            }

            override fun onDismiss() {
                binding.ivTitleArrow.startAnimation(arrowToDown)
            }

        }

    }

    override fun initData() {
        categoryId = intent?.extras?.getString(PARAM_ID)
        categoryPID = intent?.extras?.getString(PARAM_PID)
        val title = intent?.extras?.getString(PARAM_TITLE)
        binding.tvTemplateTitle.text = title
        // When the intent carries no source, a fixed label is used for the tracking event below.
        val source = intent?.extras?.getString(PARAM_SOURCE) ?: "其他"

        // The argument bundle and the title are touched only on a successful, non-empty result;
        // the guide mask and tracking event fire on any success, using whatever title is shown at
        // that point.
        viewModel.category.observe(this) {
            if (it.isSuccess()) {
                if ((it.data?.size ?: 0) > 0) {
                    // The size check above means data is non-null here; the copy is needed because
                    // putParcelableArrayList requires an ArrayList.
                    val list = ArrayList<CategoryBean>(it.data!!)
                    // This replaces the dialog's whole argument bundle, so the list and the
                    // current ids are set together.
                    topDialog.arguments = Bundle().apply {
                        putParcelableArrayList("param_category_list", list)
                        putString(PARAM_ID, categoryId)
                        putString(PARAM_PID, categoryPID)
                    }
                    // With no title from the intent, the parent is found by categoryPID and the
                    // child by categoryId. For example, pid "5" and id "12" show the name of child
                    // "12" under parent "5"; if no child matches, the parent's name is shown, and
                    // if no parent matches, the title is set to null.
                    if (title.isNullOrEmpty()) {
                        val pid = it.data?.firstOrNull { categoryPID == it.id }
                        val data = pid?.items?.filter { categoryId == it.id }
                        binding.tvTemplateTitle.text =
                            if (data?.isNotEmpty() == true) data.first().name
                            else pid?.name
                    }
                }
                GuideViewManager.showTemplateGuideMask(this, binding.tvTemplateTitle)
                SensorsTrackUtils.laiivaAppCategory2PageView(
                    source,
                    categoryId,
                    binding.tvTemplateTitle.text.toString()
                )
            }
        }

        // The pager always starts with exactly one fixed-name page, whatever categories load
        // later.
        initPage(arrayListOf(CategoryBean(name = "全部")))
    }

    private fun initPage(category: List<CategoryBean>) {

        // The indicator is still built and kept in sync, but it is hidden.
        binding.magicIndicator.gone()

        binding.viewPager2.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return category.size
            }

            // Every page gets the ids that are current when the page is created, not ids taken
            // from its own position's CategoryBean.
            override fun createFragment(position: Int): Fragment {
                return TemplateListFragment.create(Bundle().apply {
                    putString(PARAM_ID, categoryId)
                    putString(PARAM_PID, categoryPID)
                })
            }
        }

        val adapter = CommonNavigator(this)
        adapter.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return category.size
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val simplePagerTitleView = ClipPagerTitleView(context)
                simplePagerTitleView.text = category[index].name
                simplePagerTitleView.textColor = Color.parseColor("#B4B4B4")
                simplePagerTitleView.clipColor = Color.parseColor("#333333")
                simplePagerTitleView.textSize = 16.sp2px
                simplePagerTitleView.setOnClickListener {
                    // Tapping a title moves the pager; the callback registered in initView then
                    // updates the indicator.
                    binding.viewPager2.setCurrentItem(index)
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? = null

        }

        binding.magicIndicator.navigator = adapter as IPagerNavigator

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            //检查dialog是否显示
            if (topDialog.isVisible) {
                topDialog.dismissByAnimation()
                return true
            }
            //检查fragment是否吃掉返回事件
            if (findCurrentFragment()?.onKeyBackDown() == true) {
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun findCurrentFragment(): TemplateListFragment? {
        // This relies on FragmentStateAdapter tagging each page "f" plus its item id, which by
        // default is the position. It returns null before the page exists or if the tag holds
        // another fragment type.
        return supportFragmentManager.findFragmentByTag("f" + binding.viewPager2.currentItem)?.takeIf {
            it is TemplateListFragment
        } as? TemplateListFragment
    }

    /**
     * These are bundle keys shared by the launching intent, the pager fragments and the dialog's
     * arguments.
     */
    companion object {
        const val PARAM_PID = "param_category_pid"
        const val PARAM_ID = "param_category_id"
        const val PARAM_TITLE = "param_title"
        const val PARAM_KEYWORD = "param_keyword"
        const val PARAM_IS_SEARCH = "param_is_search"
        const val PARAM_SOURCE = "param_source"
    }

}
