/*
 * A dialog with the loading_dialog style whose content is the dialog_loading layout.
 */
package com.jalvetec.laihuacommon.base.dialog

import android.app.Dialog
import android.content.Context
import com.jalvetec.laihuacommon.R

class LoadingDialog(context: Context) : Dialog(context, R.style.loading_dialog) {
    init {
        setContentView(R.layout.dialog_loading)
    }
}
