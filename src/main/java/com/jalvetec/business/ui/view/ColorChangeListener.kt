/*
 * Callback interface that receives an Int colour value whenever a colour changes.
 */
package com.jalvetec.business.ui.view

interface ColorChangeListener {
    fun colorChanged(color: Int)
}
