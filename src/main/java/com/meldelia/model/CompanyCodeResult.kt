/*
 * Holds one company's settings as a single read-only value: string fields for colors, images,
 * logos, splash, tab, menu and button styling, plus the company code and id, a sale percentage
 * kept as text, and a nested CompanyData.
 */
package com.meldelia.model

/**
 * Equality, hashCode, toString, copy and componentN all derive from these constructor properties.
 * Reordering or inserting a parameter therefore shifts positional calls and destructuring. Every
 * String here is non-nullable, so each needs a value at construction.
 */
data class CompanyCodeResult(
        val addadvocator: String,
        val app_background_color: String,
        val app_background_image: String,
        val app_button_bkg_color: String,
        val app_button_color: String,
        val app_button_text_color: String,
        val app_button_txt_color: String,
        val app_code: String,
        val app_design_id: String,
        val app_drowe_text_color: String,
        val app_drower_background_color: String,
        val app_graph_closed_color: String,
        val app_graph_sold_color: String,
        val app_graph_unveri_color: String,
        val app_graph_veri_color: String,
        val app_left_menu_bkgrnd_color: String,
        val app_left_menu_text_color: String,
        val app_link_text_color: String,
        val app_logo: String,
        val app_reward_bkg_color: String,
        val app_reward_txt_color: String,
        val app_spalsh_background_color: String,
        val app_spalsh_logo: String,
        val app_spalsh_logo_new: String,
        val app_splash_background_image: String,
        val app_splash_background_image_new: String,
        val app_tab_color: String,
        val app_tab_text_color: String,
        val app_textbox_background: String,
        val app_textbox_color: String,
        val app_toolbar_color: String,
        val app_toolbar_logo: String,
        val app_toolbar_text_color: String,
        val banner_image: String,
        val becomeadvocate: String,
        val companyData: CompanyData,
        val company_code: String,
        val product_percent_sale: String,
        val company_id: String
)
