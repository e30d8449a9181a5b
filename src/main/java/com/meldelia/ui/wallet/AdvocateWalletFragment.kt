/*
 * Shows a wallet web page in a WebView whose address carries the stored user id, company id and
 * access token, Base64-encoded. init applies the header theme, turns on scripting, DOM storage and
 * file access, attaches Callback and then calls loadWebView. Loading only starts when the
 * connectivity check passes. Callback shows the progress dialog when a page starts, hides it when
 * a page finishes, and opens document links through an online viewer.
 */
package com.meldelia.ui.wallet

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.meldelia.R
import com.meldelia.application.AdvocateApp
import com.meldelia.baseclass.BaseFragment
import com.meldelia.constants.AdvocatePreference
import com.meldelia.database.DBHelper
import com.meldelia.interfaces.InternetConnection
import com.meldelia.utils.AppConstants
import com.meldelia.utils.ComponentColor
import com.meldelia.web.WebKeys
import com.meldelia.web.WebServices

class AdvocateWalletFragment : BaseFragment(), InternetConnection {
    /**
     * Prefix of the embedded document viewer. The document address is appended after Uri.encode,
     * so its own query characters stay inside the url parameter.
     */
    private val googleDocs = "https://docs.google.com/viewer?embedded=true&url="
    companion object {
        @JvmStatic
        fun newInstance(): AdvocateWalletFragment {
            return AdvocateWalletFragment()
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.activity_load_in_app_content, container, false)
    }

    /**
     * loadWebView passes 0 as the tag to the connectivity check, so only that position reloads the
     * page and other positions are ignored.
     */
    override fun Retry(pos: Int) {
        if(pos == 0){
            loadWebView()
        }
    }

    /**
     * The client is attached before loadWebView, so the first page already shows and hides the
     * dialog through Callback.
     */
    override fun init() {
        applyScreenTheme()
        view!!.findViewById<WebView>(R.id.webView_privacy).settings.javaScriptEnabled = true
        view!!.findViewById<WebView>(R.id.webView_privacy).settings.domStorageEnabled = true
        view!!.findViewById<WebView>(R.id.webView_privacy).settings.allowFileAccess = true
        view!!.findViewById<WebView>(R.id.webView_privacy).settings.javaScriptCanOpenWindowsAutomatically = true
        view!!.findViewById<WebView>(R.id.webView_privacy).webViewClient = Callback()
        loadWebView()
    }

    private fun loadWebView() {
        if (AppConstants.isInternetConnected(mContext, this, view!!.findViewById<LinearLayout>(R.id.ll_loadInApp), 0)) {
            // Builds a query such as user_id=7&company_id=3&access_token=abc, where a missing
            // preference becomes an empty value. The whole string is Base64-encoded and appended
            // to LOAD_MELDELIA_WALLET_WEB.
            var url = "user_id="+AdvocatePreference.getStringValue("user_id", "")+"&company_id="+AdvocatePreference.getStringValue(WebKeys.DesignAPIKeys.COMPANY_ID.key, "")+
                    "&access_token="+AdvocatePreference.getStringValue("wallet_access_token", "")
            url = WebServices.LOAD_MELDELIA_WALLET_WEB+getBase64(url)
            getMCustomDialog().show()
            view!!.findViewById<WebView>(R.id.webView_privacy).loadUrl(url)
        }

    }

    private fun applyScreenTheme() {
        ComponentColor.setNavigationBarTheme(
            view!!.findViewById(R.id.nl_load_in_app_view),
            1,
            mContext,
            view!!.findViewById<ImageView>(R.id.iv_in_app_main)
        )
        // The right header text is set up as a home icon in the icon font and then made invisible,
        // which keeps its space in the layout.
        view!!.findViewById<View>(R.id.nl_load_in_app_view).findViewById<TextView>(R.id.textRight).setText(resources.getString(R.string.fa_home))
        view!!.findViewById<View>(R.id.nl_load_in_app_view).findViewById<TextView>(R.id.textRight).setTypeface(AdvocateApp.getFontAwesome())
        view!!.findViewById<View>(R.id.nl_load_in_app_view).findViewById<TextView>(R.id.textRight).setTextSize(22f)
        view!!.findViewById<View>(R.id.nl_load_in_app_view).findViewById<TextView>(R.id.textRight).setVisibility(View.INVISIBLE)

        view!!.findViewById<View>(R.id.nl_load_in_app_view).findViewById<TextView>(R.id.textTitle).setText(DBHelper.getTitleName("left_meldelia_wallet", mCompanyCode, "Meldelia Wallet"))
    }

    private inner class Callback : WebViewClient() {
        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            getMCustomDialog().show()
        }

        @Suppress("DEPRECATION")
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            var override = false
            // The match is case-sensitive and checks only the end of the URL, so report.pdf goes
            // to the viewer but report.PDF loads normally.
            if (url.endsWith(".pdf") || url.endsWith(".xlsx") || url.endsWith(".xls") || url.endsWith(".ods")
                || url.endsWith(".doc") || url.endsWith(".docx") || url.endsWith(".rtf")) {
                //if so load with google docs
                view.loadUrl(googleDocs + Uri.encode(url))
                // Returning true stops the WebView from loading the original address, because the
                // viewer address is loaded in its place.
                override = true
            }
            return override
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            getMCustomDialog().hide()
        }
    }

    /**
     * Encodes the UTF-8 bytes of link. If encoding throws, the error is printed and an empty
     * string is returned, so nothing is appended after the base address.
     */
    fun getBase64(link: String): String {
        val data: ByteArray
        var base64: String
        try {
            data = link.toByteArray(charset("UTF-8"))
            base64 = Base64.encodeToString(data, Base64.DEFAULT)
        } catch (e: Exception) {
            base64 = ""
            e.printStackTrace()
        }
        return base64
    }


}
