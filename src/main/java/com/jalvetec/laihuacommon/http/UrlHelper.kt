/*
 * Decides once which server environment the app talks to and maps it to every endpoint and web
 * page the app needs. The environment in mType is read lazily on first use, so a changed
 * preference only takes effect in a new process. The "develop_server_url" override is read again
 * on every call and wins over the environment for the base, resource and analytics URLs. Feedback,
 * certification and agreement pages depend on the environment alone.
 */
package com.jalvetec.laihuacommon.http

import com.jalvetec.laihuacommon.utils.SPUtils

/**
 * Desc: 服务器地址
 */
object UrlHelper {

    /**
     * type 0 MOCK ;/1 DEV;/2 QA  ;/3 RELEASE
     */
    enum class SERVER_TYPE{
        MOCK, DEV, QA, RELEASE
    }

    //加载服务器配置
    val mType: SERVER_TYPE by lazy {
        // The stored index is consulted only when "develop_status" is true; otherwise the type is
        // always RELEASE.
        if(SPUtils.getBoolean("develop_status", false)){
            val index = SPUtils.getInt("develop_server_type", SERVER_TYPE.RELEASE.ordinal)
            // Only indexes 1, 2 and 3 map to a type of their own; any other stored value,
            // including 0, falls to the else branch and gives RELEASE.
            when{
                index == SERVER_TYPE.RELEASE.ordinal->{
                    SERVER_TYPE.RELEASE
                }
                index == SERVER_TYPE.QA.ordinal->{
                    SERVER_TYPE.QA
                }
                index == SERVER_TYPE.DEV.ordinal->{
                    SERVER_TYPE.DEV
                }
                else -> {
                    SERVER_TYPE.RELEASE
                }
            }
        }else{
            SERVER_TYPE.RELEASE
        }
    }

    fun isRelease() = mType == SERVER_TYPE.RELEASE

    /**
     * A non-empty SP "develop_server_url" (e.g. the API stand-in server in stubs/) replaces the base and resource URLs; read on every call.
     */
    private fun overrideUrl() = SPUtils.getString("develop_server_url").let { if (it.isEmpty() || it.endsWith("/")) it else "$it/" }

    /**
     * ifEmpty turns an empty override into null, so the elvis falls through to the per-environment
     * URL; a non-empty override already ends with "/".
     */
    fun getBaseUrl() = overrideUrl().ifEmpty { null } ?: when (mType) {
                    SERVER_TYPE.MOCK->"https://y-api.site.example/mock/121/"
                    SERVER_TYPE.DEV-> "http://192.168.1.132:7006/"
                    SERVER_TYPE.QA-> "https://designapp.site.example/"
                    SERVER_TYPE.RELEASE-> "https://appapi.site.example/"
    }

    /**
     * Without an override, every environment shares the same resource host.
     */
    fun getResourceUrl() = overrideUrl().ifEmpty { null } ?: when(mType){
        else-> "https://resources.site.example/"
    }

    /**
     * The domain has no trailing slash because getFeedbackUrl appends a path starting with "/".
     */
    fun getFeedbackDomain()=when(mType){
        SERVER_TYPE.QA, SERVER_TYPE.DEV-> "https://beta.site.example"
        else-> "https://www.site.example"
    }

    fun getSensorsDataServerURL() = overrideUrl().ifEmpty { null }?.plus("sa?project=default") ?: when(mType) {
        SERVER_TYPE.RELEASE-> "https://api-sensorsdata.site.example/sa?project=production"
        else-> "https://api-sensorsdata.site.example/sa?project=default"
    }

    fun getEduCertificationUrl() = when(mType) {
        SERVER_TYPE.RELEASE-> "https://www.site.example/mobile/certification"
        else-> "https://beta.site.example/mobile/certification"
    }

    fun getVipAgreementsUrl() = when(mType) {
        SERVER_TYPE.RELEASE-> "https://www.site.example/mobile/agreements/vip-clause"
        else-> "https://beta.site.example/mobile/agreements/vip-clause"
    }

    /*
        作品分享使用详细协议
    * */
    fun getShareAgreementsUrl() = when(mType) {
        // The trailing "?" lets callers append query parameters directly.
        SERVER_TYPE.RELEASE-> "https://www.site.example/app-share/#/h5share?"
        else-> "https://beta.site.example/app-share/#/h5share?"
    }

    /**
     * ########################################以下地址不区分开发和线上环境的###################################################
     **/
    val jalvetec_protocol = "https://www.site.example/mobile/agreements/design-user"
    val jalvetec_privacy = "https://www.site.example/mobile/agreements/design-privacy"
    const val jalvetec_download_privacy =
        "https://www.site.example/mobile/agreements/authorization"



    const val USE_COURSE = "https://support.site.example/sj-app"//使用过程遇到问题教程

    fun getFeedbackUrl() = getFeedbackDomain() + "/app/feedback"

}
