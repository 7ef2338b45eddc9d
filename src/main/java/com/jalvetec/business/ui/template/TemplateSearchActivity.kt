/*
 * Runs a template search screen that shows hot and history keyword lists until a search is made,
 * then swaps them for a category pager of result fragments with a tab indicator. initData reads
 * category ids and an optional initial keyword from the intent and observes the view model's
 * hot-word, history and category LiveData, each filling its own list or pager. Each search stores
 * the keyword in the view model, saves it to history and refreshes only the fragment on the
 * current page. Clearing the box returns to the keyword lists, and the back key and cancel button
 * let the current fragment react first.
 */
package com.jalvetec.business.ui.template

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import com.jalvetec.business.databinding.ActivityTemplateSearchBinding
import com.jalvetec.business.model.CategoryBean
import com.jalvetec.business.model.SearchKeyword
import com.jalvetec.laihuacommon.base.BaseVmActivity
import com.jalvetec.laihuacommon.base.config.ActivityConfig
import com.jalvetec.laihuapublic.ext.gone
import com.jalvetec.laihuapublic.ext.visible
import com.jalvetec.laihuapublic.utils.ConvertUtils
import com.jalvetec.laihuapublic.utils.KeyboardUtils
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import java.util.regex.Pattern

class TemplateSearchActivity : BaseVmActivity<ActivityTemplateSearchBinding, TemplateViewModel>() {

    companion object {
        const val FROM_HOME = 1
        const val PARAM_FROM_PAGE = "param_from_page"
    }

    /**
     * Each adapter wraps its list instance, so the lists are changed in place and then
     * notifyDataSetChanged is called; assigning a new list would leave the adapter showing the old
     * one.
     */
    private val hotWords = arrayListOf<SearchKeyword>()
    private val hotAdapter = SearchKeywordAdapter(hotWords)
    private val keywords = arrayListOf<SearchKeyword>()
    private val historyAdapter = SearchKeywordAdapter(keywords)
    /**
     * Both ids come from the intent extras in initData and are passed unchanged with every
     * refresh.
     */
    var categoryId: String? = null  //二级分类
    var categoryPID: String? = null  //一级分类

    var isInitPager = false

    override fun initView(savedInstanceState: Bundle?) {
        // One decoration instance is shared by both lists: 16dp horizontal and 12dp vertical
        // spacing, converted to pixels.
        val gap40 = ConvertUtils.dp2px(this, 16f)
        val gap20 = ConvertUtils.dp2px(this, 12f)
        val spaceDecoration = KeywordDecoration(horizontal = gap40, vertical = gap20)

        binding.rvSearchHot.layoutManager = FlowLayoutManager()
        binding.rvSearchHot.adapter = hotAdapter
        binding.rvSearchHot.addItemDecoration(spaceDecoration)

        binding.rvSearchHistory.layoutManager = FlowLayoutManager()
        binding.rvSearchHistory.adapter = historyAdapter
        binding.rvSearchHistory.addItemDecoration(spaceDecoration)

        binding.deleteIcon.setOnClickListener {
            binding.etSearch.setText("")
        }
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Any path that empties the box, including the delete icon, goes back to the
                // keyword view.
                if (s.isNullOrEmpty()) {
                    binding.deleteIcon.visibility = View.GONE
                    changeSearchView(false)
                } else {
                    binding.deleteIcon.visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        // Returns false in every case, so the event is never reported as consumed; only a
        // non-blank query starts a search.
        binding.etSearch.setOnEditorActionListener { textView, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH){
                val content = binding.etSearch.text.toString()
                if (content.isBlank()) {
                    return@setOnEditorActionListener false
                }
                search(content)
            }
            return@setOnEditorActionListener false
        }

        // Tapping a hot or history keyword fills the box, moves the caret to the end and searches
        // at once.
        hotAdapter.setOnItemClickListener { adapter, view, position ->
            val keyword = hotAdapter.getItem(position)
            binding.etSearch.setText(keyword.keyword)
            binding.etSearch.setSelection(binding.etSearch.text.length)
            search(keyword.keyword)
        }
        historyAdapter.setOnItemClickListener { adapter, view, position ->
            val keyword = historyAdapter.getItem(position)
            binding.etSearch.setText(keyword.keyword)
            binding.etSearch.setSelection(binding.etSearch.text.length)
            search(keyword.keyword)
        }
        // The current fragment gets its back handling before the activity itself goes back.
        binding.tvCancel.setOnClickListener {
            KeyboardUtils.hideKeyboard(this, window.decorView.findFocus())
            findCurrentFragment()?.onKeyBackDown()
            onBackPressed()
        }
        binding.ivClearKeyword.setOnClickListener {
            viewModel.clearHistoryKeyword()
        }
        // The character filter runs first, then input is capped at 20 characters.
        val filters = arrayOf<Char>('/','\\',':','*','"','<','>','|','?',' ')
        binding.etSearch.filters = arrayOf(SearchCharFilter(filters,this), InputFilter.LengthFilter(20))
    }

    override fun initData() {
        categoryId = intent?.extras?.getString("param_category_id")
        categoryPID = intent?.extras?.getString("param_category_pid")
        val keywordInit = intent?.extras?.getString("param_keyword")
        val hotLiveData = viewModel.getHotWord()
        hotLiveData.observe(this, Observer {
            if (it.isSuccess) {
                // The hot-word views are only shown when no initial keyword is given, because an
                // initial keyword puts the screen straight into the search view.
                if ((it.data?.size ?: 0)>0) {   //是否有热搜词
                    if (keywordInit.isNullOrEmpty()){   //是否有初始搜索词
                        binding.tvSearchHot.visible()
                        binding.rvSearchHot.visible()
                    }
                    hotWords.clear()
                    it.data?.forEach { hotWord ->
                        val hotName = hotWord.name
                        // Entries with a null or empty name are skipped, so hotAdapter can hold
                        // fewer items than the response; changeSearchView checks itemCount for
                        // this reason.
                        if (!hotName.isNullOrEmpty()) {
                            hotWords.add(SearchKeyword(hotName , 0))
                        }
                    }
                    hotAdapter.notifyDataSetChanged()
                } else {
                    binding.tvSearchHot.gone()
                    binding.rvSearchHot.gone()
                }
            }
        })

        val keywordsLiveData = viewModel.keywords
        keywordsLiveData.observe(this, Observer {
            keywords.clear()
            keywords.addAll(it)
            historyAdapter.notifyDataSetChanged()
        })
        // Requested after the observer is registered, and each emission replaces the history list
        // wholesale.
        viewModel.getHistoryKeywords()

        val categoryLiveData = viewModel.category
        categoryLiveData.observe(this , Observer {
            // The list always starts with an entry that has only a name, so even a failed or empty
            // response gives the pager one page.
            val categories = arrayListOf<CategoryBean>()
            categories.add(CategoryBean(name = "全部"))
            if (it.isSuccess){
                if ((it.data?.size ?: 0)>0){
                    categories.addAll(it.data!!)
                }
            }
            initPage(categories)
            //初始分类
            var initPage = 0
            if (!categoryPID.isNullOrEmpty() || !categoryId.isNullOrEmpty()) {
                categories.forEachIndexed { index, bean ->
                    if (!categoryPID.isNullOrEmpty() && bean.id == categoryPID) {
                        initPage = index
                        return@forEachIndexed
                    }
                    if (!categoryId.isNullOrEmpty()) {
                        bean.items?.forEach { childBean ->
                            if (childBean.id == categoryId) {
                                initPage = index
                                return@forEachIndexed
                            }
                        }
                    }
                }
            }
            // Only a positive index needs setting, since the pager already starts at 0.
            if (initPage > 0) {
                binding.viewPager2.currentItem = initPage
            }
        })
        if (!keywordInit.isNullOrEmpty()) {
            binding.etSearch.setText(keywordInit)
            binding.etSearch.setSelection(binding.etSearch.text.length)
            search(keywordInit)
        } else {
            binding.etSearch.requestFocus()
            // The keyboard is shown 300 ms after focus is requested.
            binding.etSearch.postDelayed({
                KeyboardUtils.showKeyboard(this, window.decorView.findFocus())
            }, 300)
        }
    }

    private fun search(searchText: String) {
        changeSearchView(true)
        binding.etSearch.postDelayed({
            KeyboardUtils.hideKeyboard(this, window.decorView.findFocus())
        }, 300)
        // saveHistoryKeyword takes no argument, so the keyword is assigned first.
        viewModel.keyword = searchText
        viewModel.saveHistoryKeyword()
        // If the current page's fragment has not been created yet, no refresh happens.
        findCurrentFragment()?.onRefresh(categoryId = categoryId, categoryPID = categoryPID , keyword = searchText)
    }

    private fun findCurrentFragment(): TemplateListFragment? {
        // The lookup depends on the pager's fragments carrying the tag "f" plus the current
        // position, as FragmentStateAdapter does with default item ids.
        val fragment = supportFragmentManager.findFragmentByTag("f${binding.viewPager2.currentItem}")
        if (fragment is TemplateListFragment) {
            return fragment
        }
        return null
    }

    /**
     * true shows only the pager and indicator. false hides them, shows the history section and
     * shows the hot-word views only when hotAdapter has items. In that case the current fragment's
     * onKeyBackDown runs inside the loop, once per view in the array.
     */
    private fun changeSearchView(isSearch:Boolean) {
        arrayOf<View>(binding.tvSearchHot, binding.rvSearchHot,
            binding.rlSearchHistory, binding.rvSearchHistory, binding.viewPager2).forEach {
            if (isSearch) {
                if (binding.viewPager2 == it) {
                    it.visible()
                } else {
                    it.gone()
                }
            } else {
                if (binding.viewPager2 == it) {
                    it.gone()
                } else if (binding.tvSearchHot == it || binding.rvSearchHot == it) {
                    if (hotAdapter.itemCount > 0) {
                        it.visible()
                    } else {
                        it.gone()
                    }
                } else {
                    it.visible()
                }
                findCurrentFragment()?.onKeyBackDown()
            }
        }
        if (isSearch) {
            binding.magicIndicator.visible()
        } else {
            binding.magicIndicator.gone()
        }
    }

    /**
     * Runs on every category emission. Each call sets new adapters and registers another callback
     * that forwards the pager's scroll, select and state events to the indicator, keeping the tabs
     * in step with swipes.
     */
    private fun initPage(category: List<CategoryBean>) {
       binding.viewPager2.adapter = SearchPageAdapter(category , this)
       val commonNavigator = CommonNavigator(this)
       commonNavigator.adapter = SearchNavigatorAdapter(category , this)
       binding.magicIndicator.navigator = commonNavigator
       binding.viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback(){
           override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
               super.onPageScrolled(position, positionOffset, positionOffsetPixels)
               binding.magicIndicator.onPageScrolled(position , positionOffset , positionOffsetPixels)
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
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            val currentFragment = findCurrentFragment()
            // A fragment returning true consumes the back key. Otherwise the default handling
            // runs.
            if (currentFragment?.onKeyBackDown() == true) {
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }
    fun isEmoji(input: String): Boolean {
        val regex =
                ("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\uD83E\uDC00-\uD83E\uDFFF]|[\u2100-\u32FF]|[0-\u007F][\u20d0-\u20FF]|[\u0080-\u00FF]")
        val m = Pattern.compile(regex).matcher(input)
        return m.find()
    }

    override fun getViewBinding() = ActivityTemplateSearchBinding.inflate(layoutInflater)

    override fun isTranslucent() = true

    override fun initActivityConfig(activityConfig: ActivityConfig) {

    }

    /**
     * Gives the base class the view model type to create.
     */
    override fun initViewModelClass(): Class<TemplateViewModel> {
        return TemplateViewModel::class.java
    }
}
