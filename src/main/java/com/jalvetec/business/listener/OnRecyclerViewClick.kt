/*
 * Click callback that hands the tapped item's text to the listener.
 */
package com.jalvetec.business.listener

interface OnRecyclerViewClick {
    fun onItemclick(item: String)
}
