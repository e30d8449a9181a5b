package com.meldelia.web

import com.meldelia.model.AdvocateTreeNode
import com.meldelia.model.ReferralDetails
import com.meldelia.model.ChatInboxList
import com.meldelia.model.UserListResult
import com.meldelia.model.NoteElement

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
    /** "EDIT_LEAD" while the add-referral screen edits selectedLead; anything else adds a new one. */
    var ACTION = ""

    /** The referral a row opened (edit screen, notes, share by SMS). */
    var selectedLead: ReferralDetails? = null

    /** The referrals of the last history load, one list per tab. */
    var unverifiedReferralList: List<ReferralDetails> = emptyList()
    var verifiedReferralList: List<ReferralDetails> = emptyList()
    var soldReferralList: List<ReferralDetails> = emptyList()
    var closedReferralList: List<ReferralDetails> = emptyList()
    var workingReferralList: List<ReferralDetails> = emptyList()
    var unConsentedReferralList: List<ReferralDetails> = emptyList()

    /** The company's labels (language data), read once for the status names. */
    var tabMenuMap: HashMap<String, String>? = null

    /** Lead ids followed on this screen since the follow-ups were loaded. */
    val addedFollowUps: MutableList<String> = ArrayList()

    /** The notes of the selected lead, as the notes screen shows them. */
    @JvmField
    var leadNotesList: List<NoteElement> = ArrayList()

    fun setLeadNotesList(notes: List<NoteElement>) {
        leadNotesList = notes
    }

    /** The notes of the selected advocate (advocate info: notes and account notes). */
    @JvmField
    var advocateNotesList: List<NoteElement> = ArrayList()

    fun setAdvocateNotesList(notes: List<NoteElement>) {
        advocateNotesList = notes
    }

    /** The advocate the sales rep opened (advocates tree, advocate info): its user id, maybe "17.0". */
    var selectedTreeAdvocate = ""

    var selectedAdvocate: AdvocateTreeNode? = null

    /** The tablet host's screens opened so far, by layout name (where a screen's back goes). */
    val localNavStack: MutableList<String> = ArrayList()

    /** Preference names of the company design, and the company id of the login. */
    enum class DesignAPIKeys(@JvmField val key: String) {
        APP_BUTTON_COLOR("app_button_color"),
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

    /** The phone fields of the referral form: either code may carry the referral's number. */
    enum class GetFormReferralFieldCodes(@JvmField val key: String) {
        PHONE("phone"),
        PHONENUMBER("phonenumber");

        fun getKey(): String = key
    }

    /** Field names of the account form that the code reads. */
    enum class GetCreateAccountAPIKeys(@JvmField val key: String) {
        CALENDAR_LINK("calendar_link"),
        NOTE("note");

        fun getKey(): String = key
    }
}
