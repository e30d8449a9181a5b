package com.meldelia.web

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

    /** The tablet host's screens, by layout name, in the order they were opened. */
    val localNavStack = ArrayList<String>()

    /** Forces the phone screens on a tablet. */
    var disableTablet = false

    /** Preference names of the company design, and the company id of the login. */
    enum class DesignAPIKeys(@JvmField val key: String) {
        APP_LEFT_MENU_TEXT_COLOR("app_left_menu_text_color"),
        APP_TEXT_COLOR("app_text_color"),
        APP_CHECKBOX_COLOR("app_checkbox_color"),
        COMPANY_ID("company_id");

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
}
