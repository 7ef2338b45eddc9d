/*
 * Returns one third of the screen height with integer division; e.g. 2400 gives 800.
 */
package com.jalvetec.business.ui.activity

import com.jalvetec.laihuacommon.ext.getScreenHeight

object SoftKeyboardMinHeight : () -> Int {
    override fun invoke(): Int = getScreenHeight() / 3
}
