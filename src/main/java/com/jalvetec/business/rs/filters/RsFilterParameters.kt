/*
 * Settings for one updateImage call; a zero value, or false for the beauty flag, skips that stage,
 * so the defaults give an unchanged copy.
 */
package com.jalvetec.business.rs.filters

data class RsFilterParameters(
        var enableBeautyKernel:Boolean = false,
        var blurRadius : Float = 0.0f,
        var brightness : Float = 0.0f,
        var saturation : Float = 0.0f,
        var contrast : Float = 0.0f,
        var hue : Float = 0.0f,
        var gray : Float = 0.0f,
        var invert : Float = 0.0f,
        var sepia : Float = 0.0f,

        var smooth : Float = 0.0f,
        var whiteSkin :Float = 0.0f
)
