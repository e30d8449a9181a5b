package com.meldelia.web

import com.meldelia.model.AdvocateTreeNode
import com.meldelia.model.ReferralDetails
import com.meldelia.model.ChatInboxList
import com.meldelia.model.UserListResult

/**
 * Preference names of the server's keys, and state shared between screens.
 */
object WebKeys {

    const val NAME_IN_APP = "name_in_app"

    /** The launcher alias of the app's own icon (AndroidManifest.xml). */
    const val DEFAULT_LAUNCHER = "com.meldelia.DefaultLauncher"

    /** Every launcher alias: the default one and one per company with its own icon. */
    val appIconList = ArrayList<String>()

    /** "Wallet" once the user came in with a wallet access token. */
    var WALLET_LOGIN = ""

    /** The preference of the company's suggested share message (My Network). */
    const val AFFILIATE_MESSAGE = "aff_share_msg"

    /** Forces the phone screens on a tablet. */
    var disableTablet = false

    /** The chat inbox as last loaded (recent chats), the chat contacts, and the chat last opened. */
    var chatInboxList: ArrayList<ChatInboxList>? = ArrayList()
    var chatUserContactList: List<UserListResult>? = ArrayList()
    var selectedUserDetails = ""
    var groupNameShow = ""
    /** The chat last opened is read-only. */
    var hideAdminForChat = false

    fun isHideAdminForChat(): Boolean = hideAdminForChat

    /** Preference names of the company design, and the company id of the login. */
    enum class DesignAPIKeys(@JvmField val key: String) {
        APP_LEFT_MENU_TEXT_COLOR("app_left_menu_text_color"),
        APP_TEXT_COLOR("app_text_color"),
        COMPANY_ID("company_id"),
        APP_TEXT_BOX_BG_COLOR("app_textbox_background"),
        APP_TOOLBAR_COLOR("app_toolbar_color"),
        APP_CHECKBOX_COLOR("app_checkbox_color"),
        COMPANY_CODE("company_code");

        fun getKey(): String = key
    }

    /** Preference names of the company design result. */
    enum class GetDesignAPIKeys(@JvmField val key: String) {
        APP_BUTTON_COLOR("app_button_color"),
        APP_BUTTON_TEXT_COLOR("app_button_text_color"),
        APP_LOGO("app_logo"),
        APP_TAB_COLOR("app_tab_color"),
        APP_TAB_TEXT_COLOR("app_tab_text_color"),
        APP_TOOLBAR_COLOR("app_toolbar_color"),
        APP_TOOLBAR_TEXT_COLOR("app_toolbar_text_color"),
        BANNER_IMAGE("banner_image"),
        COMPANY_CODE("company_code");

        fun getKey(): String = key
    }

    /** The field codes of the fieldsconfig forms. */
    enum class GetFormFieldCodes(@JvmField val key: String) {
        FIRST_NAME("firstname"),
        LAST_NAME("lastname"),
        CITY("city"),
        UTILITY_IMAGE("utility_image"),
        TIME("time_to_contact"),
        EMAIL("email"),
        PHONE("phone"),
        STREET1("street1"),
        STREET2("street2"),
        STATE("state"),
        ZIP("zip"),
        NOTE("note");

        fun getKey(): String = key
    }

    /** Field names of the account form that the code reads. */
    enum class GetCreateAccountAPIKeys(@JvmField val key: String) {
        CALENDAR_LINK("calendar_link"),
        NOTE("note");

        fun getKey(): String = key
    }

    /** Tags of the tablet screens on the way to the current one, for their back buttons. */
    val localNavStack = ArrayList<String>()

    /** The advocate picked in the advocates tree or the projects list: its id and its row. */
    var selectedTreeAdvocate = ""
    var selectedAdvocate: AdvocateTreeNode? = null

    /** "EDIT_LEAD" when the lead screen opens selectedLead for editing. */
    var ACTION = ""
    var selectedLead: ReferralDetails? = null

    /** The referral lists by status, as the last lead history request returned them. */
    var unverifiedReferralList: List<ReferralDetails> = ArrayList()
    var verifiedReferralList: List<ReferralDetails> = ArrayList()
    var soldReferralList: List<ReferralDetails> = ArrayList()
    var closedReferralList: List<ReferralDetails> = ArrayList()
    var workingReferralList: List<ReferralDetails> = ArrayList()

    /** The referral tab labels of the language data, read once. */
    var tabMenuMap: HashMap<String, String>? = null
}
