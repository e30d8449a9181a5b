/*
 * Shows the wallet web page in an in-app WebView. init themes the navigation bar, turns on
 * JavaScript and DOM storage, turns off file access and attaches Callback, then loadWebView builds
 * a query string from the stored user id, company id and wallet access token. That string is
 * Base64-encoded and appended to WebServices.LOAD_MELDELIA_WALLET_WEB. mCustomDialog is shown when
 * a load begins and hidden when a page finishes. When offline, AppConstants.isInternetConnected is
 * given position 0, and Retry(0) loads again.
 */
package com.meldelia.ui.wallet

import android.graphics.Bitmap
import android.net.Uri
import android.util.Base64
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.meldelia.R
import com.meldelia.application.AdvocateApp
import com.meldelia.baseclass.BaseActivity
import com.meldelia.constants.AdvocatePreference
import com.meldelia.database.DBHelper
import com.meldelia.interfaces.InternetConnection
import com.meldelia.utils.AppConstants
import com.meldelia.utils.ComponentColor
import com.meldelia.web.WebKeys
import com.meldelia.web.WebServices

import kotlin.text.Charsets

class AdvocateWalletActivity : BaseActivity(), InternetConnection {
    /**
     * Prefix for the embedded Google Docs viewer; document links are opened through it with the
     * target URL percent-encoded.
     */
    private val googleDocs = "https://docs.google.com/viewer?embedded=true&url="

    /**
     * Position 0 is the value loadWebView passes to the connectivity check; other positions are
     * ignored.
     */
    override fun Retry(pos: Int) {
        if (pos == 0)
            loadWebView()
    }

    override fun getLayout(): Int {
        return R.layout.activity_load_in_app_content
    }

    override fun init() {
        applyScreenTheme()

        // webView
        findViewById<WebView>(R.id.webView_privacy).getSettings().setJavaScriptEnabled(true)
        findViewById<WebView>(R.id.webView_privacy).getSettings().setDomStorageEnabled(true)
        findViewById<WebView>(R.id.webView_privacy).getSettings().setAllowFileAccess(false)
        findViewById<WebView>(R.id.webView_privacy).getSettings().setJavaScriptCanOpenWindowsAutomatically(true)
        findViewById<WebView>(R.id.webView_privacy).setWebViewClient(Callback())


        loadWebView()
    }

    private fun loadWebView() {
        if (AppConstants.isInternetConnected(this, this, findViewById<LinearLayout>(R.id.ll_loadInApp), 0)) {
            val sb: StringBuilder
            // With user "42", company "7" and token "abc" this gives
            // "user_id=42&company_id=7&access_token=abc"; missing values are appended as empty
            // text.
            sb = StringBuilder("user_id=")
            sb.append(AdvocatePreference.getStringValue("user_id", ""))
                .append("&company_id=")
                .append(
                    AdvocatePreference.getStringValue(
                        WebKeys.DesignAPIKeys.COMPANY_ID.key,
                        ""
                    )
                )
                .append("&access_token=")
                .append(AdvocatePreference.getStringValue("wallet_access_token", ""))
            val postData: String = getBase64(sb.toString())

            // Shown before loadUrl; Callback shows it again on each page start and hides it on
            // each page finish.
            mCustomDialog.show()
            findViewById<WebView>(R.id.webView_privacy).loadUrl(WebServices.LOAD_MELDELIA_WALLET_WEB + postData)
        }
    }

    private fun applyScreenTheme() {
        ComponentColor.setNavigationBarTheme(
            findViewById<View>(R.id.nl_load_in_app_view), 1, this,
            findViewById<ImageView>(R.id.iv_in_app_main)
        )
        findViewById<View>(R.id.nl_load_in_app_view).findViewById<TextView>(R.id.textRight).setText(resources.getString(R.string.fa_home))
        findViewById<View>(R.id.nl_load_in_app_view).findViewById<TextView>(R.id.textRight).setTypeface(AdvocateApp.getFontAwesome())
        findViewById<View>(R.id.nl_load_in_app_view).findViewById<TextView>(R.id.textRight).setTextSize(22f)
        // Tapping the right-hand home icon closes the activity, but the next line makes the icon
        // invisible.
        findViewById<View>(R.id.nl_load_in_app_view).findViewById<TextView>(R.id.textRight).setOnClickListener { finish() }

        findViewById<View>(R.id.nl_load_in_app_view).findViewById<TextView>(R.id.textRight).visibility = View.INVISIBLE
        findViewById<View>(R.id.nl_load_in_app_view).findViewById<ImageView>(R.id.imgBack).setOnClickListener { onBackPressed() }
        // The title is looked up by key and company code, with a default used when none is found.
        findViewById<View>(R.id.nl_load_in_app_view).findViewById<TextView>(R.id.textTitle).text = DBHelper.getTitleName(
            "left_meldelia_wallet",
            mCompanyCode, "Meldelia Wallet"
        )
    }

    private inner class Callback : WebViewClient() {
        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            mCustomDialog.show()
        }

        /**
         * Matching is case-sensitive and on the URL's end only, so "a.PDF" or "a.pdf?x=1" load
         * directly. Returning true stops the WebView from loading the original URL; false lets it
         * load normally.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            return if (url.endsWith(".pdf") || url.endsWith(".xlsx") || url.endsWith(".xls")
                || url.endsWith(".ods") || url.endsWith(".doc") || url.endsWith(".docx")
                || url.endsWith(".rtf")
            ) {
                view.loadUrl(googleDocs + Uri.encode(url))
                true
            } else {
                false
            }
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            mCustomDialog.hide()
        }
    }

    /**
     * Base64.DEFAULT wraps output every 76 characters and ends it with a newline; the result is ""
     * if encoding throws.
     */
    fun getBase64(link: String): String {
        var data = ""
        try {
            val dataByte = link.toByteArray(Charsets.UTF_8)

            data = Base64.encodeToString(dataByte, Base64.DEFAULT)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Steps back through the WebView's page history first and closes the activity only when there
     * is none.
     */
    override fun onBackPressed() {
        if (findViewById<WebView>(R.id.webView_privacy).canGoBack()) findViewById<WebView>(R.id.webView_privacy).goBack() else finish()
    }
}
