/*
 * Shows a row of video frame thumbnails as square images, with an optional cut marker on each
 * frame. `onBindViewHolder` loads `bean.bitmap` through Glide, using gray as both placeholder and
 * error image. It shows the marker only when `isCut` is set, shifting it right by `cutPosition`. A
 * click on the row reports only the position. A click on the marker also reports
 * `R.id.clVideoCutNode`, so one listener can tell which child view was hit.
 */
package com.jalvetec.business.ui.view.video.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.jalvetec.business.R
import com.jalvetec.business.ui.view.video.mode.VideoFrameBean
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

/**
 * 视频帧集合列表adapter
 */
class VideoFrameAdapter(
    val context: Context,
    val data: MutableList<VideoFrameBean>,
    private val itemWidth: Int,
    private val onItemClickListener: (Int) -> Unit,
    private val onChildViewClickListener: (Int, Int) -> Unit //位置，控件ID
) : RecyclerView.Adapter<VideoFrameAdapter.VideoFrameHolder>() {

    override fun getItemCount(): Int =  data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoFrameHolder {
        return VideoFrameHolder(LayoutInflater.from(context).inflate(R.layout.item_video_frame, parent, false))
    }

    override fun onBindViewHolder(holder: VideoFrameHolder, position: Int) {
        val bean = data[position]
        // The position is captured when the holder is bound. Both click handlers send that
        // position to the caller before the analytics call.
        holder.itemView.setOnClickListener {
            onItemClickListener.invoke(position)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        holder.clVideoCutNode.setOnClickListener {
            onChildViewClickListener.invoke(position, R.id.clVideoCutNode)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        Glide.with(context)
            .load(bean.bitmap)
            .apply(RequestOptions.placeholderOf(R.color.gray).error(R.color.gray))
            .into(holder.ivVideoFrame)
        // Holders are recycled, so the marker is hidden explicitly when `isCut` is false.
        // Otherwise a reused holder would still show the previous frame's marker and margin.
        if (bean.isCut) {
            holder.clVideoCutNode.setVisibility(View.VISIBLE)
            val layoutParams: ConstraintLayout.LayoutParams =
                holder.clVideoCutNode.getLayoutParams() as ConstraintLayout.LayoutParams
            // `cutPosition` is truncated to whole pixels and used as the left margin, so 37.8
            // becomes a 37 px offset from the left edge.
            layoutParams.setMargins(bean.cutPosition.toInt(), 0, 0, 0)
            holder.clVideoCutNode.setLayoutParams(layoutParams)
        } else {
            holder.clVideoCutNode.setVisibility(View.GONE)
        }
    }

    inner class VideoFrameHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivVideoFrame: ImageView
        val clVideoCutNode: ConstraintLayout

        /**
         * The image's existing layout params get `itemWidth` for both width and height, so every
         * thumbnail is square: an `itemWidth` of 120 gives 120 by 120.
         */
        init {
            ivVideoFrame = view.findViewById<View>(R.id.ivVideoFrame) as ImageView
            clVideoCutNode = view.findViewById<View>(R.id.clVideoCutNode) as ConstraintLayout
            val layoutParams: ViewGroup.LayoutParams = ivVideoFrame.getLayoutParams()
            layoutParams.width = itemWidth
            layoutParams.height = itemWidth
        }
    }

    companion object {
        private const val TAG = "VideoFrameAdapter"

         /**
          * 每行按照多少帧显示
          */
        const val ITEM_WIDTH_MULTIPLE = 1.4f
    }
}
