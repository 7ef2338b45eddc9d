/*
 * Shows a dialog that lists image filters and reports the chosen filter to the caller through
 * onChangeFilter. A no-filter item is added first, and MaterialViewModel.getFilterList appends the
 * fetched items after it. Picking a fetched item parses its JSON description into ImageFilterData
 * and builds a new mCurrentFilterBean with strength 0.5. That pick also becomes the base that the
 * strength bar scales from. Later user moves of the bar rewrite mCurrentFilterBean in place and
 * report it again. initView must run initViewModel before initData, and initRecyclerView creates
 * the adapter that the list observer selects through.
 */
package com.jalvetec.business.ui.dialog

import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar
import androidx.core.math.MathUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.jalvetec.business.R
import com.jalvetec.business.canvas.render.data.ImageFilterData
import com.jalvetec.business.databinding.DialogFragmentFilterBinding
import com.jalvetec.business.listener.impl.OnSeekBarChangeListenerImpl
import com.jalvetec.business.model.FilterBean
import com.jalvetec.business.model.ImageFilterBean
import com.jalvetec.business.model.MaterialComponentBean
import com.jalvetec.business.ui.adapter.FilterListAdapter
import com.jalvetec.business.ui.materialSelector.MaterialViewModel
import com.jalvetec.laihuacommon.base.BaseTranslucentDialogFragment
import com.jalvetec.laihuapublic.ext.getStr

/**
 * 滤镜弹窗
 */
open class FilterDialogFragment(private val initFilterBean: ImageFilterBean?) : BaseTranslucentDialogFragment<DialogFragmentFilterBinding>() {

    /**
     * Set in initViewModel from the host context, so the instance is shared with the activity; it
     * must exist before initData observes it.
     */
    private lateinit var mViewModel: MaterialViewModel
    /**
     * Backing list for FilterListAdapter; initData puts the no-filter entry first, then appends
     * the fetched items.
     */
    private val mFilterData = arrayListOf<MaterialComponentBean>()
    /**
     * Falls back to an empty-id bean at 0.5 strength when no initial bean is given; replaced on
     * each pick and mutated in place by the strength bar.
     */
    var mCurrentFilterBean: ImageFilterBean =
        initFilterBean
            ?: ImageFilterBean("", ImageFilterData(), "", "", DEFAULT_FILTER_STRENGTH)
    /**
     * Called with the current bean after each pick and after each user move of the strength bar.
     */
    var onChangeFilter: ((ImageFilterBean) -> Unit)? = null
    /**
     * The values the strength bar scales from and the strength they hold (none counts as the 0.5
     * of a fresh pick). A move never overwrites them, so moves do not compound.
     */
    private var mBaseFilterData = mCurrentFilterBean.imageFilterData
    /**
     * Example: an initial strength of 0 gives a base of 0.5, so the strength listener's p /
     * mBaseStrength is not divided by a zero from this value.
     */
    private var mBaseStrength = mCurrentFilterBean.strength.takeIf { it > 0f } ?: DEFAULT_FILTER_STRENGTH
    /**
     * Null until initRecyclerView; initView uses that to choose between building the list and just
     * refreshing it.
     */
    private var mFilterListAdapter: FilterListAdapter? = null

    fun show(act: FragmentActivity) {
        show(act.supportFragmentManager, FilterDialogFragment::class.java.simpleName)
    }

    /**
     * The bar is set here before setOnClick attaches its listener, so setting the initial progress
     * reports nothing.
     */
    override fun initView() {
        initViewModel()
        initData()
        initSeekBar(mCurrentFilterBean.strength)
        setOnClick()
        binding.toolbarLayout.textTopbar.text = getStr(R.string.filter_title)
        if (mFilterListAdapter == null) {
            initRecyclerView()
        } else {
            mFilterListAdapter?.notifyDataSetChanged()
        }
    }

    private fun initData() {
        mFilterData.add(
            MaterialComponentBean(
                id = ITEM_FILTER_DEFAULT,
                title = getStr(R.string.filter_default)
            )
        )
        // On success the fetched items are appended and the one whose id matches the current bean
        // is selected.
        mViewModel.getFilterList().observe(this) {
            if (it.isSuccess) {
                it.data?.let { list ->
                    mFilterData.addAll(list)
                    val index = mFilterData.indexOfFirst {
                        it.id == mCurrentFilterBean.id
                    }
                    // indexOfFirst returns -1 when nothing matches; for example, a fresh bean with
                    // id "" gives -1, which is clamped to 0, the no-filter item.
                    val finalIndex = MathUtils.clamp(index, 0, mFilterData.size - 1)
                    // The no-filter item has no strength to adjust, so the bar is hidden.
                    if (finalIndex == 0) {
                        setSeekBarVisible(false)
                    }
                    mFilterListAdapter?.setSelectItem(finalIndex)
                }
            }
        }
    }

    private fun initViewModel() {
        // The context must be a ViewModelStoreOwner; otherwise the cast throws.
        mViewModel = ViewModelProvider(context as ViewModelStoreOwner).get(MaterialViewModel::class.java)
    }

    private fun initSeekBar(strength: Float) {
        // Example: 0.73 gives 73; values above 1 give 100, and negative values give 0.
        val progress = (MathUtils.clamp(strength, 0f, 1f) * 100).toInt()
        binding.seekbar.progress = progress
        binding.tvStrength.text = "${binding.seekbar.progress}%"
    }

    private fun setSeekBarVisible(visible: Boolean) {
        // INVISIBLE keeps the bar's space, so the layout does not shift when it hides.
        binding.clSeekbar.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    override fun getViewBinding(inflater: LayoutInflater): DialogFragmentFilterBinding {
        return DialogFragmentFilterBinding.inflate(layoutInflater)
    }

    private fun setOnClick() {
        // Confirm only closes the dialog, because every change has already been reported.
        binding.toolbarLayout.ivTopbarOk.setOnClickListener { dismiss() }
        binding.seekbar.setOnSeekBarChangeListener(object : OnSeekBarChangeListenerImpl() {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // The label also follows programmatic progress changes, such as the reset to 50
                // after a pick.
                binding.tvStrength.text = "${progress}%"
                // Only drags rescale and report; progress set from code leaves the filter alone.
                if (fromUser) {
                    // The multiplier is p / base strength; after a pick (0.5) progress 50 -> 1.0,
                    // 100 -> 2.0, 0 -> 0.
                    val p = progress / 100f
                    // Scales a copy of the base values; when there are no base values, nothing is
                    // changed or reported.
                    val data = mBaseFilterData?.run {
                        copy().times(p / mBaseStrength)
                    }
                    if (data != null) {
                        mCurrentFilterBean.imageFilterData = data
                        // Stores the raw fraction rather than the multiplier; for example,
                        // progress 30 stores 0.3.
                        mCurrentFilterBean.strength = progress / 100f
                        onChangeFilter?.invoke(mCurrentFilterBean)
                    }
                }
            }
        })
    }

    private fun initRecyclerView() {
        mFilterListAdapter = FilterListAdapter(mFilterData)
        val manager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.rvFilter.layoutManager = manager
        binding.rvFilter.adapter = mFilterListAdapter
        // The item is highlighted before its data is checked, so an index out of range is
        // highlighted but reports nothing.
        mFilterListAdapter?.setOnItemClickListener { _, _, position ->
            mFilterListAdapter?.setSelectItem(position)
            val data = mFilterListAdapter?.data
            if (data != null && data.size > position) {
                val bean = data[position]
                val id = bean.id
                // No-filter pick: the bean is reset to empty data, the bar is hidden and the new
                // bean is reported.
                if (id == ITEM_FILTER_DEFAULT) {
                     val constData = ImageFilterData()
                     val newbean = ImageFilterBean("", constData, "", "", DEFAULT_FILTER_STRENGTH)

                    mCurrentFilterBean = newbean
                    setSeekBarVisible(false)
                    onChangeFilter?.invoke(newbean)
                } else {
                    try {
                        // A malformed description throws here, and the catch below only prints it,
                        // so the pick reports nothing.
                        val filterbean = Gson().fromJson<FilterBean>(bean.description, FilterBean::class.java)
                        val fuzzy = filterbean.fuzzy
                        val brightness = filterbean.brightness
                        val contrast = filterbean.contrast
                        val saturation = filterbean.saturation
                        val grayscale = filterbean.grayscale
                        val hue = filterbean.hue
                        val reverseColor = filterbean.reverseColor
                        val warm = filterbean.warm
                        val imageFilterDate = ImageFilterData(
                            fuzzy,
                            brightness,
                            saturation,
                            contrast,
                            hue,
                            grayscale,
                            reverseColor,
                            warm
                        )
                        val imageFilterBean = ImageFilterBean(
                            id,
                            imageFilterDate,
                            bean.thumbnailUrl ?: "",
                            bean.title ?: "",
                            DEFAULT_FILTER_STRENGTH
                        )
                        mCurrentFilterBean = imageFilterBean
                        // Each new pick resets the base and its strength, so later bar moves scale
                        // from this filter.
                        mBaseFilterData = imageFilterDate
                        mBaseStrength = DEFAULT_FILTER_STRENGTH
                        setSeekBarVisible(true)
                        // Resets the bar to 50 from code, which does not trigger a rescale.
                        initSeekBar(DEFAULT_FILTER_STRENGTH)
                        onChangeFilter?.invoke(imageFilterBean)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}

/**
 * Strength given to every fresh pick; the bar shows it as 50%.
 */
const val DEFAULT_FILTER_STRENGTH = 0.5f
/**
 * Id of the prepended no-filter item; list ids and initial bean ids are compared against it.
 */
const val ITEM_FILTER_DEFAULT = "item_filter_default"
