/*
 * Group render data whose private part holds a list of render id strings, starting empty.
 */
package com.jalvetec.business.canvas.render.data

// 组合渲染数据
class GroupRenderData : SinglePosData<GroupRenderData.GroupPrivData>(GroupPrivData()) {

    data class GroupPrivData(
        var renderIdList: List<String> = listOf()
    )
}
