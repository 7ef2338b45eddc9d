/*
 * Holds the WeChat application identifier as a compile-time string constant.
 */
package com.jalvetec.laihuapublic.constants

object AppKeys {
    const val WECHAT_APP_ID = "YOUR_WECHAT_APP_ID"
}
