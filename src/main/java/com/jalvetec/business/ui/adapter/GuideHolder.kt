/*
 * Holds the two image views of one guide page, looked up once when the holder is created, so
 * binding needs no further view searches.
 */
package com.jalvetec.business.ui.adapter

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.jalvetec.business.R

class GuideHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val ivGuide: ImageView = itemView.findViewById(R.id.iv_guide)
    val ivSubPic: ImageView = itemView.findViewById(R.id.iv_sub_pic)
}
