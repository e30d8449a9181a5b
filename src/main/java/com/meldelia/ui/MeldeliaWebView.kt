/*
 * Shows one web page, chosen by intent extras, in an embedded WebView under a shared navigation
 * header. init styles the header, wires its back and referral controls, configures the WebView and
 * attaches the Callback client, then calls loadWebView. loadWebView checks connectivity and loads
 * either the stored privacy policy or the actionLink extra. Every URL passes through
 * checkURLContentDocument, which wraps office and text files in the Google Docs viewer and hands
 * PDFs to an external app. Callback intercepts link taps, shows and hides the shared mCustomDialog
 * around page loads, and reloads a first page once if it renders empty.
 */
package com.meldelia.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.meldelia.R
import com.meldelia.baseclass.BaseActivity
import com.meldelia.constants.AdvocatePreference
import com.meldelia.interfaces.InternetConnection
import com.meldelia.ui.dashborad.DashBoardActivity
import com.meldelia.utils.AppConstants
import com.meldelia.utils.ComponentColor
import com.meldelia.web.WebServices

/*************
 *
 * This activity
 * - load the web pages into MeldeliaWebView
 * - Can be open links , etc
 *
 */

class MeldeliaWebView : BaseActivity(), InternetConnection {

    private val TAG = "LoadInAppContentActivity"
    /**
     * Prefix for the Google Docs viewer; checkURLContentDocument appends the percent-encoded
     * document URL to it.
     */
    private val googleDocs = "https://docs.google.com/viewer?url="

    override fun getLayout(): Int {
        return R.layout.activity_load_in_app_content
    }

    override fun init() {

        ComponentColor.setNavigationBarTheme(
            findViewById(R.id.nl_load_in_app_view), 1,
            this@MeldeliaWebView,
            findViewById(R.id.iv_in_app_main)
        )

        // The right-hand header text is hidden, so only the title, back arrow and referral control
        // show.
        findViewById<View>(R.id.nl_load_in_app_view).findViewById<TextView>(R.id.textRight)
            .visibility = View.GONE

        findViewById<View>(R.id.nl_load_in_app_view).findViewById<TextView>(R.id.textTitle)
            .text = intent.getStringExtra("actionTitle")
        findViewById<View>(R.id.nl_load_in_app_view).findViewById<ImageView>(R.id.imgBack)
            .setOnClickListener {
                onBackPressed()
            }

        // add referral in header
        AppConstants.addReferralFromAllScreen(
            findViewById<View>(R.id.nl_load_in_app_view).
            findViewById(R.id.ivAddReferral),
            this@MeldeliaWebView, mCustomDialog
        )

        findViewById<View>(R.id.nl_load_in_app_view).findViewById<TextView>(R.id.ivAddReferral)
            .setOnClickListener {
                // When the screen was opened straight from loading, this starts the dashboard as a
                // fresh task. Otherwise it broadcasts FINISH_ACTIVITY and closes this screen.
                if (intent.getBooleanExtra("exitFromLoadingScreen", false)) {
                    val intent = Intent(this@MeldeliaWebView, DashBoardActivity::class.java)
                    intent.flags =
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)
                } else {
                    sendBroadcast(Intent("FINISH_ACTIVITY"))
                    finish()
                }

            }

        // When the isMonitoringShow extra is "1", the same referral setup is called with an extra
        // trailing argument of 1.
        if (intent.getStringExtra("isMonitoringShow") == "1") {
            AppConstants.addReferralFromAllScreen(
                findViewById<View>(R.id.nl_load_in_app_view).
                findViewById(R.id.ivAddReferral),
                this@MeldeliaWebView, mCustomDialog, 1
            )
        } else {
            AppConstants.addReferralFromAllScreen(

                findViewById<View>(R.id.nl_load_in_app_view).
                findViewById(R.id.ivAddReferral),
                this@MeldeliaWebView, mCustomDialog
            )
        }

        findViewById<WebView>(R.id.webView_privacy).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.webView_privacy).settings.allowFileAccess = false
        findViewById<WebView>(R.id.webView_privacy).settings.loadsImagesAutomatically = true
        findViewById<WebView>(R.id.webView_privacy).settings.allowContentAccess = true
        findViewById<WebView>(R.id.webView_privacy).settings.domStorageEnabled = true
        findViewById<WebView>(R.id.webView_privacy).settings.javaScriptCanOpenWindowsAutomatically =
            true
        findViewById<WebView>(R.id.webView_privacy).setSoundEffectsEnabled(true)

        // An https page may not load http subresources.
        findViewById<WebView>(R.id.webView_privacy).settings.mixedContentMode =
            WebSettings.MIXED_CONTENT_NEVER_ALLOW

        findViewById<WebView>(R.id.webView_privacy).settings.mediaPlaybackRequiresUserGesture = true
        findViewById<WebView>(R.id.webView_privacy).settings.loadWithOverviewMode = true
        findViewById<WebView>(R.id.webView_privacy).settings.setSupportMultipleWindows(false)
        // This assignment runs after the one above, so the value that takes effect is false.
        findViewById<WebView>(R.id.webView_privacy).settings.mediaPlaybackRequiresUserGesture =
            false

        // This branch uses a narrow viewport and replaces the default user agent with a fixed
        // string. All other pages use a wide viewport.
        if (intent.getBooleanExtra("isFacebookSite", false)) {
            findViewById<WebView>(R.id.webView_privacy).settings.useWideViewPort = false
            findViewById<WebView>(R.id.webView_privacy).settings.userAgentString =
                "Mozilla/5.0 (iPad; CPU OS 16_2 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko)CriOS/109.0.5414.83 Mobile/15E148 Safari/604.1"
        } else {
            findViewById<WebView>(R.id.webView_privacy).settings.useWideViewPort = true
        }
        findViewById<WebView>(R.id.webView_privacy)
            .setLayerType(View.LAYER_TYPE_HARDWARE, null)

        // The client is attached before loadWebView runs, so the first load already goes through
        // Callback's hooks.
        findViewById<WebView>(R.id.webView_privacy).webViewClient = Callback()
        findViewById<WebView>(R.id.webView_privacy).webChromeClient = WebChromeClient()

        loadWebView()
    }

    private inner class Callback : WebViewClient() {

        private var mLoaded: Boolean = false

        /**
         * Every page start shows the progress dialog. onPageFinished either hides it or keeps it
         * up for a reload.
         */
        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // Shows for every page start, including the automatic reload in onPageFinished.
            mCustomDialog.show()
        }

        /**
         * Youtube links are ignored, Play Store links are opened outside the app,
         * pdf files go to the default viewer, anything else is loaded here.
         *
         * @param view WebView
         * @param url  String
         *
         * @return boolean
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // Every intercepted URL is logged at error level.
            Log.e(TAG, "shouldOverrideUrlLoading: $url")
            // Returning true without loading means a tap on such a link leaves the current page as
            // it is.
            if (url.contains("youtube.com")) {
                // youtube links are not followed
            } else if (url.contains("play.google.com")) {
                // The activity finishes first, and the system handler for ACTION_VIEW then opens
                // the link outside the app.
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(url)
                finish()
                startActivity(intent)
            } else {
                // Only URLs ending exactly in ".pdf" are caught here. Others that contain ".pdf"
                // are diverted inside checkURLContentDocument.
                if (url.endsWith(".pdf")) {
                    byPassDocumentToDefault(url)
                } else {
                    view.loadUrl(checkURLContentDocument(url))
                    // Marking that a navigation happened stops onPageFinished from forcing its
                    // one-time reload later.
                    mLoaded = true
                }
            }
            return true
        }

        override fun onPageFinished(view: WebView, url: String) {
            // reload, once, a page that came back empty before any navigation happened
            if (view.contentHeight == 0 && !mLoaded) {
                mCustomDialog.show()
                view.loadUrl(url)
                mLoaded = true
            } else {
                // This hides the dialog shown in onPageStarted for every finished page except the
                // empty first one.
                mCustomDialog.hide()
            }
            super.onPageFinished(view, url)
        }
    }

    /**
     * pos 0 matches the last argument loadWebView passes to isInternetConnected, so a retry with
     * that position runs the load again.
     */
    override fun Retry(pos: Int) {
        if (pos == 0) {
            loadWebView()
        }
    }

    private fun loadWebView() {
        // Nothing loads while offline. The ll_loadInApp layout and this activity, as the
        // InternetConnection callback, are handed to the check.
        if (AppConstants.isInternetConnected(
                this@MeldeliaWebView,
                this@MeldeliaWebView,
                findViewById<LinearLayout>(R.id.ll_loadInApp),
                0
            )
        ) {
            if (intent.getBooleanExtra("isPrivacyPolicyValue", false)) {


                loadPrivacyPolicy()
            } else {


                // The actionLink extra is required here; if it is missing, !! throws.
                var urlLink = intent.getStringExtra("actionLink")!!
                if (!urlLink.contains("http")) {
                    urlLink = "http://$urlLink"
                }
                findViewById<WebView>(R.id.webView_privacy)
                    .loadUrl(
                        checkURLContentDocument(
                            urlLink
                        )
                    )
            }
        }

    }

    private fun loadPrivacyPolicy() {

        // Type "1" renders stored HTML directly. Any other value, including the empty default,
        // loads a URL instead.
        when (AdvocatePreference.getStringValue("privacy_policy_type", "")) {
            "1" -> {
                // The font size is set only for the inline HTML branch.
                findViewById<WebView>(R.id.webView_privacy).settings.defaultFontSize =
                    resources.getDimensionPixelSize(R.dimen._10sdp)

                // With a null base URL, relative links in the stored HTML have no origin to
                // resolve against.
                findViewById<WebView>(R.id.webView_privacy).loadDataWithBaseURL(
                    null, AdvocatePreference.getStringValue("franchisee_privacy_policy", "")!!,
                    "text/html", "UTF-8", null
                )
            }
            else -> {
                var m_url =
                    AdvocatePreference.getStringValue("privacy_policy_url", "")!!
                // An empty URL, or one containing the sample policy's name (encoded or plain), is
                // replaced by WebServices.PRIVACY_POLICY.
                if (m_url.isEmpty() || m_url.contains("Customer%20Privacy%20Policy%20Sample%20-%20Get%20The%20Referral")
                    || m_url.contains("Customer Privacy Policy Sample - Get The Referral")
                ) {
                    m_url = WebServices.PRIVACY_POLICY
                }
                findViewById<WebView>(R.id.webView_privacy).loadUrl(checkURLContentDocument(m_url))
            }
        }
    }


    private fun checkURLContentDocument(url: String): String {
        if (url.endsWith(".xlsx") ||
            url.endsWith(".xls") ||
            url.endsWith(".ods") ||
            url.endsWith(".doc") ||
            url.endsWith(".docx") ||
            url.endsWith(".ppt") ||
            url.endsWith(".pptx") ||
            url.endsWith(".rtf") ||
            url.endsWith(".txt") ||
            url.endsWith(".csv")
        ) {
            return googleDocs + Uri.encode(url)
        } else {
            if (url.contains(".pdf")) {
                byPassDocumentToDefault(url)
                return ""
            }
            return url
        }
    }

    /**
     * Asks the system to open the URL as application/pdf, with CLEAR_TOP and read permission
     * granted. If no app handles PDFs, a toast says so; any other failure shows a generic toast,
     * so the activity keeps running.
     */
    private fun byPassDocumentToDefault(url: String) {
        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, "application/pdf")
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(
                applicationContext,
                "No PDF application found", Toast.LENGTH_SHORT
            ).show()
        } catch (e: java.lang.Exception) {
            Toast.makeText(applicationContext, "Unknown error", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onBackPressed() {
        // In monitoring mode, back closes the screen at once instead of walking the WebView's
        // history.
        if (intent.getStringExtra("isMonitoringShow") == "1") {
            finish()
        } else {
            // Otherwise back steps through the page history and finishes only when no earlier page
            // remains.
            if (findViewById<WebView>(R.id.webView_privacy).canGoBack()) {
                findViewById<WebView>(R.id.webView_privacy).goBack()
            } else {
                finish()
            }
        }
    }
}
