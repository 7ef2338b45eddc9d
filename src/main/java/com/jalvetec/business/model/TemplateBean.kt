package com.jalvetec.business.model

/**
 * A template category from "category"; items are its sub-entries. For the canvas-size list
 * (type 2012) each item's description holds its size as "width:1080,height:1920".
 */
data class TemplateBean(
    var id: Int = 0,
    var name: String = "",
    var description: String = "",
    var items: List<TemplateBean> = emptyList()
)
