/*
 * Mutable holder pairing two float timings for an animation.
 */
package com.jalvetec.business.canvas.render.data

data class Animation(
        var intervalTime : Float,//间隔时间
        var switchTime: Float     //切换时间
)
