/*
 * Binds each SearchKeyword to an item_search_keyword row, showing its text in tv_keyword.
 */
package com.jalvetec.business.ui.template

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvetec.business.R
import com.jalvetec.business.model.SearchKeyword

class SearchKeywordAdapter(keywords: ArrayList<SearchKeyword>) :
    BaseQuickAdapter<SearchKeyword, BaseViewHolder>(R.layout.item_search_keyword, keywords) {

    override fun convert(holder: BaseViewHolder, item: SearchKeyword) {
        // The range 0..9 keeps ten characters, so a 12-character keyword shows its first ten plus
        // "..." while one of exactly ten characters appears whole.
        holder.setText(R.id.tv_keyword, if (item.keyword.length > 10) item.keyword.substring(0..9) + "..." else item.keyword)
    }
}
