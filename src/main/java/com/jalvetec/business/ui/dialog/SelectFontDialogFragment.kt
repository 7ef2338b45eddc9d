/*
 * Shows a paged, pull-to-refresh list of fonts in a translucent dialog and lets the user download
 * one and apply it to the text style passed in through arguments. initView wires the refresh and
 * load-more listeners, then initData reads the TextStyle, previews its current font and loads page
 * one. getFontList appends each successful page to the mFontBeans list that the adapter displays.
 * Tapping a row downloads that font file; on success the preview updates and the edited TextStyle
 * is posted to the shared canvas view model. Dismissing posts a DIALOG_TEXT_CHANGE_STYLE operation
 * to that same view model.
 */
package com.jalvetec.business.ui.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalvetec.business.canvas.render.data.FontStyle
import com.jalvetec.business.canvas.render.data.TextStyle
import com.jalvetec.business.databinding.DialogFragmentSelectFontBinding
import com.jalvetec.business.model.TextFontBean
import com.jalvetec.business.ui.activity.DesignCanvasViewModel
import com.jalvetec.business.ui.adapter.SelectFontAdapter
import com.jalvetec.business.ui.common.CanvasDialogOperation
import com.jalvetec.business.ui.common.DialogType
import com.jalvetec.business.ui.view.TextTypeView
import com.jalvetec.business.ui.viewmodel.SelectFontViewModel
import com.jalvetec.laihuacommon.base.BaseTranslucentDialogFragment
import com.jalvetec.laihuapublic.utils.ToastUtils
import com.jalvetec.modulecache.DownloadCallback
import com.jalvetec.modulecache.manager.FileLoadManager
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SelectFontDialogFragment : BaseTranslucentDialogFragment<DialogFragmentSelectFontBinding> {


    private var mNowFontId: Int by Delegates.notNull()
    private lateinit var mViewModel: SelectFontViewModel
    /**
     * The adapter is built on this same list instance, so rows added or cleared here appear once a
     * notify call runs.
     */
    internal var mFontBeans = ArrayList<TextFontBean>()
    internal var mSelectFontAdapter: SelectFontAdapter?=null
    private lateinit var mNowUsedFont: TextTypeView
    internal var mTextStyle: TextStyle? = null
    /**
     * Resolved by Koin from the host activity, so events posted here reach any other screen
     * sharing that view model.
     */
    internal val canvasVm: DesignCanvasViewModel by sharedViewModel()

    constructor() : super()

    private constructor(fontId: Int) : super() {
        mNowFontId = fontId
    }

    companion object{
        private const val BUNDLE_KEY_TEXT_STYLE = "style"
        const val SELECT_FONT_DIALOG_FRAGMENT = "SelectFontDialogFragment"
        /**
         * The style travels in the arguments Bundle; initData reads it back with the same key.
         */
        fun newDialogFragment(textStyle: TextStyle) : SelectFontDialogFragment{
            val fragment = SelectFontDialogFragment()
            val bundle = Bundle().apply {
                putParcelable(BUNDLE_KEY_TEXT_STYLE,textStyle )
            }
            fragment.arguments = bundle
            return fragment
        }

    }

    override fun getViewBinding(inflater: LayoutInflater): DialogFragmentSelectFontBinding {
        return DialogFragmentSelectFontBinding.inflate(layoutInflater)
    }


    override fun initView() {

        mNowUsedFont = binding.tvNowUsedFont
        // The context must be a ViewModelStoreOwner or this cast throws; the paging state pIndex
        // and isRefresh lives in this view model.
        mViewModel = ViewModelProvider(context as ViewModelStoreOwner).get(SelectFontViewModel::class.java)
        binding.srFontRefresh.setOnRefreshListener {
            // A refresh restarts at page 1 and marks the next result to replace the list rather
            // than extend it.
            mViewModel.pIndex = 1
            mViewModel.isRefresh = true
            getFontList()
        }
        binding.srFontRefresh.setOnLoadMoreListener {
            // Load-more keeps pIndex as is, because it already points at the next unfetched page.
            mViewModel.isRefresh = false
            getFontList()
        }
        initData()
        setOnClick()
    }

    private fun initData() {
        mTextStyle = arguments?.getParcelable(BUNDLE_KEY_TEXT_STYLE)
        // Previews the font the text already uses before the list arrives; a style without a
        // fontStyle skips this.
        mTextStyle?.fontStyle?.run {
            setFontStyle(this.fontName, this.fontUrl)
        }
        mViewModel.pIndex = 1
        getFontList()
    }

    private fun getFontList(){
        // Observes the LiveData that getFontList returns for the current pIndex, bound to the view
        // lifecycle.
        mViewModel.getFontList().observe(viewLifecycleOwner) {
            if (it.isSuccess) {
                if (mViewModel.isRefresh) mFontBeans.clear()
                // pIndex advances only when a page has rows, so an empty page makes the next
                // load-more ask for the same page again. Example: after pages 1 and 2 load, pIndex
                // is 3.
                if ((it.data?.size ?: 0) > 0) {
                    mFontBeans.addAll(it.data!!)
                    mViewModel.pIndex += 1
                }
                // The adapter is created on the first successful result, wrapping the already
                // filled list; later results only notify it.
                if (null == mSelectFontAdapter) {
                    initRecyclerView()
                } else {
                    mSelectFontAdapter?.notifyDataSetChanged()
                }
            }
            // Runs whether or not the request succeeded, so the refresh or load-more indicator
            // always stops.
            if (binding.srFontRefresh.isRefreshing) binding.srFontRefresh.finishRefresh()
            if (binding.srFontRefresh.isLoading) binding.srFontRefresh.finishLoadMore()
        }
    }


    private fun initRecyclerView() {
        mSelectFontAdapter = SelectFontAdapter(mFontBeans)
        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false)
        with(binding.rvFont) {
            layoutManager = linearLayoutManager
            adapter = mSelectFontAdapter
        }
        mSelectFontAdapter?.setOnItemClickListener { adapter, view, i ->
            val fontId = mFontBeans[i].id
            val fontUrl = mFontBeans[i].url
            val fontName = mFontBeans[i].title
            // Only a font not yet on disk is flagged as downloading and highlighted; downloadFile
            // is called in both cases.
            if (mSelectFontAdapter?.isDownloaded(fontUrl) == false) {
                mFontBeans[i].isDownloading = true
                mSelectFontAdapter?.setSelectItem(i)
            }
            FileLoadManager().downloadFile("111", fontUrl, "3003", object:DownloadCallback {
                override fun onLoading(count:Int, current:Int) {

                }

                override fun onError(error:String) {
                    // Callbacks may arrive off the main thread, so the row and toast updates are
                    // moved to Dispatchers.Main.
                    CoroutineScope(Dispatchers.Main).launch {
                        // Clears the downloading flag and redraws row i so its progress state
                        // disappears, then shows a failure toast.
                        mFontBeans[i].isDownloading = false
                        mSelectFontAdapter?.notifyItemChanged(i)
                        ToastUtils.show("下载失败")

                    }
                }
                override fun onComplete(allSuccess: Boolean) {
                    CoroutineScope(Dispatchers.Main).launch {
                        // If allSuccess is false, no row is redrawn here and the text style is
                        // left unchanged.
                        if (allSuccess) {
                            mSelectFontAdapter?.notifyItemChanged(i)
                            setFontStyle(fontName, fontUrl)

                            // Apply the downloaded font to the selected text on the canvas
                            mTextStyle?.run {
                                // Builds the FontStyle from the tapped row's id, title and url
                                // captured before the download started.
                                fontStyle =   FontStyle(fontId, fontName, fontUrl)
                                canvasVm.changeTextStyleEvent.value = this
                            }
                        }
                    }
                }
            })
        }
    }

    private fun setOnClick() {
        binding.pickUp.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Sets the preview text to the font name and passes the URL to trySetContent; a null URL
     * leaves the preview's content as it was.
     */
    internal fun setFontStyle(text:String?, fontUrl:String?) {
        mNowUsedFont.text = text
        fontUrl?.run {
            mNowUsedFont.trySetContent(this)
        }
    }

    override fun isPassEvent(): Boolean {
        return false
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the base dismissal so the canvas receives the operation once the dialog is
        // gone.
        canvasVm.operateDialogEvent.value = CanvasDialogOperation(DialogType.DIALOG_TEXT_CHANGE_STYLE)
    }
}
