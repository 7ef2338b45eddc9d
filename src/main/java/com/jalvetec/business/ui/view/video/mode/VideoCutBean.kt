/*
 * Cut operation payload holding start and end percentages and an area; `CutInfoModel` compares the
 * area with `MIDDLE`, and `operationType` always returns `CUT`.
 */
package com.jalvetec.business.ui.view.video.mode

/**
 * 视频切割数据模型
 **/
class VideoCutBean(
    var startPCT: Float,
    var endPCT: Float,
    var area: Int
) : IOperationData{

    companion object {
        const val MIDDLE = 1
        const val BOTH_SIDES = 2
        const val TIME_INTERVAL = 1400
    }
    override val operationType: OperationTypeEnum
        get() = OperationTypeEnum.CUT

}
