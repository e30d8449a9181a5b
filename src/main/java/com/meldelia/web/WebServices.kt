/*
 * Holds the base URLs, web view pages and relative endpoint names used by the web layer. The URL
 * values are read from AdvocateApp.mFireBaseRemoteConfig once, when the object first initializes.
 * The config must therefore be in place before anything first touches WebServices, and later
 * config changes do not reach these fields. The const strings are relative endpoint names and
 * query fragments.
 */
package com.meldelia.web

import android.net.Uri
import com.meldelia.application.AdvocateApp

object WebServices {
    /**
     * Properties initialize in declaration order, so every value built from one of these, such as
     * the web view pages and BASE_URL_API_V2, must be declared below it.
     */
    val BASE_URL = AdvocateApp.mFireBaseRemoteConfig.getString("basepath")
    val PRIVACY_POLICY = AdvocateApp.mFireBaseRemoteConfig.getString("privacy_policy")
    val WEBSOCKET_URL = AdvocateApp.mFireBaseRemoteConfig.getString("websocket_url")
    val CSV_PATH = AdvocateApp.mFireBaseRemoteConfig.getString("csv_path")
    val XTRM_SIGNUP = AdvocateApp.mFireBaseRemoteConfig.getString("xtrm_signup")
    val XTRM_BASEPATH = AdvocateApp.mFireBaseRemoteConfig.getString("xtrm_basepath")
    val MOBILE_APP_PATH = AdvocateApp.mFireBaseRemoteConfig.getString("mobilepath")
    val SMS_VERIFICATION_URL = AdvocateApp.mFireBaseRemoteConfig.getString("sms_verification_path")

    /**
     * A compile-time constant, so remote config does not affect it.
     */
    const val ION_SOLAR_My_SYS = "https://solar-partner.example/portal/"


    /*WEB VIEW PAGES*/
    //Documents Page
    var LOAD_DOCUMENT_PAGE = WebServices.MOBILE_APP_PATH + "listDocumentsV2.php"
    //Meldelia Stage Landing Page
    var LOAD_ADVOCATRSTAGRS_PAGE = WebServices.MOBILE_APP_PATH + "advocateStageV2.php"
    //Advocate Wallet Landing Page
    var LOAD_MELDELIA_WALLET_WEB = WebServices.MOBILE_APP_PATH + "transactionHistory.php?token="
    //Videos Landing Page
    var LOAD_VIDEOS_PAGE = WebServices.MOBILE_APP_PATH + "appVideosV2.php"
    //Tier Lading Page
    var LOAD_TIER_PAGE = WebServices.MOBILE_APP_PATH + "tiersList.php"

    /**
     * The chat config value must have at least one path segment; otherwise lastPathSegment is null
     * and the !! below throws during object initialization.
     */
    private val uri: Uri = Uri.parse(AdvocateApp.mFireBaseRemoteConfig.getString("chatbasepath_url"))
    private val tokenString = uri.lastPathSegment
    /**
     * Removes the segment text and every '?' from the whole URL. For a value ending in
     * "/chat/x.php?", tokenString is "x.php", BASE_URL_CHAT ends in "/chat/" and CHAT_URL is
     * "x.php". replace removes every occurrence of the segment text, not only the last one.
     */
    val BASE_URL_CHAT = uri.toString().replace(tokenString!!, "").replace("?", "")
    val BASE_URL_V2 = AdvocateApp.mFireBaseRemoteConfig.getString("basepath_v2")
    /**
     * If BASE_URL_V2 ends in ".../v2/", this gives ".../v2/api/".
     */
    val BASE_URL_API_V2 = BASE_URL_V2 + "api/"

    val CHAT_URL = tokenString
    /**
     * With CHAT_URL "x.php", this gives "x.php?action=uploadImageV2".
     */
    var CHAT_IMAGE_UPLOAD = CHAT_URL + "?action=uploadImageV2"

    /*
     * SMS HISTORY PAGE*/
    var SMS_HISTORY_PAGE = WebServices.MOBILE_APP_PATH + "chatscreen/index.php?"

    /*
     * get tier product from endpoint
     * */
    const val GET_TIER_PRODUCT = "getProductsApp"

    const val STATES = "states"

    const val ADVOCATES: String = "advocates"
    const val COMPANIES: String = "companies"
    const val REGISTER: String = "register"
    const val SHARE_PERMISSION: String = "getSharingPermission"
    /**
     * Both end in '?', so any text joined after them becomes the query string.
     */
    const val SMS_SEND_CODE = "start?"
    const val SMS_RE_SEND_CODE = "check?"

    const val BONUS: String = "bonus"
    const val GET_AMOUNT_DETAILS: String = "getAmountDetails"
    const val CHART_DATA: String = "chart"

    const val LEADS: String = "leads"
    const val LEAD_HISTORY: String = "lead"

    const val LEAD_NOTES = "notes"

    const val GET_PRODUCTS: String = "getProducts"

    const val PIC_UPLOAD: String = "?action=uploadImageV2"

    const val USER_DETAIL: String = "userDetail"

    const val CHANGE_PASSWORD = "changePassword"

    const val USER_LOGOUT = "logout"

    const val COMPANY_RATING_SETTINGS = "companyReviewSettings"

    const val SAVE_COMPANY_RATING = "saveCompanyReview"

    const val GET_CONTACT_PHONE = "getContactPhone"

    const val CONTACT_US = "contactUs"

    /**
     * This has no leading '?', and neither does GET_USER_MESSAGES, unlike the other action
     * constants, so whatever comes before it has to supply the separator.
     */
    const val CREATE_NEW_CONVERSION = "action=createUserConvV2"

    //get contact subject list
    const val GET_CONTACT_SUBJECTS = "getContactSubjects"


    const val GET_RESELLER_COMPANY_DETAILS: String = "getResellerCompanies"

    const val UPLOAD_UTILITY_IMAGE_MELDELIA = "uploadUtilityImageAdv"

    const val UPLOAD_UTILITY_IMAGE_REFERRAL = "uploadUtilityImageRef"

    const val GET_QR_CODE = "appQRCode"

    /**
     * The trailing '/' makes any text appended to it a further path segment.
     */
    const val EXTRA_PAY: String = "affiliatebonus/"

    const val LANGUAGE: String = "reslangdata"

    const val UPDATE_PROFILE: String = "updateInfo"

    const val UPDATE_COMPANY_RATING: String = "updateCompanyReview"

    const val GET_CHAT_MESSAGE_SERVICES: String = "?action=getMessagesV2"

    const val ADD_USER_IN_GROUP = "?action=addUserInGroupV2"

    const val CREATE_GROUP = "?action=createGroupV2"

    const val GET_ACCESS_TOKEN: String = "twilio/accessToken"

    const val READ_NOTIFICATION: String = "readNotification"

    const val DELETE_NOTIFICATION: String = "deleteNotification"

    const val REF_PAGE_PRODUCT_APP = "refPageProductsAppPost"

    const val ADD_LEAD = "addLead"

    const val GET_USER_MESSAGES = "action=getInboxV2"

    const val GET_GROUP_LIST = "?action=getGroupsV2"

    const val GET_USER_LIST = "?action=getUsersV2"

    const val EDIT_LEAD = "editLead"

    const val GETDOWN_TIERS = "getDownTierMembers"

    const val CLICK_TO_REVIEW_SITE = "clickToReviewSite"

    const val ADVOCATE_DELETION_REQUEST = "advocateDeletionRequest"

    const val GET_ADVOCATE_DELETION_DETAILS = "getAdvocateDeletionDetails"

    const val ALL_MLM_LEAD = "getAllMLMLeads"



}
