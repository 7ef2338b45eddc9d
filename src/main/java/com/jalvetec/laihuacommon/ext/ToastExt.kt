/*
 * Shows the given text as a short toast through AppContext.
 */
package com.jalvetec.laihuacommon.ext

import android.widget.Toast
import com.jalvetec.laihuacommon.base.AppContext

fun showToast(success: String) {
    Toast.makeText(AppContext, success, Toast.LENGTH_SHORT).show()
}
