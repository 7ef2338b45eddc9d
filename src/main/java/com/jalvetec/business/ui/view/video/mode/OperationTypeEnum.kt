package com.jalvetec.business.ui.view.video.mode

/**
 * Ordinals follow declaration order, so appending new entries keeps existing ordinals unchanged.
 */
enum class OperationTypeEnum {
    REVIEW,//大视频预览
    CUT,//视频切割
    CHANGE_SPEED,//变速播放
    VIDEO_FRAME_BG,//视频帧（切割白色条的背景）
    VIDEO_VOLUME,//视频音量
    SELECT_VIDEO,//选择视频更换
    CHANGE_COVER,//改变封面
    PLAY_BACK,//录制回放
    ADD_RECORD,//增加录音
    ADD_MUSIC,//背景音乐
    SELECT_SUBTITLE,//选择字幕
    ADD_SUBTITLE, //新增字幕
    VIDEO_DELETE, //视频删除
    DELETE_SUBTITLE, //字幕删除
}
