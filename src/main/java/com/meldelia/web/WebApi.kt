/*
 * Declares the app's HTTP endpoints as a Retrofit interface, where each method maps to one server
 * route and Retrofit builds the request from its annotations. Most routes take an Authorization
 * header supplied by the caller. Form calls turn a string map into the request body. Multipart
 * calls send a single file part, and any text parameters go in the URL query string. Methods
 * returning Call do nothing until the caller runs execute or enqueue. The suspend methods
 * returning Response are awaited directly by WebCallsAsync, which fills in the token itself.
 */
package com.meldelia.web

import com.meldelia.model.AdvocateDeletionDetailsResponse
import com.meldelia.model.ChatInboxListModel
import com.meldelia.model.ClickToReviewSiteResponse
import com.meldelia.model.CommonResponse
import com.meldelia.model.ContactSubjects
import com.meldelia.model.ContactUsModel
import com.meldelia.model.CreateGroupModel
import com.meldelia.model.DeletionResponse
import com.meldelia.model.DownTiersModel
import com.meldelia.model.ExtraPayModel
import com.meldelia.model.FieldConfiguration
import com.meldelia.model.GroupListModel
import com.meldelia.model.LanguageModel
import com.meldelia.model.LeadHistory
import com.meldelia.model.LeftMenuModel
import com.meldelia.model.MyNetworkUserModel
import com.meldelia.model.NoteModel
import com.meldelia.model.NotificationModel
import com.meldelia.model.ProductDetails
import com.meldelia.model.ReSellerCompanyModel
import com.meldelia.model.ReferralProductModel
import com.meldelia.model.ReviewSettingsResponse
import com.meldelia.model.SalesRepModel
import com.meldelia.model.SaveCompanyReviewResponse
import com.meldelia.model.SharePermissionModel
import com.meldelia.model.SuccessModel
import com.meldelia.model.UserListModel
import com.meldelia.model.UserMessageModel
import com.meldelia.model.UtilityImageModel
import com.meldelia.model.VerificationResponse
import com.google.gson.JsonElement

import java.util.HashMap

import okhttp3.MultipartBody

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

// Retrofit refuses the wildcard that Map<String, Any> parameters otherwise compile to
@JvmSuppressWildcards
interface WebApi {

    /**
     * Returns a parsed ContactUsModel. getContactUS uses the same route but returns Any and also
     * sets a Content-Type header.
     */
    @GET("getContactPhone/{input}")
    fun getContactDetails(
        @Path("input") companyId: String,
        @Header("Authorization") token: String?
    ): Call<ContactUsModel>

    /**
     * Both the Call and its body type are declared nullable, so Kotlin callers need safe calls on
     * each. A null companyId is rejected by Retrofit when the request is built at execute or
     * enqueue time, not when this method is invoked.
     */
    @GET("getContactSubjects/{companyId}")
    fun getContactSubjects(
        @Path("companyId") companyId: String?,
        @Header("Authorization") token: String
    ): Call<ContactSubjects?>?

    @FormUrlEncoded
    @POST("getSideBarSettings")
    fun getLeftNavigationMenu(
        @FieldMap param: HashMap<String?, String?>,
        @Header("Authorization") token: String?
    ): Call<LeftMenuModel>

    /**
     * Suspend twin of getLeftNavigationMenu on the same route. It returns the whole Response, so
     * HTTP error codes arrive as a value, and only network or body-conversion failures throw.
     * WebCallsAsync.getLeftSideMenu calls it.
     */
    @FormUrlEncoded
    @POST("getSideBarSettings")
    suspend fun getLeftNavigationMenuResponse(
        @FieldMap param: HashMap<String?, String?>,
        @Header("Authorization") token: String?
    ): Response<LeftMenuModel>

    /**
     * Each map entry becomes one form field. Although the map type allows nulls, Retrofit throws
     * IllegalArgumentException for a null key or a null value while building the request.
     */
    @FormUrlEncoded
    @POST("advocates")
    fun createAdvocate(
        @FieldMap param: HashMap<String?, String?>,
        @Header("Authorization") token: String?
    ): Call<Any>

    // API to fetch Field Configurations
    @GET("fieldsconfig/{input}/{input2}")
    fun getFieldConfiguration(
        @Path("input") companyCode: String?,
        @Path("input2") version: Int
    ): Call<FieldConfiguration>

    // API to fetch Field Configurations
    @GET("fieldsconfig/{input}/{input2}")
    fun getFieldConfiguration(
        @Path("input") companyCode: String?,
        @Path("input2") version: Int,
        @Header("Authorization") token: String?
    ): Call<FieldConfiguration>

    /**
     * Same form-plus-token shape as the calls above, but the body is mapped straight to
     * ProductDetails.
     */
    @FormUrlEncoded
    @POST("getProducts")
    fun getProducts(
        @FieldMap param: HashMap<String?, String?>,
        @Header("Authorization") token: String?
    ): Call<ProductDetails>

    /**
     * The result is untyped Any, so the caller has to inspect whatever object the converter
     * produced.
     */
    @FormUrlEncoded
    @POST("logout")
    fun userLogout(
        @FieldMap param: HashMap<String?, String?>,
        @Header("Authorization") token: String?
    ): Call<Any>

    /**
     * The text parameters travel in the URL query string rather than as multipart parts, so only
     * the file is in the body.
     */
    @Multipart
    @POST("updateInfo")
    fun updateAdvocateProfile(
        @Part file: MultipartBody.Part?,
        @QueryMap param: HashMap<String?, String?>,
        @Header("Authorization") token: String?
    ): Call<Any>

    /**
     * Same route as updateAdvocateProfile but with no body annotation. Every value goes in the
     * query string, and Retrofit sends an empty POST body.
     */
    @POST("updateInfo")
    fun updateAdvocateWithoutProfile(
        @QueryMap param: HashMap<String?, String?>,
        @Header("Authorization") token: String?
    ): Call<Any>

    @FormUrlEncoded
    @POST("lead")
    fun leadHistory(
        @FieldMap param: HashMap<String?, String?>,
        @Header("Authorization") token: String?
    ): Call<LeadHistory>

    /**
     * Form POST to notes. The REST-style lead note calls further down address leads/{leadId}/notes
     * instead.
     */
    @FormUrlEncoded
    @POST("notes")
    fun leadNotes(
        @FieldMap param: HashMap<String?, String?>,
        @Header("Authorization") token: String?
    ): Call<NoteModel>

    @GET
    fun getUserMessage(
        @Url inboxURL: String,
        @Header("Authorization") token: String?
    ): Call<UserMessageModel>

    /**
     * Same request as getUserMessage, but untyped, for callers that parse the body themselves.
     */
    @GET
    fun getUserMessages(
        @Url inboxURL: String,
        @Header("Authorization") token: String?
    ): Call<Any>

    @GET
    fun getUserList(
        @Url inboxURL: String,
        @Header("Authorization") token: String?
    ): Call<UserListModel>

    @GET
    fun getGroupInbox(
        @Url inboxURL: String,
        @Header("Authorization") token: String?
    ): Call<GroupListModel>

    @GET
    fun getMessageInbox(
        @Url inboxURL: String,
        @Header("Authorization") token: String?
    ): Call<ChatInboxListModel>

    /**
     * Group creation is a GET with only a URL and token, so any group details must already be
     * encoded in the URL the caller passes.
     */
    @GET
    fun createNewGroup(
        @Url inboxURL: String,
        @Header("Authorization") token: String?
    ): Call<CreateGroupModel>

    @GET
    fun createNewConversionId(
        @Url inboxURL: String,
        @Header("Authorization") token: String?
    ): Call<Any>

    /**
     * The result is parsed into SuccessModel rather than a chat list type.
     */
    @GET
    fun addUserInGroup(
        @Url inboxURL: String,
        @Header("Authorization") token: String?
    ): Call<SuccessModel>


    /**
     * Path values are URL-encoded, so a slash inside advocateId becomes %2F and stays within one
     * path segment.
     */
    @GET("advocates/{advocateId}")
    fun getAdvocate(
        @Path("advocateId") advocateId: String?,
        @Header("Authorization") token: String?
    ): Call<Any>

    /**
     * PATCH with a form body that holds exactly the entries put in params.
     */
    @FormUrlEncoded
    @PATCH("advocates/{advocateId}")
    fun updateAdvocate(
        @Path("advocateId") advocateId: String?,
        @FieldMap params: HashMap<String?, String?>,
        @Header("Authorization") token: String?
    ): Call<Any>

    @GET("advocates/{advocateId}/notes")
    fun getAdvocateNotes(
        @Path("advocateId") advocateId: String?,
        @Header("Authorization") token: String?
    ): Call<Any>

    @FormUrlEncoded
    @POST("advocates/{advocateId}/notes")
    fun sendAdvocateNote(
        @Path("advocateId") advocateId: String?,
        @FieldMap params: HashMap<String?, String?>,
        @Header("Authorization") token: String?
    ): Call<Any>

    /**
     * A DELETE carries no body here. Both ids must be non-null, or Retrofit rejects the path when
     * the request is built.
     */
    @DELETE("advocates/{advocateId}/notes/{noteId}")
    fun removeAdvocateNote(
        @Path("advocateId") advocateId: String?,
        @Path("noteId") noteId: String?,
        @Header("Authorization") token: String?
    ): Call<Any>

    @FormUrlEncoded
    @PATCH("advocates/{advocateId}/notes/{noteId}")
    fun updateAdvocateNote(
        @Path("advocateId") advocateId: String?,
        @Path("noteId") noteId: String?,
        @FieldMap params: HashMap<String?, String?>,
        @Header("Authorization") token: String?
    ): Call<Any>

    @GET("leads/{leadId}/notes")
    fun getLeadNotes(
        @Path("leadId") leadId: String?,
        @Header("Authorization") token: String?
    ): Call<Any>

    /**
     * Same route and signature as sendLeadNote, so either method produces the same request.
     */
    @FormUrlEncoded
    @POST("leads/{leadId}/notes")
    fun sendNewNote(
        @Path("leadId") leadId: String?,
        @FieldMap params: HashMap<String?, String?>,
        @Header("Authorization") token: String?
    ): Call<Any>

    @FormUrlEncoded
    @POST("leads/{leadId}/notes")
    fun sendLeadNote(
        @Path("leadId") leadId: String?,
        @FieldMap params: HashMap<String?, String?>,
        @Header("Authorization") token: String?
    ): Call<Any>

    @FormUrlEncoded
    @PATCH("leads/{leadId}/notes/{noteId}")
    fun updateLeadNote(
        @Path("leadId") leadId: String?,
        @Path("noteId") noteId: String?,
        @FieldMap params: HashMap<String?, String?>,
        @Header("Authorization") token: String?
    ): Call<Any>

    @DELETE("leads/{leadId}/notes/{noteId}")
    fun removeLeadNote(
        @Path("leadId") leadId: String?,
        @Path("noteId") noteId: String?,
        @Header("Authorization") token: String?
    ): Call<Any>

    /**
     * Lists follow-ups under one sales rep. removeFollowUp below addresses a single entry by the
     * sales rep and lead pair.
     */
    @GET("salesreps/{salesRepId}/follow-ups")
    fun getFollowUps(
        @Path("salesRepId") salesRepId: String?,
        @Header("Authorization") token: String?
    ): Call<Any>

    @FormUrlEncoded
    @POST("salesreps/{salesRepId}/follow-ups")
    fun saveFollowUp(
        @Path("salesRepId") salesRepId: String?,
        @FieldMap params: HashMap<String?, String?>,
        @Header("Authorization") token: String?
    ): Call<Any>

    /**
     * The last segment is a lead id, not a follow-up id, so deletion is keyed by the sales rep and
     * lead together.
     */
    @DELETE("salesreps/{salesRepId}/follow-ups/{leadId}")
    fun removeFollowUp(
        @Path("salesRepId") salesRepId: String?,
        @Path("leadId") leadId: String?,
        @Header("Authorization") token: String?
    ): Call<Any>

    // API call to fetch States list
    @GET("states")
    fun getStates(
        @Header("Authorization") token: String?
    ): Call<Any>

    /**
     * The headers map is added alongside Authorization. Its non-null String types keep out the
     * null header values Retrofit would reject. A null app_type is simply left out of the URL.
     */
    @GET("companyCode/{input}")
    fun getCompanyDesign(
        @Path("input") appCode: String?,
        @Query("app_type") appType: String?,
        @Header("Authorization") token: String?,
        @HeaderMap headers: Map<String, String>
    ): Call<Any>

    /**
     * Overload without Authorization that instead reports the device token and type as query
     * parameters. Any of the three query values that is null is omitted from the URL.
     */
    @GET("companyCode/{input}")
    fun getCompanyDesign(
        @Path("input") appCode: String?,
        @Query("app_type") appType: String?,
        @Query("deviceToken") deviceToken: String?,
        @Query("deviceType") deviceType: String?,
        @HeaderMap headers: Map<String, String>
    ): Call<Any>

    @FormUrlEncoded
    @POST("bonus")
    fun getUserBonus(
        @FieldMap param: HashMap<String?, String?>,
        @Header("Authorization") token: String?
    ): Call<Any>

    /**
     * Suspend twin of getUserBonus, used by WebCallsAsync.getUserBonus. HTTP errors come back
     * inside the Response.
     */
    @FormUrlEncoded
    @POST("bonus")
    suspend fun getUserBonusResponse(
        @FieldMap param: HashMap<String?, String?>,
        @Header("Authorization") token: String?
    ): Response<Any>

    /**
     * Sends no Authorization header. The route text ends in '?', so the URL carries a query marker
     * with no parameters, while the fields stay in the form body.
     */
    @FormUrlEncoded
    @POST("start?")
    fun sendVerificationCode(
        @FieldMap params: HashMap<String?, String?>
    ): Call<VerificationResponse>

    /**
     * Posts to check with the same request and response types as sendVerificationCode, and
     * likewise without a token.
     */
    @FormUrlEncoded
    @POST("check?")
    fun reSendVerificationCode(
        @FieldMap params: HashMap<String?, String?>
    ): Call<VerificationResponse>

    /**
     * Registration upload with no Authorization header. The photo is the only multipart part, and
     * every other field goes in the query string. createNewAdvocate posts to the same register
     * route as a plain form.
     */
    @Multipart
    @POST("register")
    fun createAccountWithUploadPhoto(
        @Part file: MultipartBody.Part,
        @QueryMap param: HashMap<String?, String?>
    ): Call<Any>

    /**
     * Multipart form of createAdvocate on the same advocates route, with the fields moved from the
     * body to the query string.
     */
    @Multipart
    @POST("advocates")
    fun createAdvocateWithUploadPhoto(
        @Part file: MultipartBody.Part,
        @QueryMap param: HashMap<String?, String?>,
        @Header("Authorization") token: String?
    ): Call<Any>

    /**
     * Uploads to uploadUtilityImageRef and parses UtilityImageModel. editProfileWithDocumentUpload
     * differs only in posting to uploadUtilityImageAdv.
     */
    @Multipart
    @POST("uploadUtilityImageRef")
    fun editLeadWithDocumentUpload(
        @Part file: MultipartBody.Part,
        @QueryMap param: HashMap<String?, String?>,
        @Header("Authorization") token: String?
    ): Call<UtilityImageModel>

    @Multipart
    @POST("uploadUtilityImageAdv")
    fun editProfileWithDocumentUpload(
        @Part file: MultipartBody.Part,
        @QueryMap param: HashMap<String?, String?>,
        @Header("Authorization") token: String?
    ): Call<UtilityImageModel>

    @FormUrlEncoded
    @POST("addLead")
    fun addLead(
        @FieldMap param: HashMap<String?, String?>,
        @Header("Authorization") token: String?
    ): Call<Any>

    /**
     * Unlike addLead, the reply is parsed into CommonResponse instead of being left untyped.
     */
    @FormUrlEncoded
    @POST("editLead")
    fun editLead(
        @FieldMap param: HashMap<String?, String?>,
        @Header("Authorization") token: String?
    ): Call<CommonResponse>

    /**
     * Same addLead route sent as multipart. When a document is attached, the lead fields move from
     * the form body to the query string.
     */
    @Multipart
    @POST("addLead")
    fun addLeadWithDocumentUpload(
        @Part file: MultipartBody.Part,
        @QueryMap param: HashMap<String?, String?>,
        @Header("Authorization") token: String?
    ): Call<Any>

    /**
     * Neither this nor sendResetPassword sends Authorization, since both take only the form map.
     */
    @FormUrlEncoded
    @POST("forgetPass")
    fun sendForgotPassword(
        @FieldMap param: HashMap<String?, String?>
    ): Call<CommonResponse>

    @FormUrlEncoded
    @POST("resetPassword")
    fun sendResetPassword(
        @FieldMap param: HashMap<String?, String?>
    ): Call<CommonResponse>

    @FormUrlEncoded
    @POST("contactUs")
    fun sendMailContact(
        @FieldMap param: HashMap<String?, String?>,
        @Header("Authorization") token: String?
    ): Call<CommonResponse>

    @FormUrlEncoded
    @POST("readNotification")
    fun readNotification(
        @FieldMap param: HashMap<String?, String?>,
        @Header("Authorization") token: String?
    ): Call<CommonResponse>

    @FormUrlEncoded
    @POST("deleteNotification")
    fun deleteUserNotification(
        @FieldMap param: HashMap<String?, String?>,
        @Header("Authorization") token: String?
    ): Call<CommonResponse>

    @FormUrlEncoded
    @POST("changePassword")
    fun sendChangePassword(
        @FieldMap param: HashMap<String?, String?>,
        @Header("Authorization") token: String?
    ): Call<CommonResponse>

    /**
     * Returned as a raw Gson JsonElement, so callers walk the tree themselves instead of mapping
     * it to a model.
     */
    @FormUrlEncoded
    @POST("chart")
    fun getChart(
        @FieldMap param: HashMap<String?, String?>,
        @Header("Authorization") token: String?
    ): Call<JsonElement>

    /**
     * Suspend twin of getChart, used by WebCallsAsync.getChartData.
     */
    @FormUrlEncoded
    @POST("chart")
    suspend fun getChartResponse(
        @FieldMap param: HashMap<String?, String?>,
        @Header("Authorization") token: String?
    ): Response<JsonElement>

    /**
     * The user id fills the path segment and the form map fills the body. The suspend twin below
     * takes the same three arguments.
     */
    @FormUrlEncoded
    @POST("salesreps/{input}/dashboard")
    fun getSalesRepDashboard(
        @Path(value = "input") userId: String?,
        @FieldMap param: HashMap<String?, String?>,
        @Header("Authorization") token: String?
    ): Call<Any>

    @FormUrlEncoded
    @POST("salesreps/{input}/dashboard")
    suspend fun getSalesRepDashboardResponse(
        @Path(value = "input") userId: String?,
        @FieldMap param: HashMap<String?, String?>,
        @Header("Authorization") token: String?
    ): Response<Any>


    /**
     * Takes no Authorization. Retrofit treats a Content-Type header as the body's media type, so
     * this value replaces the form-encoded default. A malformed value throws, and a null one
     * leaves the default in place.
     */
    @FormUrlEncoded
    @POST("login")
    fun getUserLogin(
        @FieldMap params: Map<String?, String?>,
        @Header("Content-Type") contentType: String?
    ): Call<Any>

    /**
     * Map values of type Any are converted to strings with toString, so an Int 3 is sent as "3"
     * and true as "true".
     */
    @FormUrlEncoded
    @POST("login")
    fun getUserLoginV2(
        @FieldMap params: Map<String, Any>,
        @Header("Content-Type") contentType: String
    ): Call<Any>

    /**
     * A null token omits the Authorization header entirely rather than sending an empty one.
     */
    @FormUrlEncoded
    @POST("login")
    fun getUserLoginV2(
        @FieldMap params: Map<String, Any>,
        @Header("Content-Type") contentType: String,
        @Header("Authorization") token: String?
    ): Call<Any>

    /**
     * salesrep goes in the URL query string while the credentials stay in the form body.
     */
    @FormUrlEncoded
    @POST("login")
    fun getUserLoginV2(
        @Query("salesrep") salesrep: String,
        @FieldMap params: Map<String, Any>,
        @Header("Content-Type") contentType: String
    ): Call<Any>

    /**
     * The four getUserLoginV2 overloads are separate Retrofit methods. Kotlin picks one by
     * argument list, and each builds its own request.
     */
    @FormUrlEncoded
    @POST("login")
    fun getUserLoginV2(
        @Query("salesrep") salesrep: String,
        @FieldMap params: Map<String, Any>,
        @Header("Content-Type") contentType: String,
        @Header("Authorization") token: String?
    ): Call<Any>

    /**
     * Suspend counterpart of the authorized getCompanyDesign overload, without the extra header
     * map and with non-null code and type. WebCallsAsync.getCompanyDesignCall uses it.
     */
    @GET("companyCode/{input}")
    suspend fun getCompanyDesignResp(
        @Path("input") companyCode: String,
        @Query("app_type") appType: String,
        @Header("Authorization") token: String?
    ): Response<Any>


    /**
     * Both the upload URL and the image come from the caller. There are no text parameters, only
     * the single image part.
     */
    @Multipart
    @POST
    fun uploadChatImage(
        @Url uploadImageUrl: String,
        @Part image: MultipartBody.Part?,
        @Header("Authorization") token: String?
    ): Call<Any>

    @GET("notification/{user_id}")
    fun getUserNotification(
        @Path("user_id") userId: String?,
        @Header("Authorization") token: String?
    ): Call<NotificationModel>

    /**
     * Suspend twin of getUserNotification. WebCallsAsync supplies the user id from stored
     * preferences.
     */
    @GET("notification/{user_id}")
    suspend fun getUserNotificationResponse(
        @Path("user_id") userId: String?,
        @Header("Authorization") token: String?
    ): Response<NotificationModel>


    /**
     * Posts a new lead to leads, the same collection whose ids the note and PATCH routes address.
     */
    @FormUrlEncoded
    @POST("leads")
    fun addLeadV2(
        @FieldMap param: HashMap<String?, String?>,
        @Header("Authorization") token: String?
    ): Call<Any>

    /**
     * Multipart form of addLeadV2, with the lead fields in the query string and the document as
     * the only part.
     */
    @Multipart
    @POST("leads")
    fun addLeadV2WithDocument(
        @Part file: MultipartBody.Part,
        @QueryMap param: HashMap<String?, String?>,
        @Header("Authorization") token: String?
    ): Call<Any>

    @FormUrlEncoded
    @PATCH("leads/{leadId}")
    fun updateLeadV2(
        @Path("leadId") leadId: String?,
        @FieldMap param: HashMap<String?, String?>,
        @Header("Authorization") token: String?
    ): Call<Any>

    /**
     * No token is sent. The company code in the path alone selects the list.
     */
    @GET("salesRepList/{input}")
    fun getCompanySalesRep(
        @Path("input") appCode: String?
    ): Call<SalesRepModel>

    /**
     * Unlike most form calls here, keys and values are non-null Strings, so Kotlin's types already
     * keep out the nulls Retrofit would reject.
     */
    @FormUrlEncoded
    @POST("getProductsApp")
    fun getProductTierList(@FieldMap params: HashMap<String, String>, @Header("Authorization") token: String?): Call<ReferralProductModel>

    /**
     * Same parameters and result type as getProductTierList, but posted to a different route.
     */
    @FormUrlEncoded
    @POST("refPageProductsAppPost")
    fun getProductTierListShow(@FieldMap params: HashMap<String, String>, @Header("Authorization") token: String?): Call<ReferralProductModel>

    /**
     * This GET has no body, so Retrofit sends the Content-Type value as an ordinary request
     * header.
     */
    @GET("getContactPhone/{input}")
    fun getContactUS(
        @Path("input") companyId: String?,
    @Header("Content-Type") contentType: String?,
    @Header("Authorization") token: String?
    ): Call<Any>

    @FormUrlEncoded
    @POST("reslangdata")
    fun getLanguageData(
        @Field("company_code") companyCode: String?,
        @Field("lang_code") langCode: String?
    ): Call<LanguageModel>

    /**
     * Like getContactUS, it passes Content-Type on a GET, where the value goes out as a plain
     * header.
     */
    @GET("getDownTierMembers/{input}")
    fun getDownTierList(
        @Path("input") userId: String?,
        @Header("Content-Type") contentType: String?,
        @Header("Authorization") token: String?
    ): Call<DownTiersModel>

    @FormUrlEncoded
    @POST("getSharingPermission")
    fun sharePermission(
        @FieldMap param: HashMap<String?, String?>,
        @Header("Authorization") token: String?
    ): Call<SharePermissionModel>

    /**
     * Reads from the affiliatebonus route and parses into ExtraPayModel.
     */
    @GET("affiliatebonus/{user_id}")
    fun getExtraPay(
        @Path("user_id") userId: String?,
        @Header("Authorization") token: String?
    ): Call<ExtraPayModel>

    @FormUrlEncoded
    @POST("getAmountDetails")
    fun getUserAmount(
        @FieldMap param: HashMap<String?, String?>,
        @Header("Authorization") token: String?
    ): Call<MyNetworkUserModel>

    /**
     * Form-only registration on the register route, with no photo and no token.
     */
    @FormUrlEncoded
    @POST("register")
    fun createNewAdvocate(
        @FieldMap param: HashMap<String?, String?>
    ): Call<Any>

    @FormUrlEncoded
    @POST("userDetail")
    fun getUserDetail(
        @FieldMap param: HashMap<String?, String?>,
        @Header("Authorization") token: String?
    ): Call<Any>

    /**
     * Extra query parameters come from params. Retrofit rejects a null key or value in this map
     * just as it does for field maps.
     */
    @GET("companies/{companyCode}/appQRCode")
    fun getQRCode(
        @Path("companyCode") companyCode: String?,
        @QueryMap params: HashMap<String?, String?>,
        @Header("Content-Type") contentType: String?,
        @Header("Authorization") token: String?
    ): Call<Any>

    /**
     * Sent without Authorization, with non-null String keys and values.
     */
    @FormUrlEncoded
    @POST("getResellerCompanies")
    fun getReSellerCompanyDetails(@FieldMap params: HashMap<String, String>): Call<ReSellerCompanyModel>

    /**
     * Parsed into the same LeadHistory model as leadHistory, from a different route.
     */
    @FormUrlEncoded
    @POST("getAllMLMLeads")
    fun getALLMLMLead(
        @FieldMap param: HashMap<String?, String?>,
        @Header("Authorization") token: String?
    ): Call<LeadHistory>

    /**
     * Filters travel as query parameters on a GET, and an empty map requests the bare route.
     */
    @GET("salesreps/{salesRepId}/advocates-projects")
    fun getAdvocatesProjectsFiltered(
        @Path("salesRepId") salesRepId: String?,
        @QueryMap params: HashMap<String, String>,
        @Header("Authorization") authHeader: String?
    ): Call<Any>

    @GET("salesreps/{salesRepId}/advocates-tree")
    fun getSalesRepAdvocatesTree(
        @Path("salesRepId") salesRepId: String?,
        @Header("Authorization") authHeader: String?
    ): Call<Any>

    /**
     * advocateId is declared non-null while salesRepId may be null. A null in either path slot is
     * rejected when the request is built.
     */
    @GET("salesreps/{salesRepId}/advocates/{advocateId}/projects")
    fun getSalesRepAdvocateProjects(
        @Path("salesRepId") salesRepId: String?,
        @Path("advocateId") advocateId: String,
        @Header("Authorization") authHeader: String?
    ): Call<Any>

    @GET("leads/{leadId}/self-consent-reminder")
    fun getSelfConsentReminderData(
        @Path("leadId") leadId: String?,
        @Header("Authorization") authHeader: String?
    ): Call<Any>

    @FormUrlEncoded
    @POST("clickToReviewSite")
    fun clickToReviewSite(
        @FieldMap params: HashMap<String?, String?>,
        @Header("Authorization") authHeader: String?
    ): Call<ClickToReviewSiteResponse>

    @GET("companyReviewSettings/{companyId}")
    fun getCompanyRatingSettings(
        @Path("companyId") companyId: String?,
        @Header("Authorization") authHeader: String?
    ): Call<ReviewSettingsResponse>

    /**
     * Shares its response type with updatedCompanyReview, which posts to updateCompanyReview
     * instead.
     */
    @FormUrlEncoded
    @POST("saveCompanyReview")
    fun saveCompanyReview(
        @FieldMap params: HashMap<String?, String?>,
        @Header("Authorization") authHeader: String?
    ): Call<SaveCompanyReviewResponse>

    @FormUrlEncoded
    @POST("updateCompanyReview")
    fun updatedCompanyReview(
        @FieldMap params: HashMap<String?, String?>,
        @Header("Authorization") authHeader: String?
    ): Call<SaveCompanyReviewResponse>

    @FormUrlEncoded
    @POST("advocateDeletionRequest")
    fun advocateDeletionRequest(
        @FieldMap params: HashMap<String?, String?>,
        @Header("Authorization") authHeader: String?
    ): Call<DeletionResponse>

    /**
     * Being a GET, this sends its parameters in the query string rather than a form body.
     */
    @GET("getAdvocateDeletionDetails")
    fun getAdvocateDeletionDetails(
        @QueryMap params: HashMap<String?, String?>,
        @Header("Authorization") authHeader: String?
    ): Call<AdvocateDeletionDetailsResponse>
}
