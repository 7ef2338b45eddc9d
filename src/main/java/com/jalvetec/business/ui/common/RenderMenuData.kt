/*
 * Links the menu type and its open menu dialog to the focused render element.
 */
package com.jalvetec.business.ui.common

import com.jalvetec.business.canvas.render.editor.IFocus
import com.jalvetec.business.ui.dialog.BaseOperationDialogFragment

data class RenderMenuData(
    var type: MenuType,
    var menu: BaseOperationDialogFragment<*>,
    var render: IFocus,
)
