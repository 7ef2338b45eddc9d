package com.jalvetec.business.model

/**
 * 用户服务保存内容
 */
data class UserServiceBean(var serviceName: String,
                           var serviceIcon: Int,
                           var targetPage: String)
