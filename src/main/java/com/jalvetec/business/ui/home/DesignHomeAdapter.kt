/*
 * Drives a home-screen RecyclerView whose rows are HomeItem values of four kinds: a banner
 * carousel, a scenes tab pager, operation rows and template rows, each kind mapped to its own
 * layout in init. Callers feed data through setBanner, setScenes, setOperation and setTemplate.
 * These update matching rows in place or insert new ones so that the banner stays first, scenes
 * follow it, operation rows come after both and template rows trail at the end. convert dispatches
 * each bind by view type to a build method; for operation and template rows, onViewRecycled stores
 * the nested list's scroll state on the HomeItem and the build method restores it when the row's
 * content id changes. Banner and row clicks go through linkJump, whose activity launches need
 * fragment and are skipped while it is null.
 */
package com.jalvetec.business.ui.home

import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Size
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvetec.business.R
import com.jalvetec.business.model.BannerBean
import com.jalvetec.business.model.HomeItem
import com.jalvetec.business.model.HomeOperation
import com.jalvetec.business.model.HomeScenes
import com.jalvetec.business.model.HomeTemplate
import com.jalvetec.business.ui.template.TemplateListActivity
import com.jalvetec.business.ui.template.TemplateSearchActivity
import com.jalvetec.business.ui.template.TemplateUseDialog
import com.jalvetec.business.ui.vip.VIPCenterActivity
import com.jalvetec.business.ui.web.WebActivity
import com.jalvetec.laihuacommon.ext.dp2px
import com.jalvetec.laihuacommon.http.UrlHelper
import com.jalvetec.laihuapublic.utils.SensorsTrackUtils
import com.jalvetec.laihuapublic.utils.ToastUtils
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnPageChangeListener
import kotlin.math.abs
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * items becomes the adapter's data list; the base adapter gets layout id 0 because layouts are
 * chosen per view type in onCreateDefViewHolder.
 */
class DesignHomeAdapter(items: MutableList<HomeItem>, fragment: Fragment?) :
    BaseQuickAdapter<HomeItem, BaseViewHolder>(0, items) {

    companion object {
        const val ITEM_FIRST = 0
        const val ITEM_SECOND = 1

        /**
         * Row kinds stored in HomeItem.itemType and returned unchanged by getItemViewType; each
         * one needs an entry in layouts.
         */
        const val VIEW_ITEM_BANNER = 0
        const val VIEW_ITEM_SCENES = 1
        const val VIEW_ITEM_OPERATION = 2
        const val VIEW_ITEM_TEMPLATE = 3

        /**
         * Prefixes that linkJump matches with startsWith, tested in this order; the text after the
         * web prefix is the target address.
         */
        const val LINK_TO_WEB = "web://url="
        const val LINK_TO_RECOMMEND = "app://recommend"
        const val LINK_TO_SEARCH = "app://search"
        const val LINK_TO_VIP_CENTER = "vip://"
    }

    var fragment: Fragment? = fragment
    /**
     * View type to layout resource id, filled once in init and read in onCreateDefViewHolder.
     */
    val layouts = SparseArray<Int>()


    /**
     * Resolved lazily, so context is first read during a scenes bind rather than at construction.
     */
    private val scenesBg: Drawable? by lazy {
        ContextCompat.getDrawable(context, R.drawable.bg_home_scenes)
    }

    /**
     * The Banner view from the most recent banner bind; snapToCurrentBanner acts on it and does
     * nothing while it is null.
     */
    private var banner: Banner<BannerBean, BannerImageAdapter<BannerBean>>? = null
    /**
     * Target size passed to Glide for every banner image: screen width in pixels less 30.dp2px(),
     * by 120.dp2px() high.
     */
    private val bannerWidth by lazy { Resources.getSystem().displayMetrics.widthPixels - 30.dp2px() }
    private val bannerHeight by lazy { 120.dp2px() }
    /**
     * Not changed here; buildScenesItem reads it to pick the scenes row background and tab margin,
     * so it must be set before the scenes row binds.
     */
    var hasExistBanner = false
    /**
     * Root view of the scenes row as last bound, for use by outside code.
     */
    var scenesItemView: View? = null

    interface BannerPageListener {
        fun onPageSelected(current: BannerBean?)
    }

    /**
     * Receives the BannerBean of each newly selected banner page; being lateinit, it must be
     * assigned before the first page change or the read throws
     * UninitializedPropertyAccessException.
     */
    lateinit var bannerPageChangeListener: BannerPageListener

    init {
        layouts.put(VIEW_ITEM_BANNER, R.layout.item_design_home_banner)
        layouts.put(VIEW_ITEM_SCENES, R.layout.item_design_home_scenes)
        layouts.put(VIEW_ITEM_OPERATION, R.layout.item_design_home_operation)
        layouts.put(VIEW_ITEM_TEMPLATE, R.layout.item_design_home_template)
    }

    override fun convert(holder: BaseViewHolder, item: HomeItem) {
        // The type is read from the data at the holder's adapter position rather than from item,
        // which agrees as long as the holder is bound to that row.
        val itemViewType = getItemViewType(holder.adapterPosition)
        when (itemViewType) {
            VIEW_ITEM_BANNER -> buildBannerItem(holder, item)
            VIEW_ITEM_SCENES -> {
                buildScenesItem(holder, item)
            }
            VIEW_ITEM_OPERATION -> buildOperationItem(holder, item)
            VIEW_ITEM_TEMPLATE -> buildTemplateItem(holder, item)
        }
    }

    /**
     * Updates the banner row in place if row 0 is one, else inserts a new banner row at 0. The
     * isRefreshBanner flag tells buildBannerItem to push the new list into the existing Banner,
     * because its setup branch runs only once per view.
     */
    fun setBanner(bannerList: List<BannerBean>) {
        var insert = true
        if (itemCount > 0) {
            val item = getItem(0)
            if (item.itemType == VIEW_ITEM_BANNER) {
                item.isRefreshBanner = true
                item.bannerList = bannerList.toMutableList()
                notifyItemChanged(0)
                insert = false
            }
        }
        if (insert) {
            addData(0, HomeItem(VIEW_ITEM_BANNER, bannerList = bannerList.toMutableList()))
        }
    }

    private fun buildBannerItem(holder: BaseViewHolder, item: HomeItem) {
        item.bannerList?.let { bannerList ->
            banner = holder.getView(R.id.banner)
            // Setup runs only while the Banner has no adapter, that is on the first bind of this
            // view; later binds only refresh data when setBanner has flagged it.
            if (banner?.adapter == null) {
                banner?.apply {
                    setScrollTime(1000)
                    addBannerLifecycleObserver(fragment)
                    setIndicator(CircleIndicator(fragment?.activity))

                    val imageAdapter = object : BannerImageAdapter<BannerBean>(bannerList) {
                        override fun onBindView(
                            holder: BannerImageHolder,
                            data: BannerBean,
                            position: Int,
                            size: Int
                        ) {
                            // Addresses starting with "http" are used as is; anything else is
                            // joined to UrlHelper.getResourceUrl() by plain concatenation, so
                            // "img/a.png" becomes the resource base followed directly by
                            // "img/a.png".
                            val bannerUrl = if (data.bannerUrl.startsWith("http")) {
                                data.bannerUrl
                            } else {
                                UrlHelper.getResourceUrl() + data.bannerUrl
                            }
                            // An exception thrown while starting the load is printed and
                            // swallowed, leaving that page without an image while the carousel
                            // keeps running.
                            try {
                                Glide.with(holder.itemView)
                                    .load(bannerUrl)
                                    .apply(RequestOptions.bitmapTransform(RoundedCorners(6.dp2px())))
                                    .override(bannerWidth, bannerHeight)
                                    .into(holder.imageView)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                    setAdapter(imageAdapter)
                    // The click is tracked with a 1-based slot number (page 0 reports "1") before
                    // the link check, so clicks on banners without a link are still counted.
                    setOnBannerListener { bean, position ->
                        SensorsTrackUtils.laiivaAppBannerClick(
                            position.plus(1).toString(),
                            bean?.id?.toString(),
                            bean?.title
                        )
                        // A null bean or an empty link ends the handler; otherwise the link goes
                        // to linkJump.
                        if (bean == null || bean.linkUrl.isNullOrEmpty()) return@setOnBannerListener
                        bean.linkUrl?.let {
                            linkJump(it)
                        }
                    }
                    addOnPageChangeListener(object : OnPageChangeListener {
                        override fun onPageScrolled(
                            position: Int,
                            positionOffset: Float,
                            positionOffsetPixels: Int
                        ) {

                        }

                        // Looks up the selected page's bean in the image adapter's own data and
                        // hands it to bannerPageChangeListener.
                        override fun onPageSelected(position: Int) {
                            bannerPageChangeListener?.let {
                                it.onPageSelected(imageAdapter.getData(position))
                            }
                        }

                        override fun onPageScrollStateChanged(state: Int) {

                        }

                    })
                }
            } else if (item.isRefreshBanner) {
                // Reuses the existing Banner for the new data and clears the flag so later binds
                // of the same item don't reset it again.
                banner?.setDatas(bannerList)
                item.isRefreshBanner = false
            }
        }
    }

    /**
     * Realigns the banner on a whole page. It reaches the RecyclerView that ViewPager2 holds as
     * its first child, asks the PagerSnapHelper installed as its fling listener for the view to
     * snap to, and smooth-scrolls to that view's layout position; any missing piece along the way
     * makes it a no-op.
     */
    fun snapToCurrentBanner() {
        banner?.apply {
            if (viewPager2.childCount > 0) {
                (viewPager2.getChildAt(0) as? RecyclerView)?.apply {
                    (onFlingListener as? PagerSnapHelper)?.findSnapView(layoutManager)
                        ?.let { snapView ->
                            (snapView.layoutParams as? RecyclerView.LayoutParams)?.apply {
                                smoothScrollToPosition(viewLayoutPosition)
                            }

                        }
                }

            }
        }

    }

    /**
     * Puts the scenes row right after a banner at row 0, or at row 0 otherwise. An existing scenes
     * row in that slot gets the new list in place; otherwise a row is inserted. For [banner,
     * operation] a new row goes in at 1, giving [banner, scenes, operation]; for an empty adapter,
     * or a first row of another type, it goes in at 0.
     */
    fun setScenes(scenes: List<HomeScenes>) {
        var insert = true
        var insertIndex = 1
        if (itemCount > 0) {
            val item = getItem(0)
            if (item.itemType == VIEW_ITEM_BANNER) {
                if (itemCount > 1) {
                    val secondItem = getItem(1)
                    if (VIEW_ITEM_SCENES == secondItem.itemType) {
                        secondItem.scenes = scenes.toMutableList()
                        notifyItemChanged(1)
                        insert = false
                    }
                }
            } else if (VIEW_ITEM_SCENES == item.itemType) {
                item.scenes = scenes.toMutableList()
                notifyItemChanged(0)
                insert = false
            } else {
                insertIndex = 0
            }
        } else {
            insertIndex = 0
        }
        if (insert) {
            addData(insertIndex, HomeItem(VIEW_ITEM_SCENES, scenes = scenes.toMutableList()))
        }
    }

    private fun buildScenesItem(holder: BaseViewHolder, item: HomeItem) {
        scenesItemView = holder.itemView
        val tabIndicator = holder.getView<MagicIndicator>(R.id.tab_scenes)
        // The cast assumes the tab strip's parent is a LinearLayout.
        val params = tabIndicator.layoutParams as LinearLayout.LayoutParams
        // With a banner above, the row is transparent and its tabs sit 10.dp2px() from the top;
        // alone at the top, it draws scenesBg and uses 20.dp2px().
        if (hasExistBanner) {
            holder.itemView.setBackgroundColor(Color.TRANSPARENT)
            params.setMargins(0, 10.dp2px(), 0, 0)
        } else {
            holder.itemView.background = scenesBg
            params.setMargins(0, 20.dp2px(), 0, 0)
        }

        val mViewPager = holder.getView<ViewPager2>(R.id.vp_scenes)
        // Swiping is off; pages change through the tab navigator built below.
        mViewPager.isUserInputEnabled = false
        item.scenes?.let { scenesData ->
            fragment?.let { fragment ->
                val scenesPagerAdapter = ScenesPagerAdapter(scenesData, fragment)
                // A new pager adapter is made on every bind; with no fragment, the pager keeps
                // whatever adapter it had while the tabs are still rebuilt.
                mViewPager.adapter = scenesPagerAdapter
            }
            val commonNavigator = CommonNavigator(context)
            commonNavigator.adapter = ScenesNavigatorAdapter(scenesData, mViewPager)
            tabIndicator.navigator = commonNavigator
            (mViewPager.getTag(R.id.vp_scenes) as? ViewPager2.OnPageChangeCallback)?.let {
                // The previous callback is kept in the pager's tag under R.id.vp_scenes; removing
                // it before registering the new one stops callbacks from piling up when the same
                // view is bound again.
                mViewPager.unregisterOnPageChangeCallback(it)
            }
            val pageChangeCallback = ScenesPageChangeCallback(tabIndicator)
            mViewPager.registerOnPageChangeCallback(pageChangeCallback)
            mViewPager.setTag(R.id.vp_scenes, pageChangeCallback)
        }
    }

    /**
     * Syncs the operation rows with operation, keeping only entries whose items are non-empty; a
     * null entry throws at the !! check.
     */
    fun setOperation(operation: List<HomeOperation?>) {
        // Operation rows start after all banner and scenes rows, which setBanner and setScenes
        // keep at the top; [banner, scenes, template] gives insertPos 2.
        var insertPos = 0

        var startItemIndex = 0
        // Existing operation rows keyed by adapter position; the map keeps insertion order, so
        // iteration runs through them by ascending position.
        val oldMap = mutableMapOf<Int, HomeItem>()
        data?.let {
            it.forEachIndexed { index, homeItem ->
                if (VIEW_ITEM_OPERATION == homeItem.itemType) {
                    oldMap[index] = homeItem
                }
                if (homeItem.itemType == VIEW_ITEM_BANNER || VIEW_ITEM_SCENES == homeItem.itemType) {
                    insertPos++
                }
            }
        }
        // With no operation rows yet, every usable entry goes in as one block at insertPos.
        if (oldMap.isEmpty()) {
            val list = arrayListOf<HomeItem>()
            operation.forEach {
                val items = it!!.items
                if (!items.isNullOrEmpty()) {
                    list.add(HomeItem(VIEW_ITEM_OPERATION, operation = it))
                }
            }

            addData(insertPos, list)
        } else {
            // Indices into operation of the usable entries, in order.
            val newMap = mutableListOf<Int>()
            operation.forEachIndexed { index, homeOperation ->
                val items = homeOperation!!.items
                val isSuccess = !items.isNullOrEmpty()
                if (isSuccess) {
                    newMap.add(index)
                }
            }
            val newSize = newMap.size
            val oldSize = oldMap.size
            val different = abs(newSize - oldSize)
            // Existing rows are reused in order: the k-th old row shows the k-th usable entry, and
            // only the surplus is inserted or removed.
            if (different != 0) {
                var position = 0
                if (newSize > oldSize) {
                    // Example: old rows at 2 and 3 with usable indices [0, 2, 3]: row 2 shows
                    // entry 0, row 3 shows entry 2, then entry 3 is inserted at 4. Inserts follow
                    // the last old row, so the block stays contiguous.
                    oldMap.forEach {
                        position = it.key
                        val homeItem = it.value
                        val newIndex = newMap[startItemIndex]
                        homeItem.operation = operation[newIndex]
                        notifyItemChanged(position)
                        startItemIndex++
                    }
                    if (different > 0) {
                        for (i in 0 until different) {
                            val newIndex = newMap[startItemIndex]
                            val homeOperation = operation[newIndex]
                            addData(
                                ++position,
                                HomeItem(VIEW_ITEM_OPERATION, operation = homeOperation)
                            )
                            startItemIndex++
                        }
                    }
                } else {
                    // With fewer usable entries, the first newSize old rows are updated and the
                    // rest removed by value. Because positions ascend, every update happens before
                    // the first removal, so no update uses a shifted position.
                    oldMap.forEach {
                        position = it.key
                        val homeItem = it.value
                        if (startItemIndex < newSize) {
                            val newIndex = newMap[startItemIndex]
                            homeItem.operation = operation[newIndex]
                            notifyItemChanged(position)
                        } else {
                            remove(homeItem)
                        }
                        startItemIndex++
                    }
                }
            } else {
                // Same count: every old row is updated in place.
                oldMap.forEach {
                    val position = it.key
                    val homeItem = it.value
                    val newIndex = newMap[startItemIndex]
                    homeItem.operation = operation[newIndex]
                    notifyItemChanged(position)
                    startItemIndex++
                }
            }
        }
    }

    /**
     * The inner list and its adapter are created once per view. The tag holds the id of the
     * operation the view last showed. A different id swaps in the new items and show type and
     * restores the scroll state saved for this item in onViewRecycled; the same id changes nothing.
     */
    private fun buildOperationItem(holder: BaseViewHolder, item: HomeItem) {
        item.operation?.let { operation ->
            holder.setText(R.id.tv_operation_name, operation.name)
            val recyclerView = holder.getView<RecyclerView>(R.id.rv_operation)

            if (recyclerView.adapter == null) {
                recyclerView.layoutManager =
                    LinearLayoutManager(fragment?.activity, LinearLayoutManager.HORIZONTAL, false)
                val items = operation.items
                val itemAdapter = OperationAdapter(
                    operation.showType,
                    items?.toMutableList()
                )
                recyclerView.adapter = itemAdapter
                recyclerView.addItemDecoration(OperationItemDecoration())
                // The listener reads from itemAdapter, which setList refreshes on later binds, so
                // a click always resolves against the list currently shown.
                itemAdapter.setOnItemClickListener { adapter, view, position ->
                    val data = itemAdapter.getItem(position)
                    data?.let {
                        it.linkUrl?.let { link ->
                            linkJump(link)
                        }
                    }
                }
            } else if (recyclerView.getTag(R.id.rv_operation) != operation.id) {
                val itemAdapter = recyclerView.adapter as OperationAdapter
                itemAdapter.showType = operation.showType
                // Item size comes from OperationAdapter.styleSize for the show type, falling back
                // to 80 by 80 dp2px.
                itemAdapter.size = OperationAdapter.styleSize[operation.showType] ?: Size(dp2px(80), dp2px(80))
                itemAdapter.setList(operation.items)
                recyclerView.layoutManager?.onRestoreInstanceState(item.saveState)
            }
            recyclerView.setTag(R.id.rv_operation, operation.id)
        }
    }

    /**
     * Same reuse scheme as setOperation, keyed on non-empty templates, except that template rows
     * live at the end: a first batch is appended, and extra rows go right after the last existing
     * template row.
     */
    fun setTemplate(template: List<HomeTemplate?>) {
        val oldMap = mutableMapOf<Int, HomeItem>()
        data?.let {
            it.forEachIndexed { index, homeItem ->
                if (VIEW_ITEM_TEMPLATE == homeItem.itemType) {
                    oldMap[index] = homeItem
                }
            }
        }
        if (oldMap.isEmpty()) {
            val list = arrayListOf<HomeItem>()
            template.forEach {
                val templates = it!!.templates
                if (!templates.isNullOrEmpty()) {
                    list.add(HomeItem(VIEW_ITEM_TEMPLATE, template = it))
                }
            }
            // Appended after every other row.
            addData(list)
        } else {
            val newMap = mutableListOf<Int>()
            template.forEachIndexed { index, homeOperation ->
                val items = homeOperation!!.templates
                val isSuccess = !items.isNullOrEmpty()
                if (isSuccess) {
                    newMap.add(index)
                }
            }
            val newSize = newMap.size
            val oldSize = oldMap.size
            val different = abs(newSize - oldSize)
            if (different != 0) {
                var position = 0
                var startItemIndex = 0
                if (newSize > oldSize) {
                    oldMap.forEach {
                        position = it.key
                        val homeItem = it.value
                        val newIndex = newMap[startItemIndex]
                        homeItem.template = template[newIndex]
                        notifyItemChanged(position)
                        startItemIndex++
                    }
                    if (different > 0) {
                        for (i in 0 until different) {
                            val newIndex = newMap[startItemIndex]
                            val homeOperation = template[newIndex]
                            addData(
                                ++position,
                                HomeItem(VIEW_ITEM_TEMPLATE, template = homeOperation)
                            )
                            startItemIndex++
                        }
                    }
                } else {
                    var startItemIndex = 0
                    oldMap.forEach {
                        position = it.key
                        val homeItem = it.value
                        if (startItemIndex < newSize) {
                            val newIndex = newMap[startItemIndex]
                            homeItem.template = template[newIndex]
                            notifyItemChanged(position)
                        } else {
                            remove(homeItem)
                        }
                        startItemIndex++
                    }
                }
            } else {
                var startItemIndex = 0
                oldMap.forEach {
                    val position = it.key
                    val homeItem = it.value
                    val newIndex = newMap[startItemIndex]
                    homeItem.template = template[newIndex]
                    notifyItemChanged(position)
                    startItemIndex++
                }
            }
        }
    }

    /**
     * Removes every row of viewType, notifying each removal at its current index. Example:
     * [banner, op, op, template] with VIEW_ITEM_OPERATION notifies removal at 1 twice, and the
     * template row ends at index 1.
     */
    fun removeViewItem(viewType: Int) {
        val iterator = data?.iterator()
        var removePos = 0
        while (iterator!!.hasNext()) {
            val homeItem = iterator.next()
            if (viewType == homeItem.itemType) {
                iterator.remove()
                notifyItemRemoved(removePos)
            } else {
                // later items shift up after a removal, so only advance past kept ones
                removePos++
            }
        }
    }

    /**
     * Same create-once and tag-by-id scheme as buildOperationItem, without a show type.
     */
    private fun buildTemplateItem(holder: BaseViewHolder, item: HomeItem) {
        item.template?.let { template ->
            holder.setText(R.id.tv_template_title, template.title)
            val recyclerView = holder.getView<RecyclerView>(R.id.rv_template)
            if (recyclerView.adapter == null) {
                recyclerView.layoutManager =
                    LinearLayoutManager(fragment?.activity, LinearLayoutManager.HORIZONTAL, false)
                val items = template.templates
                val itemAdapter =
                    TemplateAdapter(items?.toMutableList())
                recyclerView.adapter = itemAdapter
                recyclerView.addItemDecoration(TemplateItemDecoration())
                // A click records a fixed creation-source label for tracking, then opens
                // TemplateUseDialog for the clicked template's id; nothing opens while the
                // fragment or its activity is null.
                itemAdapter.setOnItemClickListener { _, _, position ->
                    val data = itemAdapter.getItem(position)
                    SensorsTrackUtils.createSource = "运营推荐栏模版"
                    fragment?.let {
                        it.activity?.let { activity ->
                            TemplateUseDialog.create(Bundle().apply {
                                putString("param_design_template_id", data.id)
                            }).show(activity.supportFragmentManager, TemplateUseDialog::class.java.simpleName)
                        }
                    }
                }
            } else if (recyclerView.getTag(R.id.rv_template) != template.id) {
                val itemAdapter = recyclerView.adapter as TemplateAdapter
                itemAdapter.setList(template.templates)
                // Restores the scroll offset that onViewRecycled saved for this row.
                recyclerView.layoutManager?.onRestoreInstanceState(item.saveState)
            }
            recyclerView.setTag(R.id.rv_template, template.id)
        }
    }

    /**
     * Routes a link by prefix; an unknown prefix only shows an error toast.
     */
    private fun linkJump(link: String) {
        if (link.startsWith(LINK_TO_WEB)) {
            // The web prefix ends in '=', so the first '=' is the prefix's own and the target is
            // everything after it, including any '=' in its query. A target not starting with
            // "http" is dropped without notice.
            val pos = link.indexOf("=") + 1
            val targetUrl = link.substring(pos)
            if (targetUrl.startsWith("http")) {
                fragment?.let {
                    val intent = Intent(it.activity, WebActivity::class.java)
                    intent.putExtra("extra_web_url", targetUrl)
                    it.startActivity(intent)
                }
            }
        } else if (link.startsWith(LINK_TO_RECOMMEND)) {
            var pid: String? = null
            var id: String? = null
            val params = link.split("&")
            params.forEach {
                if (it.startsWith("pid=")) {
                    pid = it.split("=")[1]
                }
                if (it.startsWith("id=")) {
                    id = it.split("=")[1]
                }
            }
            fragment?.let {
                val listIntent = Intent(it.activity, TemplateListActivity::class.java)
                listIntent.putExtra("param_category_pid", pid)
                listIntent.putExtra("param_category_id", id)
                it.startActivity(listIntent)
            }
        } else if (link.startsWith(LINK_TO_SEARCH)) {
            var pid: String? = null
            var keyword: String? = null
            // Parsed the same way as the recommend link, with keyword in place of id; for
            // "keyword=a=b", only "a" is kept.
            val params = link.split("&")
            params.forEach {
                if (it.startsWith("pid=")) {
                    pid = it.split("=")[1]
                }
                if (it.startsWith("keyword=")) {
                    keyword = it.split("=")[1]
                }
            }
            fragment?.let {
                val intent = Intent(it.activity, TemplateSearchActivity::class.java)
                intent.putExtra("param_category_pid", pid)
                intent.putExtra("param_keyword", keyword)
                it.startActivity(intent)
            }
        } else if (link.startsWith(LINK_TO_VIP_CENTER)) {
            fragment?.let {
                // Opens the VIP center with a fixed source-page label.
                it.startActivity(Intent(it.activity, VIPCenterActivity::class.java).putExtra("extra_from_page_source", "首页"))
            }
        } else {
            ToastUtils.show("链接格式错误")
        }
    }

    /**
     * Looks up the layout for viewType in layouts: a stored id of 0 falls back to the base
     * adapter, and any other id inflates that layout. A type with no entry gives null, which
     * reaches the else branch and throws at !!.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        when (layouts[viewType]) {
            0 -> {
                return super.onCreateDefViewHolder(parent, viewType)
            }
            else -> {
                return createBaseViewHolder(parent, layouts[viewType]!!)
            }
        }
    }

    /**
     * The row kind comes straight from the HomeItem, so it must be one of the VIEW_ITEM_ values
     * mapped in layouts.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return item.itemType
    }

    /**
     * Saves the nested horizontal list's LayoutManager state on the HomeItem so the build methods
     * can restore the scroll offset when the row binds again.
     */
    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        val position = holder.adapterPosition
        // adapterPosition is -1 for a holder whose row was removed, and may lie past the end after
        // removals; in both cases nothing is saved.
        if (itemCount > position && position > -1) {
            val item = getItem(position)
            val recyclerView: RecyclerView? = when (item.itemType) {
                VIEW_ITEM_BANNER -> null
                VIEW_ITEM_SCENES -> null
                VIEW_ITEM_OPERATION -> {
                    holder.getView(R.id.rv_operation)
                }
                VIEW_ITEM_TEMPLATE -> {
                    holder.getView(R.id.rv_template)
                }
                else -> null
            }
            // Banner and scenes rows store null, overwriting anything saved before.
            item.saveState = recyclerView?.layoutManager?.onSaveInstanceState()
        }

    }
}
