/*
 * Forwards each ViewPager2 page callback unchanged to a MagicIndicator. bind registers a new
 * anonymous callback on every call and keeps no reference to it, so it cannot be unregistered
 * here, and binding the same pager twice delivers each event twice.
 */
package com.jalvetec.laihuapublic.utils

import androidx.viewpager2.widget.ViewPager2
import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * MagicIndicator 自带的 ViewPagerHelper 只支持 ViewPager，这里把 ViewPager2 的翻页回调转发给指示器。
 */
object ViewPagerHelper {

    fun bind(magicIndicator: MagicIndicator, viewPager: ViewPager2) {
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                magicIndicator.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                magicIndicator.onPageScrollStateChanged(state)
            }
        })
    }
}
