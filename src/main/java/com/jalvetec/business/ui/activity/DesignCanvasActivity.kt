/*
 * Hosts the design canvas editor. It loads a template from a JSON file path, the local template
 * database or the network, and finds the paid materials the user hasn't bought. It then builds one
 * render per sprite and group on a CanvasSurface and sets their watermark flags. The view model
 * serves as an event hub: each event observed in initEvent edits the focused render or the canvas
 * through canvasProxy, mostly with WithoutSave calls, while explicit saveState calls add undo
 * history. Saving uploads unsaved chart data, renders the canvas image and stores the template. It
 * runs on download, when the app goes to the background, and on finish when edits exist.
 */
package com.jalvetec.business.ui.activity

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.Size
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.widget.ContentLoadingProgressBar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalvetec.business.R
import com.jalvetec.business.account.AccountMgr
import com.jalvetec.business.canvas.CanvasSurface
import com.jalvetec.business.canvas.ICanvasProxy
import com.jalvetec.business.canvas.enum_.ElementBusinessType
import com.jalvetec.business.canvas.enum_.ElementFileType
import com.jalvetec.business.canvas.render.ElementRender
import com.jalvetec.business.canvas.render.OnCanvasActionListener
import com.jalvetec.business.canvas.render.Render
import com.jalvetec.business.canvas.render.data.CanvasEditMode
import com.jalvetec.business.canvas.render.data.ChartStyle
import com.jalvetec.business.canvas.render.data.ChartStyleConst
import com.jalvetec.business.canvas.render.data.ElementRenderData
import com.jalvetec.business.canvas.render.data.ImageRenderData
import com.jalvetec.business.canvas.render.data.LegendItemStyle
import com.jalvetec.business.canvas.render.data.TextStyle
import com.jalvetec.business.canvas.render.data.VideoRenderData
import com.jalvetec.business.canvas.render.data.config.RenderInitConfig
import com.jalvetec.business.canvas.render.data.config.ResConfig
import com.jalvetec.business.canvas.render.editor.CanvasFocus
import com.jalvetec.business.canvas.render.editor.RenderFocus
import com.jalvetec.business.canvas.render.element.ChartRender
import com.jalvetec.business.canvas.render.element.GifRender
import com.jalvetec.business.canvas.render.element.GroupRender
import com.jalvetec.business.canvas.render.element.IconRender
import com.jalvetec.business.canvas.render.element.ImageRender
import com.jalvetec.business.canvas.render.element.LineRender
import com.jalvetec.business.canvas.render.element.LottieRender
import com.jalvetec.business.canvas.render.element.MyGifRender
import com.jalvetec.business.canvas.render.element.ShapeRender
import com.jalvetec.business.canvas.render.element.TextRender
import com.jalvetec.business.canvas.render.element.VideoRender
import com.jalvetec.business.canvas.render.element.factory.RenderFactory
import com.jalvetec.business.canvas.render.manager.RendersManager
import com.jalvetec.business.canvas.render.manager.ResourceManager
import com.jalvetec.business.canvas.render.svg.SVGAndroidRenderer
import com.jalvetec.business.databinding.ActivityDesignCanvasBinding
import com.jalvetec.business.model.CategoryIds
import com.jalvetec.business.model.TemplateData
import com.jalvetec.business.model.TemplateLoadViewModel
import com.jalvetec.business.model.TemplateManage
import com.jalvetec.business.model.TextEffectBean
import com.jalvetec.business.model.UiColor
import com.jalvetec.business.ui.adapter.MaterialOperationTypeAdapter
import com.jalvetec.business.ui.common.CanvasDialogOperation
import com.jalvetec.business.ui.common.DialogType
import com.jalvetec.business.ui.common.LayerOperateAction
import com.jalvetec.business.ui.dialog.SmartIdentifyDialogFragment
import com.jalvetec.business.ui.guide.GuideViewManager
import com.jalvetec.business.ui.login.LoginActivity
import com.jalvetec.business.ui.materialSelector.ConfirmDialogFragment
import com.jalvetec.business.ui.view.MaterialTypeRecyclerView
import com.jalvetec.business.ui.vip.VIPCenterActivity
import com.jalvetec.business.ui.vip.enum_.VipType
import com.jalvetec.business.utils.ColorAnalysisUtil
import com.jalvetec.laihuacommon.base.BaseActivity
import com.jalvetec.laihuacommon.base.config.ActivityConfig
import com.jalvetec.laihuacommon.base.manager.TemplateDBManager
import com.jalvetec.laihuacommon.contants.LiveEventBusConfig
import com.jalvetec.laihuacommon.ext.getResDrawable
import com.jalvetec.laihuacommon.mode.BaseResultData
import com.jalvetec.laihuacommon.utils.AccountUtils
import com.jalvetec.laihuacommon.utils.NetWorkUtils
import com.jalvetec.laihuacommon.utils.SPUtils
import com.jalvetec.laihuapublic.ext.dp2PxInt
import com.jalvetec.laihuapublic.ext.dp2px
import com.jalvetec.laihuapublic.ext.getStr
import com.jalvetec.laihuapublic.ext.requestPermissionX
import com.jalvetec.laihuapublic.utils.ImageUtils
import com.jalvetec.laihuapublic.utils.SensorsTrackUtils
import com.jalvetec.laihuapublic.utils.StringUtils
import com.jalvetec.laihuapublic.utils.ToastUtils
import com.jalvetec.modulecache.FileType
import com.jalvetec.modulecache.manager.CacheManager
import com.jalvetec.xlog.JalvetecLogger
import java.io.File
import java.util.Date
import java.util.Timer
import java.util.UUID
import kotlin.concurrent.fixedRateTimer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Intent key for a template uuid; getData reads the same literal key and tries the local template
 * database first, then the network.
 */
const val EXTRA_TEMPLATE_UUID = "extra_template_uuid"

/**
 * Intent key for a local template JSON file; getData checks it before the uuid, and when it is
 * non-empty the uuid is never consulted.
 */
const val EXTRA_TEMPLATE_PATH = "extra_template_path"

/**
 * Intent key for the parcelable CategoryIds; getData reads it first, and the database or network
 * branches may overwrite the value.
 */
const val EXTRA_TEMPLATE_CATEGORY_IDS = "EXTRA_TEMPLATE_CATEGORY_IDS"

/**
 * Intent key for a tId that getTemplateData writes onto the template's first page when it is not
 * blank.
 */
const val EXTRA_TEMPLATE_TID = "extra_template_tid"

const val DEFAULT_SAVE_STATE_NUM = 1

/**
 * 30 000 ms, the same 30-second interval that initAutoSaveTimer spells as 30 * 1000L.
 */
const val AUTO_SAVE_DURATION = 30000L

/**
 * Preference key that initView resets to -1 under the same literal on every creation of the
 * activity's view.
 */
const val SP_KEY_CUSTOM_CANVAS_SIZE_ID = "sp_key_change_canvas_size_id"

/**
 * Activity for the canvas editor. It owns the CanvasSurface, wires view model events to
 * canvasProxy calls and runs template loading and saving. canvasSurface is lateinit and is only
 * valid after initCanvas, so any code path reaching it must run after initView.
 */
class DesignCanvasActivity :
    BaseActivity<ActivityDesignCanvasBinding>() {

    private val TAG = "DesignCanvasActivity"
    /**
     * Koin-provided view model, created lazily on first access; every editor event observed in
     * initEvent comes from here.
     */
    val vm: DesignCanvasViewModel by viewModel()

    /**
     * Replaced wholesale by templateVersionUp on each successful parse, so fields like id and
     * title must be set after parsing, not before.
     */
    var mTemplateData: TemplateData? = null//大模板作品的作品信息

    /**
     * Set true by saveCanvas and cleared by the save callback or a denied storage permission; the
     * download button refuses to start while it is true.
     */
    private var mIsSavingData = false//是否正在保存数据
    /**
     * Set by the More button so that finish saves even when the history holds only the initial
     * state.
     */
    private var mHasUpdateMoreSetting = false //是否改变了更多设置信息

    /**
     * Filled by MaterialTypeRecyclerView.initData and shared with the adapter, so a click position
     * indexes the same list the adapter shows.
     */
    private val materialTypeBeans = ArrayList<MaterialTypeRecyclerView.MaterialTypeBean>()

    val currentCanvasProxy: ICanvasProxy
        get() = canvasSurface.canvasProxy

    /**
     * Built during field initialization with this activity; canvasSurface also receives it as its
     * dialog manager in initCanvas.
     */
    private val dialogHelper = DesignCanvasDialogHelper(this)
    /**
     * A height change larger than 100 dp (in pixels) between layouts counts as the soft keyboard
     * opening or closing; e.g. at density 3 the threshold is 300 px.
     */
    private val mSoftKeyboardMinHeight: Int by lazy { 100.dp2PxInt }

    /**
     * Created in initCanvas; touching it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var canvasSurface: CanvasSurface
        private set
    var mCategoryIds: CategoryIds? = null
    /**
     * Assigned in initView before initCanvas, because getTemplateData and view model events may
     * call showLoading once data loading starts.
     */
    private lateinit var showLoadingDialog: ContentLoadingProgressBar

    /**
     * Cancelled in onDestroy; keeps the Timer handle so its thread can be stopped.
     */
    var mAutoSaveTimer: Timer? = null


    /**
     * Activity-scoped TemplateLoadViewModel, separate from vm; it resolves template resources, sid
     * lists and VIP material checks.
     */
    val mTemplateLoadViewModel: TemplateLoadViewModel by lazy {
        ViewModelProvider(this).get(TemplateLoadViewModel::class.java)
    }

    override fun initActivityConfig(activityConfig: ActivityConfig) {
    }


    /**
     * Order matters: the surface must exist before getData can parse into it, and the observers in
     * initEvent must be registered before any data arrives.
     */
    override fun initView(savedInstanceState: Bundle?) {
        // Marks the start of this editing session; getSingleEditDuration later measures from this
        // time.
        vm.mInitTime = Date().time
        initContainerView()
        showLoadingDialog = binding.loadingProgressBar
        initCanvas()
        initOperationList()
        initListener()
        initEvent()
        // false means no template source was found and an empty template was created, so the blank
        // canvas is snapshotted as the initial undo state right away; when true, parseTemplateData
        // saves that state once the renders are added.
        if (!getData()) {
            canvasSurface.saveAsInitState()
        }
        initAutoSaveTimer()
        SPUtils.putInt("sp_key_change_canvas_size_id", -1)
    }

    private fun initAutoSaveTimer() {
        // Non-daemon fixed-rate timer whose first run and period are both 30 seconds.
        mAutoSaveTimer = fixedRateTimer("auto_save_template", false, 30 * 1000L, 30 * 1000L) {
        }
    }

    /**
     * Chooses the template source and returns whether a load was started. A non-empty path wins.
     * Without a path, a uuid is looked up in TemplateDBManager and fetched from the server only
     * when the stored JSON is empty. Without either, an empty template is used unless one is
     * already set. A path whose file yields no text also ends at the empty template, without
     * trying the uuid.
     */
    private fun getData(): Boolean {
        val path = intent.getStringExtra("extra_template_path")
        val tId = intent.getStringExtra("extra_template_tid")
        // Read before any branch, so the later database or network category values override it.
        mCategoryIds = intent.getParcelableExtra("EXTRA_TEMPLATE_CATEGORY_IDS")
        if (path.isNullOrEmpty()) {
            val uuid = intent.getStringExtra("extra_template_uuid")
            if (uuid.isNullOrEmpty()) {
                if (mTemplateData == null) {
                    mTemplateData = TemplateManage.emptyTemplate()
                }
                return false
            } else {
                val template = TemplateDBManager.instance.getTemplateByUuid(uuid)
                val jsonStr = template?.data
                if (jsonStr.isNullOrEmpty()) {
                    // Network fallback when the database has no row or no JSON for this uuid; the
                    // method still returns true and the canvas fills in later when the response
                    // arrives.
                    vm.getTemplate(uuid).observe(this, Observer {
                        if (it.data != null) {
                            // Parsing replaces mTemplateData, so the server's id, title and
                            // category must be applied afterwards; if parsing fails, mTemplateData
                            // stays as it was and the safe-call assignments then apply to that
                            // previous value or are skipped when it is null.
                            templateVersionUp(it.data!!.data)
                            mTemplateData?.id = it.data!!.id
                            mTemplateData?.title = it.data!!.title
                            mCategoryIds = CategoryIds(it.data!!.category?.categoryId,
                                it.data!!.category?.pCategoryId)
                            getTemplateData(mTemplateData, null)
                        }
                    })
                } else {
                    templateVersionUp(jsonStr)
                    // Category ids come from the stored database row here, converted with toInt.
                    mCategoryIds =
                        CategoryIds(
                            template?.categoryId?.toInt(), template?.categoryPId?.toInt()
                        )
                    getTemplateData(mTemplateData, null)
                }
                return true
            }
        }
        // jsonFiletoString returning null skips this block and falls through to the empty
        // template.
        StringUtils.jsonFiletoString(path)?.let {
            templateVersionUp(it)
            getTemplateData(mTemplateData, tId)
            return true
        }
        if (mTemplateData == null) {
            mTemplateData = TemplateManage.emptyTemplate()
        }
        return false
    }

    /**
     * Parses the JSON into a fresh TemplateData and lets TemplateManage upgrade its version. Gson
     * returns null for a null or empty string, which clears mTemplateData. A parse exception is
     * logged and leaves the previous value in place.
     */
    private fun templateVersionUp(jsonStr: String?) {
        try {
            mTemplateData = Gson().fromJson(jsonStr, TemplateData::class.java)
            TemplateManage.setVersionUp(mTemplateData)
        } catch (e: Exception) {
            JalvetecLogger.e(TAG, "json 解析失败 : $jsonStr")
            e.printStackTrace()
        }
    }

    /**
     * Loads a template picked from within the editor. Its JSON is read from the cache path
     * CacheManager gives for fileUrl, and a random id is assigned when the template has none. The
     * category comes from the view model, and loading then proceeds as for startup. When the file
     * yields no text nothing happens, leaving the canvas that the caller already cleared.
     */
    private fun showTemplateData(fileUrl: String?, tId: String?, showWaterMark: Boolean = false) {
        StringUtils.jsonFiletoString(CacheManager.getFilePath(fileUrl, "3002"))?.let {
            templateVersionUp(it)
            if (mTemplateData?.id.isNullOrEmpty()) {
                mTemplateData?.id = UUID.randomUUID().toString()
            }
            mCategoryIds =
                CategoryIds(
                    vm.categoryID?.toInt(), vm.categoryPID?.toInt()
                )
            getTemplateData(mTemplateData, tId)
            // Set as soon as loading starts; parseTemplateData can later only turn the watermark
            // on, when the page tId is among the charged ids.
            canvasSurface.showWaterMark = showWaterMark
        }
    }

    /**
     * Sets visibility directly as well as calling show/hide, so the bar's state follows the flag
     * even before its own delayed show or hide runs.
     */
    private fun showLoading(show: Boolean) {
        if (show) {
            showLoadingDialog.visibility = View.VISIBLE
            showLoadingDialog.show()
        } else {
            showLoadingDialog.visibility = View.GONE
            showLoadingDialog.hide()
        }
    }

    /**
     * Starts the asynchronous chain resource request → live template data → sid list → VIP
     * material check; the chained observers then pass the ids of unbought paid materials to
     * showSurfaceView. Each call registers new observers on the same LiveData, all tied to this
     * activity's lifecycle.
     */
    private fun getTemplateData(templateData: TemplateData?, tId: String?) {
        val pages = mTemplateData?.pages
        if (!pages.isNullOrEmpty()) {
            if (!tId.isNullOrBlank()) {
                // Only the first page in the map's iteration order receives the tId; a blank tId
                // leaves the stored one untouched.
                pages.values.firstOrNull()?.tId = tId
            }
        }
        templateData?.let { data ->
            if (data.id.isNullOrBlank()) {
                // Gives an id-less template a random UUID before requesting resources, so later
                // saves have a stable id.
                data.id = UUID.randomUUID().toString()
            }
            mTemplateLoadViewModel.requestTemplateResource(data)
            mTemplateLoadViewModel.liveTemplateData.observe(this@DesignCanvasActivity, Observer {
                mTemplateLoadViewModel.getSidList(it).observe(this@DesignCanvasActivity) { list ->
                    mTemplateLoadViewModel.checkVipMaterial("", "${AccountMgr.getUserInfo().userId}", list)
                        .observe(this@DesignCanvasActivity) { result ->
                            if (result.isSuccess) {
                                // A failed or empty response gives an empty payList, so nothing is
                                // charged and no watermark is forced.
                                val payElements = result.data?.payList ?: emptyList()
                                val chargedList =
                                    mutableListOf<String>()//获取所有的收费物料的id,判断vip持有权限后有无水印
                                // Keeps items with isBought == 0 and a non-null id; e.g. [{id a,
                                // isBought 0}, {id b, isBought 1}, {id null, isBought 0}] yields
                                // [a]. The map is used only for its side effect of filling
                                // chargedList.
                                payElements.filter { bean -> bean.isBought == 0 && bean.id != null }
                                    .map { pair ->
                                        chargedList.add(pair.id ?: "")
                                    }
                                // Reached only when the VIP check succeeds; on failure the canvas
                                // is never populated from this template.
                                showSurfaceView(chargedList)
                            }
                        }
                }
            })
            // Drives the shared loading bar while TemplateLoadViewModel fetches resources.
            mTemplateLoadViewModel.isShowDialog.observe(this@DesignCanvasActivity, Observer {
                showLoading(it)
            })
        }
    }

    /**
     * Builds the canvas from a parsed template. TemplateManage is initialized first, because the
     * canvas size, background, sprite structures and groups are read back from it. Renders are
     * created per sprite and then folded into group renders. They are added without a history
     * entry, and then the initial state is stored. An empty pages map makes first() throw, which
     * showSurfaceView catches.
     */
    private fun parseTemplateData(
        data: TemplateData, chargedList: List<String>
    ) {
        TemplateManage.initTemplate(data)
        val list = TemplateManage.getCanvasSize()
        // The first two entries of getCanvasSize become the canvas dimensions.
        canvasSurface.initCanvas(list[0], list[1])

        TemplateManage.getBackGroundData(data.pages.keys.first())?.let {
            // Marks the background as watermarked when its material is in chargedList, before
            // handing it to the proxy.
            it.second.property.checkWatermarkFlag(chargedList)
            canvasSurface.canvasProxy.changeCanvasBgData(it.second, it.first)
        }
        // toString turns a null tId into the text "null"; the surface keeps this key for the page.
        val key = data.pages.values.first().tId.toString()
        canvasSurface.tId = key
        if (chargedList.contains(key)) {
            canvasSurface.showWaterMark = true
        }
        val renderList = arrayListOf<ElementRender<*>>()
        // Iterates mTemplateData's sprites rather than the data parameter; the two refer to the
        // same object in every call shown here.
        mTemplateData?.sprites?.forEach { (id, sprite) ->
            val type = sprite.type
            val bType = sprite.bType
            val property = TemplateManage.getSpriteStruct(id)
            // The file type picks the render family and the business type refines it. Every image
            // type builds an illustration render. A custom GIF builds MyGifRender and any other
            // GIF a GifRender. A shape SVG builds ShapeRender and any other SVG an IconRender.
            // Unknown file types give null and are dropped.
            val e: ElementRender<*>? = when (type) {
                ElementFileType.FILE_TYPE_IMG.value -> {
                    val render = when (bType) {
                        ElementBusinessType.BUSINESS_TYPE_PHOTO.value -> RenderFactory.createIllustrationRenderFormJson(
                            id, sprite, property
                        )

                        ElementBusinessType.BUSINESS_TYPE_ILLUSTRATION.value -> RenderFactory.createIllustrationRenderFormJson(
                            id, sprite, property
                        )
                        ElementBusinessType.BUSINESS_TYPE_CUSTOM.value -> RenderFactory.createIllustrationRenderFormJson(
                            id, sprite, property
                        )
                        else -> {
                            RenderFactory.createIllustrationRenderFormJson(id, sprite, property)
                        }
                    }
                    render
                }
                ElementFileType.FILE_TYPE_VIDEO.value -> {
                    val render = RenderFactory.createVideoRenderFormJson(id, sprite, property)
                    render
                }
                ElementFileType.FILE_TYPE_GIF.value -> {
                    val render = when (bType) {
                        ElementBusinessType.BUSINESS_TYPE_DYNAMIC.value -> {
                            RenderFactory.createGifRenderFormJson(id, sprite, property)
                        }
                        ElementBusinessType.BUSINESS_TYPE_CUSTOM.value -> {
                            RenderFactory.createMyGifRenderFormJson(id, sprite, property)
                        }
                        else -> {
                            RenderFactory.createGifRenderFormJson(id, sprite, property)
                        }
                    }
                    render
                }
                ElementFileType.FILE_TYPE_SVG.value -> {
                    val render = when (bType) {
                        ElementBusinessType.BUSINESS_TYPE_ICON.value -> {
                            RenderFactory.createIconRenderFormJson(id, sprite, property)
                        }
                        ElementBusinessType.BUSINESS_TYPE_SHAPE.value -> {
                            RenderFactory.createShapeRenderFormJson(id, sprite, property)
                        }
                        else -> {
                            RenderFactory.createIconRenderFormJson(id, sprite, property)
                        }
                    }
                    render
                }
                ElementFileType.FILE_TYPE_LOTTIE.value -> {
                    val render = RenderFactory.createLottieRenderFormJson(id, sprite, property)
                    render
                }
                ElementFileType.FILE_TYPE_TEXT.value -> {
                    val render = RenderFactory.createTextRenderFormJson(id, sprite, property)
                    render
                }
                ElementFileType.FILE_TYPE_CHART.value -> {
                    try {
                        // The chart style JSON lives in a local cache file located from
                        // sprite.data; an empty path makes jsonStr null, and Gson then hands null
                        // chartData to the factory.
                        val chartPath: String? =
                            CacheManager.getFileLocalFilePath(sprite.data, "3002")
                        val jsonStr = if (!chartPath.isNullOrEmpty()) {
                            StringUtils.jsonFiletoString(chartPath)
                        } else {
                            null
                        }
                        val chartData = Gson().fromJson(
                            jsonStr, ChartStyle::class.java
                        )
                        val render =
                            RenderFactory.createChartRenderFormJson(id, chartData, sprite, property)
                        // Any exception while reading, parsing or building the chart is logged and
                        // yields null, so one broken chart doesn't stop the others from loading.
                        render
                    } catch (e: Exception) {
                        JalvetecLogger.e("ChartRenderData", "json 解析失败 : ${sprite.data}")
                        e.printStackTrace()
                        null
                    }
                }
                ElementFileType.FILE_TYPE_LINE.value -> {
                    RenderFactory.createLineRenderFormJson(id, sprite, property)
                }
                else -> null
            }
            if (e != null) {
                // Each surviving render gets its watermark flag checked against chartedList before
                // it is collected.
                e.property.checkWatermarkFlag(chargedList)
                renderList.add(e)
            }
        }

        //解析编组元素组信息并创建
        TemplateManage.getGroupData(data.pages.keys.first())?.let { list ->
            list.forEach { (id, group) ->
                val groupComponent = renderList.filter { item ->
                    group.data.contains(item.id)
                }
                // Members are taken from renderList as it stands, which already holds groups built
                // in earlier iterations, so a group listing an earlier group's id absorbs that
                // group. The members are then replaced by the single group render.
                RenderFactory.createGroupRenderFormJson(id, group, groupComponent).also { group ->
                    group.property.checkWatermarkFlag(chargedList)
                }.let { group ->
                    renderList.removeAll(groupComponent)
                    renderList.add(group)
                }
            }
        }

        // Adds everything without recording history, so that loading is not itself an undoable
        // step.
        canvasSurface.canvasProxy.addRenderListAndSortWithoutSave(renderList)
        // saveAsInitState returns false when an initial state already exists; the load is then
        // recorded as a normal history state instead.
        if (!canvasSurface.saveAsInitState()) {
            canvasSurface.saveState()
        }
    }

    /**
     * Parses on the lifecycle scope, so the work stops if the activity is destroyed. Any exception
     * from parsing is printed and swallowed, leaving the canvas partly built. With no template at
     * all, it only snapshots the empty canvas as the initial state.
     */
    private fun showSurfaceView(chargedList: List<String>) {
        //加载大模板模板组件
        mTemplateData?.let { data ->
            //模板加入编辑组
            lifecycleScope.launch {
                try {
                    parseTemplateData(data,chargedList)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } ?: kotlin.run {
            canvasSurface.saveAsInitState()
        }
    }

    private fun refreshMenu() {
        // Rebuilds the editing menu for whatever the proxy currently reports as focused, so it
        // shows changed values such as colours.
        dialogHelper.refreshMenu(canvasSurface.canvasProxy.getFocus())
    }

    /**
     * Registers one lifecycle-bound observer per view model event. Most handlers call WithoutSave
     * variants, so the edit is drawn but gets no undo entry; history is added only by handlers
     * that call saveState, by saveCanvasStateEvent, or by proxy methods without that suffix.
     */
    private fun initEvent() {
        // 对话框唯一管理器
        vm.operateDialogEvent.observe(this, Observer {
            // Single entry point for opening and closing dialogs; other code posts
            // CanvasDialogOperation values to this event instead of showing dialogs directly.
            dialogHelper.showDialog(it)
        })

        vm.canvasBackgroundChangedEvent.observe(this, Observer {
            canvasSurface.canvasProxy.changeCanvasBackgroundWithoutSave(it)
            refreshMenu()
        })

        vm.showLoadingEvent.observe(this, Observer {
            showLoading(it)
        })

        vm.showHorizontalGuileEvent.observe(this, Observer {
            canvasSurface.canvasProxy.setCanvasHorizontalGuileVisible(it)
        })

        vm.showVerticalGuileEvent.observe(this, Observer {
            canvasSurface.canvasProxy.setCanvasVerticalGuileVisible(it)
        })

        vm.canvasSizeChangedEvent.observe(this, Observer {
            // Clears focus first so that no selection frame stays attached to coordinates from the
            // old size; the resize is then recorded as one history state.
            canvasSurface.focusNull()
            canvasSurface.changeCanvasSize(
                it.first.width,
                it.first.height,
                it.second
            )
            canvasSurface.saveState()
        })

        vm.saveCanvasStateEvent.observe(this, Observer {
            canvasSurface.saveState()
        })

        vm.lockRenderEvent.observe(this, Observer {
            // Ignored when nothing is focused; after locking, the menu is refreshed to show the
            // new lock state.
            canvasSurface.canvasProxy.focusedRender?.let { render ->
                render.lock(it)
                refreshMenu()
            }
        })

        vm.changeRenderTransparencyEvent.observe(this, Observer {
            canvasSurface.canvasProxy.changeRenderAlphaWithoutSave(it)
        })

        vm.operateSelectedElementLayerEvent.observe(this, Observer { layerAction ->
            with(canvasSurface.canvasProxy) {
                // LAYER_UP maps to decreaseZIndex and LAYER_DOWN to increaseZIndex; keep both
                // sides of this pairing in step when changing either.
                when (layerAction) {
                    LayerOperateAction.LAYER_UP -> decreaseZIndex()
                    LayerOperateAction.LAYER_DOWN -> increaseZIndex()
                    LayerOperateAction.LAYER_TOP -> zIndexToFront()
                    LayerOperateAction.LAYER_BOTTOM -> zIndexToBack()
                }
            }
        })

        //左右翻转
        vm.flipRenderHorizontalEvent.observe(this, Observer {
            // Flips without saving here, unlike the long-press menu flips, which also call
            // saveState.
            canvasSurface.canvasProxy.flipRenderHorizontal()
        })

        //上下翻转
        vm.flipRenderVerticalEvent.observe(this, Observer {
            canvasSurface.canvasProxy.flipRenderVertical()
        })

        vm.addIllustrationEvent.observe(this, Observer { url ->
            addImage(url)
        })

        vm.addPhotoEvent.observe(this, Observer { url ->
            addPhoto(url)
        })

        vm.addColorMagnifierEvent.observe(this, Observer {
            addColorMagnifierView()
        })

        vm.removeColorMagnifierEvent.observe(this, Observer {
            removeColorMagnifierView()
        })

        vm.changeImageMaskEvent.observe(this, Observer { maskBean ->
            canvasSurface.canvasProxy.changeImageMask(
                maskBean.first,
                maskBean.second,
                maskBean.third
            )
        })

        vm.changeImageFilter.observe(this, Observer { info ->
            canvasSurface.canvasProxy.changeImageFilter(info)
        })

        vm.addIconEvent.observe(this, Observer {
            addIconElement(it)
        })

        vm.setIconIndicatorEvent.observe(this, Observer {
            // Negative indices are ignored.
            if (it >= 0) {
                canvasSurface.canvasProxy.changeIconIndicator(it)
            }
        })

        vm.changeIconIndicatorColorEvent.observe(this, Observer {
            canvasSurface.canvasProxy.changeIconIndicatorColorWithoutSave(it)
            refreshMenu()
        })

        vm.addShapeEvent.observe(this, Observer {
            addShapeElement(it)
        })

        vm.changeShapeEvent.observe(this, Observer {
            canvasSurface.canvasProxy.changeShapeElementWithoutSave(it)
            refreshMenu()
        })

        vm.changeShapeColorEvent.observe(this, Observer {
            canvasSurface.canvasProxy.changeShapeColorWithoutSave(it)
            refreshMenu()
        })

        vm.shapeChangeBorderWidthEvent.observe(this, Observer {
            canvasSurface.canvasProxy.changeShapeBorderWidthWithoutSave(it.toFloat())
        })

        vm.shapeChangeBorderColorEvent.observe(this, Observer {
            canvasSurface.canvasProxy.changeShapeBorderColorWithoutSave(it)
            refreshMenu()
        })

        vm.shapeLineStyleEvent.observe(this, Observer {
            canvasSurface.canvasProxy.changeShapeBorderStyle(it)
        })

        vm.addDynamicEvent.observe(this, Observer {
            addDynamicElement(it)
        })

        vm.addChartEvent.observe(this, Observer {
            addChartElement(it.first, it.second)
        })

        vm.changeChartDataEvent.observe(this, Observer {
            canvasSurface.canvasProxy.changeChartDataWithoutSave(null, it)
        })

        // Colours every chart series. The series count is worked out from the chart data, and
        // legend item styles are appended until there is one per series. Each style then takes
        // colorList[i % size], so e.g. three series with two colours get colours 0, 1, 0. Only a
        // focused ChartRender with a style is changed.
        vm.changeChartColorListEvent.observe(this, Observer { colorList ->
            val focusRender = canvasSurface.canvasProxy.focusedRender
            if (focusRender is ChartRender && focusRender.privData.chartStyle != null) {
                val isSingleData = ChartStyleConst.isSingleData(focusRender.privData.chartStyle!!)
                // The first row or column holds headers, hence the -1. For single-series data the
                // count is the row count, so 3 rows give 2. Otherwise it is the first row's width,
                // so ["", A, B, C] gives 3. Empty data gives 0 and nothing is changed.
                val dataLength = if (focusRender.privData.chartStyle!!.data.isNullOrEmpty().not() &&
                    focusRender.privData.chartStyle!!.data[0].isNullOrEmpty().not()
                ) {
                    (if (isSingleData) {
                        focusRender.privData.chartStyle!!.data.size
                    } else {
                        focusRender.privData.chartStyle!!.data[0].size
                    }) - 1
                } else {
                    0
                }
                if (dataLength > 0) {
                    val itemStyleSize = focusRender.privData.chartStyle!!.style.legend.itemStyle.size
                    // itemStyleSize is read once, before appending, so every appended style copies
                    // the original first style with the new name and an empty url. Only when there
                    // were no styles at all are white defaults used.
                    if (itemStyleSize < dataLength) {
                        for (i in itemStyleSize until dataLength) {
                            // Series names come from the first column of each later row for
                            // single-series data, or from the header row otherwise.
                            val name = if (ChartStyleConst.isSingleData(focusRender.privData.chartStyle!!)) {
                                focusRender.privData.chartStyle!!.data[i + 1][0]
                            } else {
                                focusRender.privData.chartStyle!!.data[0][i + 1]
                            }
                            val chartItemStyle = focusRender.privData.chartStyle!!.style.legend.itemStyle
                            if (itemStyleSize > 0) {
                                val templChartItemStyle = chartItemStyle[0].copy(name = name, url = "")
                                chartItemStyle.add(templChartItemStyle)
                            } else {
                                val templChartItemStyle = LegendItemStyle(name, "#FFFFFF", "", 0, "")
                                chartItemStyle.add(templChartItemStyle)
                            }
                        }
                    }
                    var index = 0
                    focusRender.privData.chartStyle!!.style.legend.itemStyle.forEach {
                        val nowIndex = index + 1
                        val color = colorList[index % colorList.size]
                        // Gradient strings go to setGradientColor, any other colour to
                        // setPureColor.
                        if (ColorAnalysisUtil.isGradientColor(color)) {
                            it.setGradientColor(color)
                        } else {
                            it.setPureColor(color)
                        }
                        // Pushes the whole style back to the render after each item, without
                        // history.
                        canvasSurface.canvasProxy.changeChartDataWithoutSave(null, focusRender.privData.chartStyle!!)
                        index = nowIndex
                    }
                }
            }
        })

        vm.focusNullEvent.observe(this, Observer {
            canvasSurface.focusNull()
        })

        vm.addLineEvent.observe(this, Observer {
            addLine(it)
        })

        vm.lineStartStyleEvent.observe(this, Observer {
            canvasSurface.canvasProxy.changeLinePointStyle(it, true)
        })

        vm.lineEndStyleEvent.observe(this, Observer {
            canvasSurface.canvasProxy.changeLinePointStyle(it, false)
        })

        vm.lineColorEvent.observe(this, Observer {
            val string = ColorAnalysisUtil.int2ArgbString(it)
            canvasSurface.canvasProxy.changeLineColor(string)
            refreshMenu()
        })

        vm.lineStyleEvent.observe(this, Observer {
            canvasSurface.canvasProxy.changeLineStyle(it)
        })

        vm.lineStrokeWidthEvent.observe(this, Observer {
            canvasSurface.canvasProxy.changeLineWidth(it.toFloat())
        })

        vm.addTemplateGroupElementEvent.observe(this, Observer {
            // Replaces the focused render, if any, with the group built from the template data;
            // with no focus the group is just added.
            with(canvasSurface.canvasProxy){
                focusedRender?.let {render->
                    deleteRenderWithoutSave(render)
                }
                canvasSurface.addGroupRenderFromTemplateData(it)
            }
        })
        vm.changeTextColorEvent.observe(this, Observer {
            canvasSurface.canvasProxy.changeTextColorWithoutSave(it)
        })

        // Adds a new render, or replaces the focused one in place. Images and videos pass the old
        // position through ResConfig; other types copy it into their own data. The old render is
        // deleted without history before the new one is added.
        vm.addRenderEvent.observe(this, Observer {
            val canvas = canvasSurface.canvasProxy
            if (canvas.focusedRender == null) {
                if (it is ImageRenderData || it is VideoRenderData) {
                    val config = RenderInitConfig(true)
                    // Images and videos get RenderInitConfig(true); every other type uses
                    // RenderInitConfig.CUSTOM.
                    addNewRender(this, canvas, it, config)
                } else {
                    val config = RenderInitConfig.CUSTOM
                    addNewRender(this, canvas, it, config)
                }
            } else {
                val focusedRender = canvas.focusedRender!!
                // Focus is cleared before deleting, so the removed render is no longer the proxy's
                // focused render.
                canvasSurface.focusNull()
                canvas.deleteRenderWithoutSave(focusedRender)
                if (it is ImageRenderData || it is VideoRenderData) {
                    val config = RenderInitConfig(
                        true, ResConfig(
                            focusedRender.position.transX,
                            focusedRender.position.transY,
                            focusedRender.position.width,
                            focusedRender.position.rotate
                        )
                    )
                    addNewRender(this, canvas, it, config)
                } else {
                    // The new element keeps the old position and rotation, and its size scales to
                    // the old width while keeping its own aspect ratio. E.g. an old width of 200
                    // and new data of 100×50 give a scale of 2 and a result of 200×100.
                    it.position.apply {
                        transX = focusedRender.position.transX
                        transY = focusedRender.position.transY
                        rotate = focusedRender.position.rotate
                        // The scale must be computed before width is overwritten, or it would
                        // always be 1.
                        val scale = focusedRender.position.width / width
                        width = focusedRender.position.width
                        height *= scale
                    }
                    val config = RenderInitConfig.CUSTOM
                    addNewRender(this, canvas, it, config)
                }
            }
        })

        vm.addDefaultTextEvent.observe(this, Observer {
            addText(it, null)
        })

        vm.addArtTextEvent.observe(this, Observer {
            // Expects a two-item list holding the TextStyle and then the TextEffectBean; any other
            // element types throw ClassCastException on these casts.
            addText(it[0] as TextStyle, it[1] as TextEffectBean)
        })

        vm.changeTextEvent.observe(this, Observer {
            canvasSurface.canvasProxy.changeTextWithoutSave(it)
        })

        vm.changeTextStyleEvent.observe(this, Observer {
            canvasSurface.canvasProxy.changeTextStyle(it)
        })

        vm.changeTextStyleWithoutSaveEvent.observe(this, Observer {
            canvasSurface.canvasProxy.changeTextStyleWithoutSave(it)
        })

        vm.changeTextEffectEvent.observe(this, Observer {
            // The pair's second value chooses changeTextEffect over its WithoutSave variant.
            if (it.second) {
                canvasSurface.canvasProxy.changeTextEffect(it.first)
            } else {
                canvasSurface.canvasProxy.changeTextEffectWithoutSave(it.first)
            }
        })

        vm.changeTextEffectColorEvent.observe(this, Observer {
            // Works on the operate render rather than the focused one. A text render without an
            // effect gets a default font-colour effect first, so that applyUiColor2Effect has
            // something to write into at the list position kept in the view model.
            val render = canvasSurface.canvasProxy.getOperateRender()
            if (render is TextRender) {
                if (render.textEffectBean == null) {
                    render.textEffectBean = TextEffectBean(TextEffectBean.FontColor(), null)
                }
                UiColor.applyUiColor2Effect(
                    it,
                    vm.mEffectColorPositionOfList,
                    render.textEffectBean
                )
                // Only redraws; no history entry is made here.
                render.invalidate()
            }
        })

        vm.cropSelectedImageStartEvent.observe(this, Observer {
            // Focus is read before focusNull clears it, because cropImage needs the original focus
            // object.
            val focus = canvasSurface.canvasProxy.getFocus()
            // Only a render focus or canvas focus can start cropping; other focus kinds are
            // ignored.
            if (focus is RenderFocus || focus is CanvasFocus) {
                canvasSurface.focusNull()
                canvasSurface.canvasProxy.cropImage(focus)
                dialogHelper.showDialog(CanvasDialogOperation(DialogType.DIALOG_TAILOR_SETTING))
            }
        })

        vm.cropSelectedImageEndEvent.observe(this, Observer {
            // cropImageEnd decides which focus comes next, and the surface then applies it.
            val nextFocus = canvasSurface.canvasProxy.cropImageEnd(it)
            canvasSurface.focusAny(nextFocus)
        })

        vm.ungroupRenderEvent.observe(this, Observer {
            val proxy = canvasSurface.canvasProxy
            // Acts only when the focused render is a group. A watermarked group can't be ungrouped
            // by a non-VIP user, so the VIP offer is shown instead of the confirmation.
            if (proxy.focusedRender is GroupRender) {
                val groupRender = proxy.focusedRender as GroupRender
                if (groupRender.groupRenderData.property.watermark && !(AccountMgr.getVipType().isVip())) {
                    ConfirmDialogFragment().setTitle(getString(R.string.group_ungroup_need_vip))
                        .setTitleGravity(Gravity.LEFT).setTitleSize(16)
                        .setOnNegativeClick(getString(R.string.cancel_text), CancelUngroupVipOfferAction)
                        .setOnConfirmClick(getString(R.string.btn_open_vip)) {
                            // The confirm buttons also close every editor dialog through
                            // DIALOG_NONE after running their action.
                            OpenVipCenterCallback(this)(it)
                            vm.operateDialogEvent.value =
                                CanvasDialogOperation(DialogType.DIALOG_NONE)
                        }.show(this)
                } else {
                    ConfirmDialogFragment().setTitle(getString(R.string.group_ungroup_title))
                        .setDescription(getString(R.string.group_ungroup_message))
                        .setOnNegativeClick(getString(R.string.cancel_text), CancelUngroupAction)
                        .setOnConfirmClick(getString(R.string.confirm_text)) {
                            UngroupCallback(proxy, this)(it)
                            vm.operateDialogEvent.value =
                                CanvasDialogOperation(DialogType.DIALOG_NONE)
                        }.show(this)
                }
            }
        })

        vm.updateRenderSidEvent.observe(this, Observer {
            updateRenderSid(it)
        })

        vm.showNewTemplateEvent.observe(this, Observer {
            // The Triple carries the watermark flag first, the tId second and the template file
            // URL third. The existing renders are cleared without history before the new template
            // loads.
            canvasSurface.canvasProxy.deleteAllRenderWithoutSave(true)
            showTemplateData(it.third, it.second, it.first)
        })

        vm.renameFileEvent.observe(this, Observer {
            // The title is set only when a template exists.
            if (mTemplateData != null) {
                mTemplateData?.title = it.toString()
            }
        })

        vm.cutoutSelectedImageEvent.observe(this, Observer {
            // Only a focused ImageRender can be cut out. The progress dialog is assigned to
            // mSmartIdentifyDialog here, before the request, because cutoutResult and
            // uploadCutoutImage dismiss it.
            val render = canvasSurface.canvasProxy.focusedRender
            if (render != null && render is ImageRender) {
                val originUrl = render.originUrl
                mSmartIdentifyDialog = SmartIdentifyDialogFragment().also {
                    it.show(
                        supportFragmentManager, "DialogFragmentSmartIdentifyBinding"
                    )
                }
                vm.cutoutSelectedImageUrl(originUrl).observe(this@DesignCanvasActivity, Observer {
                    // The render captured at request time receives the result, even if the focus
                    // has moved on by then.
                    cutoutResult(originUrl, this, render, it)
                })
            }
        })

        vm.cutoutRestoreSelectedImageEvent.observe(this, Observer {
            val render = canvasSurface.canvasProxy.focusedRender
            if (render != null && render is ImageRender) {
                // Restoring clears the cutout url and records the render's state, so the change
                // can be undone.
                render.retouchUrl = ""
                render.saveState()
                refreshMenu()
            }
        })

    }

    /**
     * Builds a render from data. A null result only shows an error toast; otherwise the render is
     * added without history and focused, so the editing menu opens on it.
     */
    private fun addNewRender(
        activity: DesignCanvasActivity,
        canvas: ICanvasProxy,
        it: ElementRenderData<*>,
        config: RenderInitConfig
    ) {
        RenderFactory.createRenderFromData(it, config).also { render ->
            if (render == null) {
                ToastUtils.show(R.string.error_material)
                return@also
            }
            canvas.addRenderWithoutSave(render)
            activity.canvasSurface.focusRender(render)
        }
    }

    /**
     * Assigned only in the cutout handler; the two methods that dismiss it are reached only from
     * that handler's request.
     */
    private lateinit var mSmartIdentifyDialog: SmartIdentifyDialogFragment
    /**
     * On success, decodes the base64 PNG from the result into a bitmap and uploads it under a name
     * derived from the original URL. On failure, it closes the progress dialog, then shows the
     * server message to VIP users and a VIP offer to everyone else.
     */
    private fun cutoutResult(
        originUrl: String,
        activity: DesignCanvasActivity,
        render: ElementRender<*>,
        it: BaseResultData<*>
    ) {
        if (it.isSuccess) {
            // originUrl must contain a dot; e.g. a/b/img.jpg becomes a/b/img_cutout.png.
            val prefix = originUrl.substring(0, originUrl.lastIndexOf("."))
            val filename = "${prefix}_cutout.png"
            // The image is wrapped as a data URL so that SVGAndroidRenderer can decode it; the !!
            // requires the decode to produce a bitmap.
            val drawable = SVGAndroidRenderer.checkForImageDataURL(
                "data:image/png;base64,${it.data}"
            )
            activity.uploadCutoutImage((render as ImageRender), filename, drawable!!)
            SensorsTrackUtils.laiivaMatting()
        } else {
            mSmartIdentifyDialog.dismiss()
            if (AccountMgr.isVip()) {//是vip而且返回错误直接显示错误信息
                ToastUtils.showCenter(it.msg.toString())
            } else {//非vip返回错误显示对应信息，然后提示开通vip
                ConfirmDialogFragment().setTitle(getString(R.string.cutout_count_over_title))
                    .setDescription(it.msg).setOnNegativeClick(getString(R.string.btn_cancel), CancelCutoutVipOfferAction)
                    .setOnConfirmClick(getString(R.string.btn_open_vip)) {
                        vm.operateDialogEvent.value = CanvasDialogOperation(
                            DialogType.DIALOG_NONE
                        )
                        StartVipCenterAction(activity)(it)
                    }.show(activity)
            }
        }
    }

    /**
     * Writes the cutout to the local cache first and uploads it only when a non-empty file exists.
     * After a successful upload, the file is renamed to the cache path of the server's filename,
     * so lookups by the new URL find it locally. The progress dialog is dismissed in every outcome
     * the code handles.
     */
    private fun uploadCutoutImage(
        imageRender: ImageRender, cutoutUrl: String, bitmap: Bitmap
    ) {
        //先保存到本地
        val localFile =
            File(CacheManager.getFileLocalFilePath(cutoutUrl, "3000"))
        ImageUtils.saveToFileSync(bitmap, localFile)
        //然后上传到服务器
        if (localFile.exists() && localFile.length() > 0) {
            vm.uploadFile(localFile, "image/png").observe(this, Observer {
                if (it.isSuccess) {
                    it.data?.filename?.let { newUrl ->
                        val newLocalPath = CacheManager.getFileLocalFilePath(newUrl, "3000")
                        localFile.renameTo(File(newLocalPath))
                        SensorsTrackUtils.laiivaUploadFile(newLocalPath)
                        //替换抠图属性
                        imageRender.retouchUrl = newUrl
                        // Setting retouchUrl and then saving the render's state makes the cutout
                        // undoable; the refreshed menu then reflects it.
                        imageRender.saveState()
                        refreshMenu()
                    }
                }
                mSmartIdentifyDialog.dismiss()
            })
        } else {
            mSmartIdentifyDialog.dismiss()
        }
    }

    private fun initListener() {
        // After undo or redo the focus may be gone; the render menu is hidden in that case so that
        // it doesn't point at a missing render.
        binding.ivToolRevert.setOnClickListener {
            canvasSurface.undo()
            if (canvasSurface.canvasProxy.focusedRender == null) {
                dialogHelper.hideRenderMenu()
            }
        }
        binding.ivToolRedo.setOnClickListener {
            canvasSurface.redo()
            if (canvasSurface.canvasProxy.focusedRender == null) {
                dialogHelper.hideRenderMenu()
            }
        }
        binding.ivCanvasToolBack.setOnClickListener {
            finish()
        }
        // Saving needs an active network and a login. After a successful save the export picker opens.
        binding.ivToolDownload.setOnClickListener {
            if (!NetWorkUtils.isActiveNetwork()) {
                ToastUtils.show(R.string.network_disable)
                return@setOnClickListener
            }
            if (AccountUtils.hasLogin()) {
                if (mIsSavingData) {
                    ToastUtils.show(R.string.is_another_save_taskruning)
                } else {
                    // SaveCanvasDataAction runs once the template is saved and opens the export
                    // type picker.
                    autoSaveCanvasData(SaveCanvasDataAction(this))
                }
            } else {
                Intent(this, LoginActivity::class.java).apply {
                    // The startActivity overload with an options bundle exists from API 16, hence
                    // the version check.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        startActivity(this, null)
                    } else {
                        startActivity(this)
                    }
                }
            }
        }
        binding.ivToolMore.setOnClickListener {
            // Marks the settings as touched so that finish saves; the template is saved in the
            // background, and the reference-line dialog receives the current title and id.
            mHasUpdateMoreSetting = true
            autoSaveCanvasData(MoreSettingsSavedAction)
            vm.operateDialogEvent.value =
                CanvasDialogOperation(DialogType.DIALOG_REFERENCE_LINE, Bundle().apply {
                    putString("template_title", mTemplateData?.title)
                    putString("template_id", mTemplateData?.id)
                })
        }
        binding.flToolLayer.setOnClickListener {
            vm.operateDialogEvent.value = CanvasDialogOperation(DialogType.DIALOG_LAYER_OPERATE)
        }
        binding.flToolCopy.setOnClickListener {
            copySelectedElement()
        }
        binding.flToolDelete.setOnClickListener {
            // Deletes the focused render and then closes every open dialog.
            deleteSelectedElement()
            vm.operateDialogEvent.value = CanvasDialogOperation(DialogType.DIALOG_NONE)
        }

        binding.ivCanvasToolVipIcon.setOnClickListener {
            Intent(this, VIPCenterActivity::class.java).apply {
                // Tags the intent with the canvas page-source extra before the VIP center starts.
                CanvasWatermarkIntent(this)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    startActivity(this, null)
                } else {
                    startActivity(this)
                }
            }
        }

        LiveEventBus.get(
            LiveEventBusConfig.FOREGROUND_BACKGROUND, Boolean::class.java
        ).observe(
            this, Observer {
                // true means the app came back to the foreground: the edit timer restarts and the
                // surface resumes. false pauses the surface, records the edit duration and edit
                // time, then saves.
                if (it) {
                    vm.mInitTime = Date().time
                    canvasSurface.onAppBackground(false)
                } else {
                    canvasSurface.onAppBackground(true)
                    SensorsTrackUtils.laiivaQuitEdit(vm.getSingleEditDuration(), "后台运行")
                    vm.updateEditTimeByDB(mTemplateData?.id)
                    autoSaveCanvasData(BackgroundSavedAction)
                }
            }
        )
    }

    /**
     * Saving to the gallery needs WRITE_EXTERNAL_STORAGE. A denial clears mIsSavingData, since
     * saveCanvas never runs. Non-gallery saves skip the permission request.
     */
    fun saveCanvasToImage(
        isSaveToGallery: Boolean,
        isPngType: Boolean = true,
        success: (String) -> Unit
    ) {
        if (isSaveToGallery) {
            requestPermissionX(
                {
                    saveCanvas(isSaveToGallery, isPngType, success)
                },
                {
                    mIsSavingData = false
                },
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        } else {
            saveCanvas(isSaveToGallery, isPngType, success)
        }
    }

    /**
     * Raises the saving flag for the length of the view model's render. The flag is lowered before
     * the caller's callback receives the resulting string.
     */
    private fun saveCanvas(
        isSaveToGallery: Boolean,
        isPngType: Boolean = true,
        success: (String) -> Unit
    ) {
        mIsSavingData = true
        vm.saveCanvasToImage(isSaveToGallery, canvasSurface, isPngType) {
            mIsSavingData = false
            success(it)
        }
    }

    /**
     * Before the image and template are saved, each chart whose style exists but has no data URL
     * is serialized to JSON, keyed by render id, and uploaded on the IO dispatcher.
     * SaveTemplateCallback then runs, and once the template is saved it clears mIsSavingData and
     * calls success.
     */
    private fun autoSaveCanvasData(success: () -> Unit) {
        // GlobalScope is not tied to the activity lifecycle, so this save keeps running after
        // finish(). It runs on the main thread, starting at once when called from there.
        GlobalScope.launch(Dispatchers.Main.immediate) {
            val chartList = canvasSurface.indexedRenders.mapNotNull { render ->
                render as? ChartRender
            }.filter { render ->
                (render.privData.chartDataUrl.isNullOrBlank() && render.privData.chartStyle != null)
            }
            // Skipped when no chart needs uploading, so the save starts at once.
            if (chartList.isNotEmpty()) {
                val jsonMap = hashMapOf<String, String>()
                val chartMap = hashMapOf<String, ChartRender>()
                val gson = Gson()
                chartList.forEach { chartRender ->
                    val chartStyle = chartRender.privData.chartStyle ?: return@forEach
                    chartMap[chartRender.id] = chartRender
                    jsonMap[chartRender.id] = gson.toJson(chartStyle)
                }
                withContext(Dispatchers.IO) {
                    uploadChartData(this@DesignCanvasActivity, jsonMap, chartMap)
                }
            }
            // Passing false skips the storage permission, so background and finish-time saves
            // never prompt.
            saveCanvasToImage(false, success = SaveTemplateCallback(this@DesignCanvasActivity) {
                mIsSavingData = false
                success()
            })
        }
    }

    /**
     * Watches the content container to spot the soft keyboard. The first layout records the usable
     * height. Later layouts where the height shrinks or grows by more than mSoftKeyboardMinHeight
     * refit focus mode to the height left above the visible dialog. E.g. 2000 px shrinking to 1200
     * px with a 300 px threshold and a 400 px dialog gives an 800 px visible rect.
     */
    private fun initContainerView() {
        binding.designCanvasContent.addOnLayoutChangeListener(object :
            View.OnLayoutChangeListener {
            // Per-listener memory of the last usable height; -1 means no layout has been measured
            // yet.
            var lastHeight: Int = -1
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                if (lastHeight < 0) {
                    lastHeight = v.height - v.paddingTop - v.paddingBottom
                } else if (oldBottom != 0 && bottom != 0) {
                    //当前可用高度
                    val height = v.height - v.paddingTop - v.paddingBottom
                    //软键盘弹起或者收起
                    if (lastHeight - height > mSoftKeyboardMinHeight) {
                        val visibleHeight = height - dialogHelper.getMVisibleDialogHeight()
                        val visualRect = RectF(
                            0.toFloat(),
                            0.toFloat(),
                            binding.root.width.toFloat(),
                            visibleHeight.toFloat()
                        )
                        updateFocusMode(visualRect)
                    } else if (height - lastHeight > mSoftKeyboardMinHeight) {
                        val visibleHeight = height - dialogHelper.getMVisibleDialogHeight()
                        val visualRect = RectF(
                            0.toFloat(),
                            0.toFloat(),
                            binding.root.width.toFloat(),
                            visibleHeight.toFloat()
                        )
                        updateFocusMode(visualRect)
                    }

                    //记录已知高度
                    lastHeight = height
                }
            }
        })
    }

    /**
     * Creates the surface and connects it to the dialog helper, to history change notifications
     * and to gesture callbacks. The shared globalViewGroup is static and is cleared in onDestroy.
     * Undo and redo start disabled until the history reports a change.
     */
    private fun initCanvas() {
        canvasSurface = CanvasSurface(this)
        CanvasSurface.globalViewGroup = binding.designMainCanvas
        canvasSurface.setDialogManager(dialogHelper)
        canvasSurface.setHistoryStateChangeListener(object : RendersManager.OnStateChangeListener {
            override fun onStateChanged() {
                // History changes may be reported off the main thread, so the button states are
                // updated on the main dispatcher.
                lifecycleScope.launch(Dispatchers.Main) {
                    binding.ivToolRedo.isEnabled = canvasSurface.canRedo()
                    binding.ivToolRevert.isEnabled = canvasSurface.canUndo()
                }
            }
        })

        canvasSurface.setOnCanvasActionListener(object : OnCanvasActionListener {
            override fun onDoubleTapRender(render: Render) {
                if (render is TextRender) {
                    vm.operateDialogEvent.value =
                        CanvasDialogOperation(DialogType.DIALOG_TEXT_ADD_TEXT)
                }
            }

            override fun onLongPressRender(render: Render, x: Float, y: Float) {
                (render.renderData as? ElementRenderData<*>)?.let {
                    val activity = this@DesignCanvasActivity
                    //图片类型判断
                    val bType = it.property.bType.toApiMaterialType()
                    //素材sid
                    val sid = it.property.materialSid
                    if (bType != null && !sid.isNullOrBlank()) {
                        //弹窗
                        showAddFavorPopup(activity, x, y, bType, sid)
                    }
                }
            }


            override fun onShowMoreMenu(x: Float, y: Float) {
                val activity = this@DesignCanvasActivity
                val popupWindow = PopupWindow(activity)
                val contentView =
                    LayoutInflater.from(activity).inflate(
                        R.layout.layout_render_more_popup, null
                    )
                val anchor = canvasSurface

                popupWindow.apply {
                    isOutsideTouchable = true
                    isFocusable = true
                    this.contentView = contentView
                    setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    // The popup appears 20 dp right of the touch point and 22 dp above it.
                    showAtLocation(
                        anchor, Gravity.LEFT or Gravity.TOP,
                        (x.toInt() + 20.dp2PxInt),
                        (y.toInt() - 22.dp2PxInt)
                    )
                }

                contentView.findViewById<View>(R.id.clip_horizontal).setOnClickListener {
                    activity.canvasSurface.canvasProxy.flipRenderHorizontal()
                    // Unlike the event-driven flips, these also record a history state.
                    activity.canvasSurface.saveState()
                }

                contentView.findViewById<View>(R.id.clip_vertical).setOnClickListener {
                    activity.canvasSurface.canvasProxy.flipRenderVertical()
                    activity.canvasSurface.saveState()
                }
            }
        })
        binding.ivToolRedo.isEnabled = false
        binding.ivToolRevert.isEnabled = false

        val rootView = window.decorView
        // AfterMeasuredListener is attached to the decor view, so it runs after the global layout
        // has measured the window.
        rootView.viewTreeObserver.addOnGlobalLayoutListener(AfterMeasuredListener(rootView, this))
    }

    fun showFloatTools(isVisible: Boolean) {
        if (isVisible) {
            binding.llCanvasFloatTools.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the tools' space in the layout, so nothing below
            // shifts.
            binding.llCanvasFloatTools.visibility = View.INVISIBLE
        }
    }

    private fun initOperationList() {
        // 获取要显示的菜单
        MaterialTypeRecyclerView(this).initData(materialTypeBeans)
        val adapter = MaterialOperationTypeAdapter(materialTypeBeans)
        val manager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.rvMaterialTypes.apply {
            initListener(this@DesignCanvasActivity)
            layoutManager = manager
            this.adapter = adapter
        }
        //设置item的点击事件
        adapter.setOnItemClickListener { _, _, position ->
            adapter.setSelectItem(position)
            // Forwards the tapped item's type text to the recycler view, which the initListener
            // call above wired to this activity.
            binding.rvMaterialTypes.onClick(materialTypeBeans[position].materialTypeText)
        }

        GuideViewManager.showCanvasGuideMask(this, binding.rvMaterialTypes, 0)
    }

    //添加色彩放大镜
    private fun addColorMagnifierView() {
        // Shows the magnifier over a fresh bitmap of the canvas; the !! requires getCanvasBitmap
        // to return a bitmap.
        binding.colorMagnifierView.apply {
            visibility = View.VISIBLE
            setCanvasBitmap(this@DesignCanvasActivity.getCanvasBitmap()!!)
            invalidate()
        }
    }

    private fun removeColorMagnifierView() {
        binding.colorMagnifierView.apply {
            visibility = View.GONE
        }
    }

    private fun getCanvasBitmap(): Bitmap? {
        return canvasSurface.getCanvasBitmap()
    }

    /**
     * Shows a favourite bubble shifted left by half of 82 dp and 45 dp above the press point. A
     * tap adds the material for a logged-in user and opens login otherwise. The popup is dismissed
     * at once, without waiting for the response.
     */
    private fun showAddFavorPopup(
        activity: DesignCanvasActivity,
        x: Float,
        y: Float,
        type: Int,
        sid: String
    ) {
        val popupWindow = PopupWindow(activity)
        val contentView =
            LayoutInflater.from(activity).inflate(R.layout.popup_collect_layout, null)

        contentView.findViewById<TextView>(R.id.tv_collect)
            .apply {
                text = activity.getStr(R.string.click_collect)
                background = getResDrawable(R.mipmap.ic_window_collect)
            }

        val anchor = canvasSurface
        popupWindow.apply {
            isOutsideTouchable = true
            isFocusable = true
            this.contentView = contentView
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            showAtLocation(
                anchor,
                Gravity.LEFT or Gravity.TOP,
                (x - 82.dp2px / 2).toInt(),
                (y - 45.dp2px).toInt()
            )
        }

        //点击收藏
        contentView.setOnClickListener {
            if (AccountUtils.hasLogin()) {
                // On success the sid is posted so that favourite lists refresh, and a toast
                // confirms; on failure the server message is shown when there is one.
                vm.setFavorites(type, sid).observe(activity, Observer {
                    if (it.isSuccess) {
                        //发送通知刷新收藏列表
                        LiveEventBus.get<String>("update_material_favorite_list")
                            .post(sid)
                        ToastUtils.show(R.string.collect_success_material)
                    } else {
                        //弹出提示
                        it.msg?.let { it1 ->
                            ToastUtils.show(it1)
                        }
                    }
                })
            } else {
                Intent(activity, LoginActivity::class.java).apply {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        activity.startActivity(this, null)
                    } else {
                        activity.startActivity(this)
                    }
                }
            }
            popupWindow.dismiss()
        }
    }

    /**
     * A focused text render is restyled in place without history; otherwise a new text render with
     * the default text is added.
     */
    private fun addText(textStyle: TextStyle, textEffectBean: TextEffectBean?) {
        val canvasSurface = canvasSurface
        if (canvasSurface.canvasProxy.isFocusedRender(TextRender::class.java)) {
            canvasSurface.canvasProxy.changeTextFromTemplateWithoutSave(textStyle, textEffectBean)
        } else {
            canvasSurface.addTextRender(getString(R.string.textrender_default_text), textStyle, textEffectBean)
        }
    }

    private fun addImage(imageUrl: String) {
    }

    private fun addPhoto(imageUrl: String) {
    }

    /**
     * Same replace-or-add rule as for text: a focused ShapeRender gets the new SVG and a refreshed
     * menu, and any other focus leads to a new shape render.
     */
    private fun addShapeElement(svgUrl: String) {
        val canvasSurface = canvasSurface
        if (canvasSurface.canvasProxy.isFocusedRender(ShapeRender::class.java)) {
            canvasSurface.canvasProxy.changeShapeElementWithoutSave(svgUrl)
            refreshMenu()
        } else {
            canvasSurface.addShapeRender(svgUrl)
        }
    }

    private fun addIconElement(svgUrl: String) {
        val canvasSurface = canvasSurface
        if (canvasSurface.canvasProxy.isFocusedRender(IconRender::class.java)) {
            canvasSurface.canvasProxy.changeIconElementWithoutSave(svgUrl)
            refreshMenu()
        } else {
            canvasSurface.addIconRender(svgUrl)
        }
    }

    /**
     * A focused render whose exact class matches the new file's type is swapped in place. Any
     * other focused render is deleted and a new GIF or Lottie render is added, so an unrelated
     * selection is replaced rather than kept.
     */
    private fun addDynamicElement(fileUrl: String) {
        val addRenderType = FileType.getFileType(fileUrl)
        val focusRender = canvasSurface.canvasProxy.focusedRender
        if (isNeedChangeElement(addRenderType, focusRender)) {
            canvasSurface.canvasProxy.changeDynamicElementWithoutSave(fileUrl)
        } else {
            if (focusRender != null) {
                canvasSurface.canvasProxy.deleteRenderWithoutSave(focusRender)
            }
            canvasSurface.addGifOrLottieRender(fileUrl)
        }
    }

    private fun addChartElement(chartDataUrl: String, chartData: ChartStyle) {
        val canvasSurface = canvasSurface
        // A focused chart takes the new URL and data; otherwise a new chart render is added.
        if (canvasSurface.canvasProxy.isFocusedRender(ChartRender::class.java)) {
            canvasSurface.canvasProxy.changeChartDataWithoutSave(chartDataUrl, chartData)
        } else {
            canvasSurface.addChartRender(chartDataUrl, chartData)
        }
    }

    private fun updateRenderSid(sid: String) {
        canvasSurface.canvasProxy.changeRenderSid(sid)
    }

    private fun copySelectedElement() {
        // Copies without history and then records one state, so a single undo removes the copy.
        canvasSurface.canvasProxy.copyFocusedRenderWithoutSave()
        canvasSurface.saveState()
    }

    private fun deleteSelectedElement() {
        canvasSurface.canvasProxy.deleteRender()
    }

    override fun initData() {
    }

    override fun isLightStyleStatusBar(): Boolean {
        return false
    }

    /**
     * Request code 1000 with RESULT_OK and a non-empty image_path adds that image; other results
     * are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (1000 == requestCode && RESULT_OK == resultCode) {
            val path = data?.getStringExtra("image_path")
            if (path.isNullOrEmpty()) {
                return
            }
            addImage(path)
        }
    }

    /**
     * Back first closes editor UI. When the render menu is showing, focus is cleared before
     * popping so that the selection goes with the menu. Only with no dialog or menu left does the
     * activity handle back normally.
     */
    override fun onBackPressed() {
        if (dialogHelper.isAnyDialogOrMenuShow()) {
            if (dialogHelper.isRenderMenuShow()) {
                canvasSurface.focusNull()
                dialogHelper.popBackStack()
            } else {
                dialogHelper.popBackStack()
            }
        } else {
            super.onBackPressed()
        }
    }

    private fun addLine(json: String) {
        val canvasSurface = canvasSurface
        if (canvasSurface.canvasProxy.isFocusedRender(LineRender::class.java)) {
            canvasSurface.canvasProxy.changeLine(json)
            refreshMenu()
        } else {
            // With no focused line, a new line render is built from the JSON.
            canvasSurface.addLineRender(json)
        }
    }

    fun currentColor(type: Int): Int {
        // White is returned when the type is unknown, when the operate render is of the wrong
        // kind, or when the background has no pure colour.
        var value = Color.WHITE
        val operateRender = canvasSurface.canvasProxy.getOperateRender()
        // 1: 画布背景, 2: 线条, 3/4: 文字, 5: 形状边框, 6: 形状填充
        when (type) {
            1 -> {
                canvasSurface.getCanvasBgData().uiColor.pureColor?.let {
                    value = it
                }
            }
            2 -> {
                (operateRender as? LineRender)?.let {
                    // parseColor throws IllegalArgumentException when the line's fill isn't a
                    // colour string it accepts.
                    value = Color.parseColor(it.privData.lineStyle.fill)
                }
            }
            3, 4 -> {
                if (operateRender is TextRender) {
                    value = operateRender.textColor
                }
            }
            5 -> {
                if (operateRender is ShapeRender) {
                    value = operateRender.mBorderColor
                }
            }
            6 -> {
                if (operateRender is ShapeRender) {
                    value = operateRender.mFillColor
                }
            }
        }
        return value
    }

    /**
     * Hides the toolbar (INVISIBLE, so the layout keeps its space) and passes the canvas the area
     * above the dialog. E.g. a 2000 px root with 100 px of padding and an 800 px dialog leaves
     * 1100 px.
     */
    fun enterFocusMode(dialogHeight: Int) {
        binding.flCanvasToolbar.visibility = View.INVISIBLE
        val viewHeight = binding.root.height - binding.root.paddingBottom - binding.root.paddingTop
        val visualHeight = viewHeight - dialogHeight
        val visualRect = RectF(
            0.toFloat(),
            0.toFloat(),
            binding.root.width.toFloat(),
            visualHeight.toFloat()
        )
        canvasSurface.canvasProxy.enterFocusMode(visualRect)
    }

    fun updateFocusMode(visualRect: RectF) {
        // Only refits when already in focus mode, by exiting and re-entering with the new rect;
        // otherwise the keyboard change is ignored.
        if (canvasSurface.getEditMode() == CanvasEditMode.MODE_FOCUS) {
            canvasSurface.canvasProxy.exitFocusMode()
            canvasSurface.canvasProxy.enterFocusMode(visualRect)
        }
    }

    fun exitFocusMode() {
        binding.flCanvasToolbar.visibility = View.VISIBLE
        canvasSurface.canvasProxy.exitFocusMode()
    }

    fun enterAdvanceEditMode() {
        binding.flCanvasToolbar.visibility = View.INVISIBLE
    }

    fun exitAdvanceEditMode() {
        binding.flCanvasToolbar.visibility = View.VISIBLE
    }

    override fun isLightStyleNavigation(): Boolean {
        return true
    }

    override fun isTranslucent(): Boolean {
        return true
    }

    override fun getViewBinding(): ActivityDesignCanvasBinding {
        return ActivityDesignCanvasBinding.inflate(layoutInflater)
    }

    /**
     * True only when the new file's type code and the focused render's exact class appear together
     * in the table, so subclasses don't match. E.g. 3005 with a focused GifRender gives true, and
     * 3005 with a LottieRender gives false. No focus always gives false.
     */
    private fun isNeedChangeElement(addRenderType: String?, focusRender: Render?): Boolean {
        if (focusRender == null) {
            return false
        }
        val addRenders: List<Pair<String, Class<*>>> = listOf(
            Pair("3005", MyGifRender::class.java),
            Pair("3005", GifRender::class.java),
            Pair("3006", LottieRender::class.java),
            Pair("3000", ImageRender::class.java),
            Pair("3007", VideoRender::class.java)
        )
        for (item in addRenders) {
            if (item.first == addRenderType && item.second == focusRender.javaClass) {
                return true
            }
        }
        return false
    }



    /**
     * Personal, education and business VIP types get their own logos; any other type shows the
     * normal icon.
     */
    private fun initVipView() {
        val vipType = canvasSurface.vipType
        binding.ivCanvasToolVipIcon.setImageResource(
            when (vipType) {
                VipType.PERSON_VIP -> R.mipmap.ic_vip_logo_personal//个人版
                VipType.EDUCATION_VIP -> R.mipmap.ic_vip_logo_edu//教育版
                VipType.BUSINESS_VIP -> R.mipmap.ic_vip_logo_business//商业版
                else -> R.mipmap.d_ic_vip_logo_normal_canvas
            }
        )
    }

    private fun updateVip() {
        // Called from onResume, so a VIP bought in the VIP center shows up on return.
        canvasSurface.vipType = AccountMgr.getVipType()
        initVipView()
    }

    override fun onResume() {
        super.onResume()
        updateVip()
    }

    /**
     * Cancels the timer and releases the surface, then clears the static view group and the shared
     * resource cache.
     */
    override fun onDestroy() {
        super.onDestroy()
        mAutoSaveTimer?.cancel()
        canvasSurface.release()
        CanvasSurface.globalViewGroup = null
        ResourceManager.getInstance().clearResourceCache()
    }

    override fun finish() {
        // Records the quit with the view model's back type and updates the edit time before
        // deciding whether to save.
        SensorsTrackUtils.laiivaQuitEdit(vm.getSingleEditDuration(), vm.mBackType)
        //更新作品编辑时间
        vm.updateEditTimeByDB(mTemplateData?.id)
        // Saves only when the history holds more than the initial state or the settings were
        // changed. The save runs in GlobalScope and continues after super.finish, and posts the
        // template id as a changed draft once it completes.
        if (canvasSurface.getSaveStateSize() > 1 || mHasUpdateMoreSetting) {
            autoSaveCanvasData {
                mTemplateData?.id?.let {
                    //发送作品修改
                    LiveEventBus.get<String>(LiveEventBusConfig.UPLOAD_DESIGN_DRAFT).post(it)
                }
            }
        }
        super.finish()
    }

    /**
     * Builds a preview of another canvas size without keeping it. The canvas is resized, a bitmap
     * is captured on the IO dispatcher and handed to the callback, and restoreToCurrent then
     * returns the canvas to the current history state. The coroutine waits until the activity is
     * resumed.
     */
    fun previewChangeCanvasSize(
        adjustRenders: Boolean,
        size: Size,
        onGetPreview: (Bitmap?) -> Unit
    ) {
        //切换画布尺寸
        lifecycleScope.launchWhenResumed {
            canvasSurface.changeCanvasSize(size.width, size.height, adjustRenders)
            var bitmap: Bitmap? = null
            withContext(Dispatchers.IO) {
                bitmap = canvasSurface.getCanvasBitmap()
            }
            onGetPreview(bitmap)
            canvasSurface.restoreToCurrent()
        }
    }


}
