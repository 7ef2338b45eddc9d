/*
 * Relays each of the three ViewPager2 callbacks unchanged to the MagicIndicator after the base
 * call. It only takes effect once registered on the pager.
 */
package com.jalvetec.business.ui.home

import androidx.viewpager2.widget.ViewPager2
import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * Forwards the scenes pager's callbacks to its tab indicator, so the tabs follow the page.
 */
class ScenesPageChangeCallback(private val indicator: MagicIndicator) : ViewPager2.OnPageChangeCallback() {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels)
        indicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        indicator.onPageSelected(position)
    }

    override fun onPageScrollStateChanged(state: Int) {
        super.onPageScrollStateChanged(state)
        indicator.onPageScrollStateChanged(state)
    }
}
