package com.jalvetec.business.model

/**
 * VIP 权益
 */
data class VIPPrivilegeBean(var logo: Int,
                            var title: String,
                            var desc: String,
                            var needUpdate: Boolean?=false)
