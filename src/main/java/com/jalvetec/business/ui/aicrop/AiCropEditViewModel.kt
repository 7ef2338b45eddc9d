/*
 * Extends the shared photo-edit view model with two one-shot events that AiCropEditActivity
 * observes to show and hide the color magnifier. The color string passed in becomes the event
 * value, which that activity's observers ignore.
 */
package com.jalvetec.business.ui.aicrop

import com.jalvetec.business.ui.base.BasePhotoEditViewModel
import com.jalvetec.laihuacommon.event.SingleLiveEvent

class AiCropEditViewModel : BasePhotoEditViewModel(){

    private val TAG: String = "AiCropEditViewModel"

    /**
     * 添加取色器view事件
     */
    val addColorMagnifierEvent = SingleLiveEvent<String>()

    /**
     * 移除取色器view事件
     */
    val removeColorMagnifierEvent = SingleLiveEvent<String>()


    /**移除取色器view**/
    fun removeColorMagnifierView(color: String) {
        removeColorMagnifierEvent.value=color
    }

    /**添加取色器view**/
    fun addColorMagnifierView(color: String) {
        addColorMagnifierEvent.value=color
    }


}
