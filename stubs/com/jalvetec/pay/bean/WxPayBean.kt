// Stand-in for the JalveTec payment SDK's WxPayBean (com.jalvetec.pay.bean), which is not available here:
// the server's WeChat Pay order fields.
package com.jalvetec.pay.bean

data class WxPayBean(
    val appid: String,
    val partnerid: String,
    val prepayid: String,
    val noncestr: String,
    val timestamp: String,
    val sign: String
)
