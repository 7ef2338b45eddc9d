/*
 * Layer stacking moves: one step up or down, or straight to top or bottom.
 */
package com.jalvetec.business.ui.common

enum class LayerOperateAction {
    LAYER_UP,
    LAYER_DOWN,
    LAYER_TOP,
    LAYER_BOTTOM
}
