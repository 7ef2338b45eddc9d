/*
 * Requests the dialog of the given type, with optional arguments.
 */
package com.jalvetec.business.ui.common

import android.os.Bundle

data class CanvasDialogOperation(
        val type: DialogType,
        val argments: Bundle? = null
)
