/*
 * A RecyclerView adapter with two pages, each of which is a full-size TestSurface. Page 0 is
 * colored red and page 1 green; the surface's drawing thread shows the color it is given.
 */
package com.jalvetec.business.test

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

internal class ViewPagerAdapter : RecyclerView.Adapter<ViewPagerAdapter.ViewPagerHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewPagerHolder {
        return ViewPagerHolder.newHolder(parent.context, parent)
    }

    override fun onBindViewHolder(holder: ViewPagerHolder, position: Int) {
        if (position == 0)
            // Setting the color on a recycled holder changes what its running thread draws on its
            // next frame.
            holder.surface.color = Color.RED
        else holder.surface.color = Color.GREEN
    }

    override fun getItemCount(): Int {
        // The count is fixed at two, matching the red and green branch in onBindViewHolder.
        return 2
    }

    internal class ViewPagerHolder(val surface: TestSurface) : RecyclerView.ViewHolder(surface) {
        companion object {
            fun newHolder(context: Context, parent: ViewGroup): ViewPagerHolder {
                val surface = TestSurface(context)
                // Adding and removing once gives the surface match_parent layout params from the parent
                parent.addView(surface, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                parent.removeView(surface)
                return ViewPagerHolder(surface)
            }
        }
    }
}
