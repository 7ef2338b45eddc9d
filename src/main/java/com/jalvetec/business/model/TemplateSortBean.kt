package com.jalvetec.business.model

/**
 * 新的模板排序接口排序规则定义
 */
data class TemplateSortBean(var sortName:String, var sortValue:Int? = null )
