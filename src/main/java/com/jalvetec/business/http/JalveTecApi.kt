/*
 * Declares the app's HTTP endpoints as Retrofit suspend functions, grouped into nested interfaces
 * by area: accounts, home page, templates, drafts and exports, editor materials and uploads,
 * config and cutout, and membership payment. Each nested interface becomes a client through
 * Retrofit's create, as createApi or CommonInfoManager does; the outer interface has no methods of
 * its own. Every call returns the server's BaseResultData envelope. Paths with a leading slash
 * resolve from the host root, while the others resolve under the base URL's path. Paged lists
 * share the pIndex, sOfPage and fPage query trio.
 */
package com.jalvetec.business.http

import com.jalvetec.business.info.CommonInfoBean
import com.jalvetec.business.model.BannerBean
import com.jalvetec.business.model.CategoryBean
import com.jalvetec.business.model.CutoutBean
import com.jalvetec.business.model.CutoutCountBean
import com.jalvetec.business.model.DesignTemplate
import com.jalvetec.business.model.DraftLimitBean
import com.jalvetec.business.model.ExportFileBean
import com.jalvetec.business.model.HomeOperation
import com.jalvetec.business.model.HomeScenes
import com.jalvetec.business.model.HomeTemplate
import com.jalvetec.business.model.HotWord
import com.jalvetec.business.model.ImageLibraryBean
import com.jalvetec.business.model.LoginBean
import com.jalvetec.business.model.MaterialCategoryBean
import com.jalvetec.business.model.MaterialColorBean
import com.jalvetec.business.model.MaterialComponentBean
import com.jalvetec.business.model.OrderBean
import com.jalvetec.business.model.PayListBean
import com.jalvetec.business.model.RecycleDraftBean
import com.jalvetec.business.model.SizeInfoBean
import com.jalvetec.business.model.SyncTemplateBean
import com.jalvetec.business.model.TemplateBean
import com.jalvetec.business.model.TextFontBean
import com.jalvetec.business.model.UploadFileBean
import com.jalvetec.business.model.UserCenterInfo
import com.jalvetec.business.model.UserDraftBean
import com.jalvetec.business.model.UserMaterialBean
import com.jalvetec.business.model.VersionBean
import com.jalvetec.business.model.VipOrderBean
import com.jalvetec.business.model.VipPackageBean
import com.jalvetec.business.model.VipPayFinishedBean
import com.jalvetec.laihuacommon.base.AppContext
import com.jalvetec.laihuacommon.mode.BaseResultData
import com.jalvetec.laihuapublic.utils.SensorsTrackUtils
import com.umeng.analytics.AnalyticsConfig
import okhttp3.MultipartBody
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Page size equal to the literal 24 used as the sOfPage and fPage defaults below; the interface
 * does not reference this constant, so changing it leaves those defaults untouched.
 */
const val DEFAULT_PAGE_NUM = 24

/**
 * Equal to the pIndex default of 1 used by the paged template calls below.
 */
const val FIRST_PAGE = 1

interface JalveTecApi {

    /**
     * Account endpoints: session, SMS codes, the several login flows, profile edits, phone and
     * platform binding, password, logout and account deletion.
     */
    interface UserApi {
        @GET("session/new")
        suspend fun getUserInfo(): BaseResultData<LoginBean>

        @GET("verify/phoneCode/new")
        suspend fun getVerifyCode(@Query("phone") account: String): BaseResultData<String>

        @FormUrlEncoded
        @POST("login/platform")
        suspend fun loginPlatform(@FieldMap paramMap: Map<String, @JvmSuppressWildcards Any>): BaseResultData<LoginBean>

        /**
         * Phone plus SMS code login. A null source is left out of the form, because Retrofit skips
         * null field values. The distinct_id default is evaluated on each call that omits it, so
         * it reflects the tracking id current at that moment.
         */
        @FormUrlEncoded
        @POST("login/phone")
        suspend fun loginVerifyCode(
            @Field("phone") phone: String,
            @Field("code") code: String,
            @Field("source") source: String?,
            @Field("sensorAppId") appId: String,
            @Field("promote_channel_id") promoteChannelId: String,
            @Field("distinct_id") distinctId: String = SensorsTrackUtils.getDistinctId()
        ): BaseResultData<LoginBean>

        @FormUrlEncoded
        @POST("login")
        suspend fun loginPassword(
            @Field("account") account: String,
            @Field("psw") psw: String,
            @Field("sensorAppId") appId: String,
            @Field("promote_channel_id") promoteChannelId: String
        ): BaseResultData<LoginBean>

        /**
         * One-tap login that exchanges a loginToken; distinct_id gets the same per-call default as
         * loginVerifyCode.
         */
        @FormUrlEncoded
        @POST("login/jiguang")
        suspend fun requestOneKeyLogin(
            @Field("loginToken") loginToken: String,
            @Field("sensorAppId") appId: String,
            @Field("promote_channel_id") promoteChannelId: String,
            @Field("distinct_id") distinctId: String = SensorsTrackUtils.getDistinctId()
        ): BaseResultData<LoginBean>

        /**
         * Partial profile update. Each null argument is dropped from the form, so
         * editPersonalData(name, null, null, null) sends only nickname.
         */
        @FormUrlEncoded
        @PUT("user/info")
        suspend fun editPersonalData(
            @Field("nickname") nickname: String?,
            @Field("birth") birth: String?,
            @Field("sex") sex: String?,
            @Field("headImgUrl") headImgUrl: String?
        ): BaseResultData<Any>

        /**
         * One endpoint both binds and unbinds; the action field carries operationType and selects
         * which, checked together with the SMS code.
         */
        @FormUrlEncoded
        @PUT("user/phone")
        suspend fun bindOrUnBindPhone(
            @Field("action") operationType: String,
            @Field("phone") phone: String,
            @Field("code") verifyCode: String
        ): BaseResultData<Any>

        /**
         * Platform counterpart of bindOrUnBindPhone; the openId argument is sent under the unionid
         * key.
         */
        @FormUrlEncoded
        @PUT("user/info/platform")
        suspend fun bindOrUnBindPlatform(
            @Field("action") operationType: String,
            @Field("unionid") openId: String,
            @Field("platform") platform: String
        ): BaseResultData<Any>

        /**
         * Uses the same map-as-form pattern as loginPlatform, posted to login/assert and also
         * answered with a LoginBean.
         */
        @FormUrlEncoded
        @POST("login/assert")
        suspend fun verifyPlatform(@FieldMap paramMap: Map<String, @JvmSuppressWildcards Any>): BaseResultData<LoginBean>

        /**
         * Both fields are nullable, and a null phone or code is omitted from the form rather than
         * sent.
         */
        @FormUrlEncoded
        @POST("user/account/info/deleteUser")
        suspend fun deleteAccount(
            @Field("phone") account: String?,
            @Field("code") verifyCode: String?
        ): BaseResultData<Any>

        /**
         * One endpoint handles password changes. No field is nullable, so all five are sent on
         * every call, whatever the action.
         */
        @FormUrlEncoded
        @PUT("user/password")
        suspend fun resetPassword(
            @Field("action") operationType: String,
            @Field("phone") phone: String,
            @Field("oldpsw") oldPw: String,
            @Field("psw") password: String,
            @Field("code") verifyCode: String
        ): BaseResultData<Any>

        @PUT("logout")
        suspend fun logout(): BaseResultData<Any>

        /**
         * Username and password login on a root-relative path, unlike loginPassword's relative
         * login path; it sends no sensorAppId or channel fields.
         */
        @FormUrlEncoded
        @POST("/user/login")
        suspend fun login(
            @Field("username") account: String,
            @Field("password") password: String
        ): BaseResultData<LoginBean>
    }

    /**
     * Home page feeds; each call returns the list for one section.
     */
    interface DesignHomeApi {
        @GET("home/hotword")
        suspend fun getHotWord(@Query("type") type: Int = 2): BaseResultData<List<HotWord>>

        @GET("home/banner")
        suspend fun getBanner(@Query("category") category: Int = 2): BaseResultData<List<BannerBean>>

        @GET("home/operation")
        suspend fun getOperation(): BaseResultData<List<HomeOperation>>

        @GET("home/scenes")
        suspend fun getScenes(): BaseResultData<List<HomeScenes>>

        @GET("home/template")
        suspend fun getTemplate(): BaseResultData<List<HomeTemplate>>

        /**
         * The device value travels as a query parameter named User-Agent, not as an HTTP header,
         * so the request's real User-Agent header is unaffected.
         */
        @GET("home/start")
        suspend fun splashStart(@Query("User-Agent") device: String = "android"): BaseResultData<List<BannerBean>>
    }

    /**
     * Template browsing plus favourite toggles that send only a template id.
     */
    interface DesignTemplateApi {
        /**
         * Shares the category path with three CommonApi methods. The type query selects which list
         * comes back, and each method decodes it into its own bean type.
         */
        @GET("category")
        suspend fun getCategory(@Query("type") type: Int = 2012): BaseResultData<List<CategoryBean>>

        /**
         * Filtered, paged template search. Null arguments are omitted and the rest are appended in
         * parameter order, so getTemplate(keyword = "cat") requests
         * template?pIndex=1&sOfPage=24&fPage=24&orderBy=0&keyword=cat. Passing pIndex = null
         * removes just that parameter.
         */
        @GET("template")
        suspend fun getTemplate(
            @Query("pIndex") pIndex: Int? = 1,
            @Query("sOfPage") sOfPage: Int? = 24,
            @Query("fPage") fPage: Int? = 24,
            @Query("category") category: String? = null,
            @Query("subCategory") subCategory: String? = null,
            @Query("payType") payType: Int? = null,
            @Query("orderBy") orderBy: Int? = 0,
            @Query("keyword") keyword: String? = null,
            @Query("tags") tags: String? = null,
            @Query("id") id: String? = null
        ): BaseResultData<List<DesignTemplate>>

        /**
         * Templates tied to the current user. VipApi declares the same request but decodes the
         * items as raw Any.
         */
        @GET("/template/mine")
        suspend fun getTemplateMine(
            @Query("pIndex") pIndex: Int? = 1,
            @Query("type") type: Int? = null,
            @Query("sOfPage") sOfPage: Int? = 24,
            @Query("fPage") fPage: Int? = 24,
            @Query("category") category: String? = null,
            @Query("subCategory") subCategory: String? = null
        ): BaseResultData<List<DesignTemplate>>

        /**
         * The id is nullable with a null default, and a null id is left out of the form, so a call
         * without arguments posts no id.
         */
        @FormUrlEncoded
        @POST("/template/cancelFavorites")
        suspend fun cancelFavorites(@Field("id") id: String? = null): BaseResultData<Any>

        @FormUrlEncoded
        @POST("/template/favorites")
        suspend fun setFavorites(@Field("id") id: String? = null): BaseResultData<Any>
    }

    /**
     * Drafts, the recycle bin, draft sync and renaming, material checks and export jobs.
     */
    interface DraftApi {
        /**
         * Paged draft list. This overload, with a nullable Int id and a keyword, returns a list
         * from the /user/draft GET; the String-id overload below returns one draft from the same
         * path.
         */
        @GET("/user/draft")
        suspend fun getUserDraft(
            @Query("pIndex") index: Int?,
            @Query("sOfPage") sOfPage: Int? = 24,
            @Query("fPage") fPage: Int? = 24,
            @Query("id") id: Int?,
            @Query("keyword") keyword: String
        ): BaseResultData<List<UserDraftBean>>

        /**
         * Single-draft fetch on the same path. It differs from the list overload only in parameter
         * and return types, so the static type of the id argument chooses which one is called.
         */
        @GET("/user/draft")
        suspend fun getUserDraft(@Query("id") id: String): BaseResultData<UserDraftBean>

        /**
         * Paged recycle-bin list; only paging parameters are sent.
         */
        @GET("/user/recycle")
        suspend fun getUserRecycleList(
            @Query("pIndex") index: Int?,
            @Query("sOfPage") sOfPage: Int? = 24,
            @Query("fPage") fPage: Int? = 24
        ): BaseResultData<List<RecycleDraftBean>>

        @GET("user/info")
        suspend fun getUserCenterInfo(): BaseResultData<UserCenterInfo>

        @GET("/user/draft/limit")
        suspend fun userDraftLimit(): BaseResultData<DraftLimitBean>

        //恢复草稿
        @FormUrlEncoded
        @POST("/user/recycle/reload")
        suspend fun recycleRecovery(@Field("dataList") param: String): BaseResultData<Any>

        //删除草稿
        @FormUrlEncoded
        @POST("/user/recycle/destroy")
        suspend fun recycleDestroy(@Field("dataList") json: String): BaseResultData<Any>

        /**
         * Form POST to the same /user/draft path as the GET overloads. Null direction,
         * thumbnailUrl, type, templateId and categoryId are omitted, unit defaults to 0 and is
         * always sent, and data carries the whole draft as one string field.
         */
        @FormUrlEncoded
        @POST("/user/draft")
        suspend fun syncUserDraft(
            @Field("id") id: String,
            @Field("title") title: String,
            @Field("direction") direction: Int?,
            @Field("data") data: String,
            @Field("width") width: Int,
            @Field("height") height: Int,
            @Field("unit") unit: Int = 0,
            @Field("thumbnailUrl") thumbnailUrl: String?,
            @Field("type") type: Int?,
            @Field("templateId") templateId: Int?,
            @Field("categoryId") categoryId: Int?
        ): BaseResultData<SyncTemplateBean>

        /**
         * The id fills the path segment. Retrofit percent-encodes it, slashes included, so it
         * stays one segment.
         */
        @DELETE("/user/draft/{id}")
        suspend fun deleteUserDraft(@Path("id") id: String): BaseResultData<Any>

        @FormUrlEncoded
        @POST("/user/draft/updateTitle")
        suspend fun updateTitle(
            @Field("id") id: String,
            @Field("title") title: String
        ): BaseResultData<Any>

        /**
         * Checks a draft's materials. dataList is a single pre-serialized string field, and the
         * result is a PayListBean.
         */
        @FormUrlEncoded
        @POST("/user/material/checkMaterial")
        suspend fun checkMaterial(
            @Field("draftId") id: String = "",
            @Field("userId") userId: String,
            @Field("dataList") data: String
        ): BaseResultData<PayListBean>

        /**
         * Starts an export on /works. draftId and draftData are both optional and each is dropped
         * when null, so a call can name the draft by id, send its data inline, or both.
         */
        @FormUrlEncoded
        @POST("/works")
        suspend fun createExportFile(
            @Field("draftId") draftId: String? = null,
            @Field("type") type: Int,
            @Field("width") width: Int,
            @Field("height") height: Int,
            @Field("draftData") draftData: String? = null
        ): BaseResultData<ExportFileBean>

        /**
         * Polls export progress by task id. The payload is untyped (Any), so callers interpret the
         * data themselves.
         */
        @GET("/works/getProgress")
        suspend fun checkExportStatus(@Query("taskId") taskId: String): BaseResultData<Any>

        /**
         * The id is percent-encoded into the /works path segment, as in deleteUserDraft.
         */
        @DELETE("/works/{id}")
        suspend fun deleteExport(@Path("id") id: String): BaseResultData<Any>
    }

    /**
     * Editor material catalog: categories, colors, effects, fonts, backgrounds, components,
     * charts, favourites and recents, image library, user pictures and videos, and uploads.
     */
    interface CommonApi {

        /**
         * Same category request as getMaterialCategoryNew; the two differ only in decoding the
         * list as MaterialCategoryBean or CategoryBean. keyword is non-null, so it is always sent.
         */
        @GET("category")
        suspend fun getMaterialCategorys(
            @Query("type") type: Int,
            @Query("keyword") keyword: String
        ): BaseResultData<List<MaterialCategoryBean>>

        @GET("category")
        suspend fun getMaterialCategoryNew(
            @Query("type") type: Int,
            @Query("keyword") keyword: String
        ): BaseResultData<List<CategoryBean>>

        @GET("colors")
        suspend fun getColorComponent(
            @Query("type") type: Int,
            @Query("pIndex") index: Int,
            @Query("sOfPage") sOfPage: Int,
            @Query("fPage") fPage: Int

        ): BaseResultData<List<MaterialColorBean>>

        @GET("specialeffects/search?type=0")
        suspend fun getSpecialEffectsComponent(
            @Query("pIndex") index: Int,
            @Query("sOfPage") sOfPage: Int,
            @Query("fPage") fPage: Int
        ): BaseResultData<List<MaterialComponentBean>>

        /**
         * Sends only fPage and sOfPage after the fixed type; neither this nor getFilters has a
         * pIndex parameter.
         */
        @GET("specialeffects/search?type=1")
        suspend fun getTextEffects(
            @Query("fPage") fPage: Int,
            @Query("sOfPage") sOfPage: Int
        ): BaseResultData<List<MaterialComponentBean>>

        @GET("specialeffects/search?type=2")
        suspend fun getFilters(
            @Query("sOfPage") sOfPage: Int,
            @Query("fPage") fPage: Int
        ): BaseResultData<List<MaterialComponentBean>>

        /**
         * fPage comes before sOfPage here, unlike most paged calls in this interface; named
         * arguments keep the two from being swapped.
         */
        @GET("font")
        suspend fun getFontList(
            @Query("pIndex") pIndex: Int,
            @Query("fPage") fPage: Int,
            @Query("sOfPage") sOfPage: Int,
            @Query("keyword") keyword: String
        ): BaseResultData<List<TextFontBean>>

        /**
         * Keyword search over backgrounds. It shares background/search with
         * getBackgroundComponent, which adds category, type, favourite, used and payType filters.
         * A null fileType is omitted.
         */
        @GET("background/search")
        suspend fun searchBackgroundComponent(
            @Query("pIndex") index: Int,
            @Query("sOfPage") sOfPage: Int,
            @Query("fPage") fPage: Int,
            @Query("keyword") keyword: String,
            @Query("fileType") fileType: String?
        ): BaseResultData<List<MaterialComponentBean>>

        /**
         * The last parameter is named bgType but is sent as fileType, the key
         * searchBackgroundComponent uses. Each filter left null is omitted, so favorite = 1 with
         * all other filters null adds only favorite=1 to the paging and keyword.
         */
        @GET("background/search")
        suspend fun getBackgroundComponent(
            @Query("pIndex") index: Int,
            @Query("sOfPage") sOfPage: Int,
            @Query("fPage") fPage: Int,
            @Query("category") category: Int?,
            @Query("keyword") keyword: String,
            @Query("type") type: String?,
            @Query("favorite") favorite: Int?,
            @Query("used") used: Int?,
            @Query("payType") payType: String?,
            @Query("fileType") bgType: String?
        ): BaseResultData<List<MaterialComponentBean>>

        /**
         * component/search is shared with getMaterialComponent; this variant sends only type,
         * paging and keyword.
         */
        @GET("component/search")
        suspend fun searchMaterialComponent(
            @Query("type") type: Int,
            @Query("pIndex") index: Int,
            @Query("sOfPage") sOfPage: Int,
            @Query("fPage") fPage: Int,
            @Query("keyword") keyword: String
        ): BaseResultData<List<MaterialComponentBean>>

        @GET("component/search")
        suspend fun getMaterialComponent(
            @Query("type") type: Int,
            @Query("pIndex") index: Int,
            @Query("sOfPage") sOfPage: Int,
            @Query("fPage") fPage: Int,
            @Query("category") category: Int?,
            @Query("keyword") keyword: String,
            @Query("favorite") favorite: Int?,
            @Query("used") used: Int?
        ): BaseResultData<List<MaterialComponentBean>>

        /**
         * Chart search with the same filters as getMaterialComponent but without type, on a
         * root-relative path.
         */
        @GET("/chart/search")
        suspend fun getCharts(
            @Query("pIndex") index: Int,
            @Query("sOfPage") sOfPage: Int,
            @Query("fPage") fPage: Int,
            @Query("category") category: Int?,
            @Query("keyword") keyword: String,
            @Query("favorite") favorite: Int?,
            @Query("used") used: Int?
        ): BaseResultData<List<MaterialComponentBean>>

        /**
         * Fourth user of the category path, decoding into TemplateBean.
         */
        @GET("category")
        suspend fun getTemplateList(@Query("type") templateType: Int): BaseResultData<List<TemplateBean>>

        /**
         * Material favourites, un-favourites and recents send the material type with the id,
         * unlike DesignTemplateApi's favourites, which send only an id on /template paths.
         */
        @FormUrlEncoded
        @POST("/material/favorites")
        suspend fun setFavorites(
            @Field("type") type: Int,
            @Field("id") id: String
        ): BaseResultData<Any>

        @FormUrlEncoded
        @POST("/material/cancelFavorites")
        suspend fun cancelFavorites(
            @Field("type") type: Int,
            @Field("id") id: String
        ): BaseResultData<Any>

        @FormUrlEncoded
        @POST("/material/uses")
        suspend fun addRecently(
            @Field("type") type: Int,
            @Field("id") id: String
        ): BaseResultData<Any>

        /**
         * Image library lookup; type is a String here and no fPage is sent.
         */
        @GET("common/material")
        suspend fun getImageLibrary(
            @Query("type") type: String,
            @Query("pIndex") pIndex: Int,
            @Query("sOfPage") sOfPage: Int,
            @Query("keyword") keyword: String
        ): BaseResultData<List<ImageLibraryBean>>

        @Multipart
        @POST("upload/file")
        suspend fun uploadFile(@Part file: MultipartBody.Part): BaseResultData<UploadFileBean>

        /**
         * User picture and video lists take the same paging and keyword parameters.
         */
        @GET("user/pic")
        suspend fun queryUserPic(
            @Query("pIndex") pageIndex: Int,
            @Query("sOfPage") sOfPage: Int,
            @Query("fPage") fPage: Int,
            @Query("keyword") keyword: String
        ): BaseResultData<List<UserMaterialBean>>

        @GET("user/video")
        suspend fun queryUserVideo(
            @Query("pIndex") pageIndex: Int,
            @Query("sOfPage") sOfPage: Int,
            @Query("fPage") fPage: Int,
            @Query("keyword") keyword: String
        ): BaseResultData<List<UserMaterialBean>>

        /**
         * Records a picture by url and thumbnailUrl; a null title is left out of the form.
         */
        @FormUrlEncoded
        @POST("user/pic")
        suspend fun relationUserPic(
            @Field("url") url: String,
            @Field("thumbnailUrl") thumbnailUrl: String,
            @Field("title") title: String? = null
        ): BaseResultData<UserMaterialBean>

        @FormUrlEncoded
        @POST("user/video")
        suspend fun relationUserVideo(
            @Field("url") url: String,
            @Field("thumbnailUrl") thumbnailUrl: String,
            @Field("direction") direction: Int,
            @Field("title") title: String? = null
        ): BaseResultData<UserMaterialBean>

        @DELETE("user/pic/{id}")
        suspend fun deleteUserPic(@Path("id") id: String): BaseResultData<Any>

        @DELETE("user/video/{id}")
        suspend fun deleteUserVideo(@Path("id") id: String): BaseResultData<Any>

        @Multipart
        @POST("upload/fileBlock")
        suspend fun uploadFileBlock(
            @Part file: MultipartBody.Part,
            @QueryMap paramMap: Map<String, @JvmSuppressWildcards Any>
        ): BaseResultData<UploadFileBean>

        /**
         * Form POST carrying the chunk file name and chunkNumber; it shares the UploadFileBean
         * result with the upload calls.
         */
        @FormUrlEncoded
        @POST("upload/mergeBlock")
        suspend fun mergeBlock(
            @Field("filename") chunkName: String,
            @Field("chunkNumber") chunkNumber: Int
        ): BaseResultData<UploadFileBean>
    }

    /**
     * Config and utility calls: size presets, app config, the common init info that
     * CommonInfoManager loads, cutout quota records and the cutout request.
     */
    interface OtherApi {
        @GET("/common/sizeInfo")
        suspend fun sizeInfo(): BaseResultData<List<SizeInfoBean>>

        @GET("common/config")
        suspend fun checkVersion(): BaseResultData<VersionBean>

        @GET("/common/initInfo")
        suspend fun getCommonInfo(): BaseResultData<CommonInfoBean>

        @GET("cutoutLevelRecord/count")
        suspend fun cutoutLevelRecordCount(): BaseResultData<CutoutCountBean>

        @GET("cutoutLevelRecord/info")
        suspend fun cutoutLevelRecordInfo(): BaseResultData<List<CutoutBean>>

        /**
         * PUT with a single form field, type, which defaults to 0; the answer uses the same count
         * bean as cutoutLevelRecordCount.
         */
        @FormUrlEncoded
        @PUT("cutoutLevelRecord/calculate")
        suspend fun cutoutLevelRecordCalculate(@Field("type") type: Int = 0): BaseResultData<CutoutCountBean>

        /**
         * POST whose arguments all travel in the query string, with no form or body annotations.
         * Null crop, bgcolor, faceAnalysis and type are omitted, tunnel is always sent, and the
         * response data is a plain string.
         */
        @POST("common/cutout")
        suspend fun getCutoutData(
            @Query("key") key: String,
            @Query("crop") crop: Boolean?,
            @Query("bgcolor") bgColor: String?,
            @Query("faceAnalysis") faceAnalysis: Boolean?,
            @Query("type") type: Int?,
            @Query("tunnel") tunnel: Int = 0
        ): BaseResultData<String>
    }


    /**
     * Membership packages, orders, material purchases and payment confirmation.
     */
    interface VipApi {

        @GET("/user/vip")
        suspend fun getUserVip(@Query("isEdu") isEdu: Int): BaseResultData<List<VipPackageBean>>

        @GET("/user/orders")
        suspend fun getUserOrder(): BaseResultData<List<OrderBean>>

        /**
         * Same request as DesignTemplateApi.getTemplateMine, but the items stay untyped as Any.
         */
        @GET("/template/mine")
        suspend fun getTemplateMine(
            @Query("pIndex") pIndex: Int? = 1,
            @Query("type") type: Int? = null,
            @Query("sOfPage") sOfPage: Int? = 24,
            @Query("fPage") fPage: Int? = 24,
            @Query("category") category: String? = null,
            @Query("subCategory") subCategory: String? = null
        ): BaseResultData<List<Any>>

        /**
         * Creates a membership order. The channel default calls Umeng's AnalyticsConfig.getChannel
         * with the app context on each call that omits it.
         */
        @FormUrlEncoded
        @POST("/user/vip/orders")
        suspend fun vipOrder(
            @Field("month") month: Int,
            @Field("goodsId") goodsId: String,
            @Field("payType") payType: Int,
            @Field("promote_channel_id") channelId: String = AnalyticsConfig.getChannel(AppContext)
        ): BaseResultData<VipOrderBean>

        /**
         * Material purchase order. dataList is one pre-serialized string, and channelId has the
         * same per-call default as vipOrder.
         */
        @FormUrlEncoded
        @POST("/user/material/orders")
        suspend fun materialOrder(
            @Field("draftId") draftId: String = "",
            @Field("dataList") dataList: String,
            @Field("payType") payType: Int,
            @Field("promote_channel_id") channelId: String = AnalyticsConfig.getChannel(AppContext)
        ): BaseResultData<VipOrderBean>

        /**
         * The orderId argument is sent as the tradeNo query parameter.
         */
        @GET("payment/checkFinished")
        suspend fun checkPayFinished(@Query("tradeNo") orderId: String): BaseResultData<VipPayFinishedBean>

        /**
         * POST without any parameters or body annotations, returning a string payload.
         */
        @POST("/user/vip/setNewVipTime")
        suspend fun setNewVipTime(): BaseResultData<String>

        /**
         * Same session endpoint as UserApi.getUserInfo, but the leading slash makes it resolve
         * from the host root instead of under the base URL's path. The two coincide only when the
         * base URL has no path.
         */
        @GET("/session/new")
        suspend fun updateSession():BaseResultData<LoginBean>
    }
}
