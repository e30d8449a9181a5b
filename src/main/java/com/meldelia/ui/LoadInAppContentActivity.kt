/*
 * Shows either a link or the privacy policy inside a WebView, under a navigation bar whose back
 * and referral controls close the screen. init sets up the bar and the WebView and reads the
 * intent extras, then calls loadWebView, which picks the content: the privacy policy as HTML or
 * URL, or the actionLink, sent with an Authorization header when its host matches actionLink's
 * host. checkURLContentDocument sends document links to the Google Docs viewer or to an external
 * PDF app. The Callback client intercepts every navigation so that later links go through the same
 * routing, and MeldeliaChromeClient shows fullscreen video over the window in landscape.
 */
package com.meldelia.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.hardware.display.DisplayManager
import android.net.Uri
import android.util.Log
import android.view.Display
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.meldelia.R
import com.meldelia.baseclass.BaseActivity
import com.meldelia.constants.AdvocatePreference
import com.meldelia.interfaces.InternetConnection
import com.meldelia.ui.dashborad.DashBoardActivity
import com.meldelia.utils.AppConstants
import com.meldelia.utils.ComponentColor
import com.meldelia.web.WebServices

import kotlinx.android.synthetic.main.activity_load_in_app_content.*

class LoadInAppContentActivity : BaseActivity(), InternetConnection {

    // Read from the "isReferralPDF" extra before the first load. It selects the embedded viewer
    // prefix and turns on pinch zoom.
    private var isReferralPDF = false

    // Both prefixes expect the document URL appended in encoded form, as checkURLContentDocument
    // does.
    private val googleDocs = "https://docs.google.com/viewer?url="
    private val googleDocsEmbed = "https://docs.google.com/viewer?embedded=true&url="

    private val TAG = "LoadInAppContentActivity"

    // The retry position matches the 0 that loadWebView passes to isInternetConnected, so a retry
    // runs the whole load again.
    override fun Retry(pos: Int) {
        if (pos == 0) {
            loadWebView()
        }
    }

    override fun init() {

        // Applies the theme to the navigation bar included in the layout. The view lookups below
        // find the bar's title, back and referral controls inside it.
        ComponentColor.setNavigationBarTheme(
            nl_load_in_app_view,
            1,
            this,
            iv_in_app_main
        );
        nl_load_in_app_view.findViewById<TextView>(R.id.textRight).visibility = View.GONE
        nl_load_in_app_view.findViewById<TextView>(R.id.textTitle).text = intent.getStringExtra("actionTitle")
        nl_load_in_app_view.findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            onBackPressed()
        }
        nl_load_in_app_view.findViewById<TextView>(R.id.ivAddReferral).setOnClickListener {
            // When the screen was opened from the loading screen, the dashboard is started as a
            // new task with the old task cleared. There is then nothing behind it to return to.
            // Otherwise the screen simply closes.
            if (intent.getBooleanExtra("exitFromLoadingScreen", false))
            {
                val intent =
                    Intent(this@LoadInAppContentActivity, DashBoardActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
            } else {
                finish()
            }
        }
        // The nullable equals extension returns false when the extra is missing, so only the exact
        // string "1" selects the monitoring variant.
        if(intent.getStringExtra("isMonitoringShow").equals("1")){
            AppConstants.addReferralFromAllScreen(nl_load_in_app_view.findViewById<TextView>(R.id.ivAddReferral), this, mCustomDialog,1)
        }else{
            AppConstants.addReferralFromAllScreen(nl_load_in_app_view.findViewById<TextView>(R.id.ivAddReferral), this, mCustomDialog)
        }


        // File access is allowed, but file URLs may not reach other files or other origins, and
        // http content is never mixed into https pages.
        webView_privacy.settings.javaScriptEnabled = true
        webView_privacy.settings.setAllowFileAccess(true)
        webView_privacy.settings.setAllowFileAccessFromFileURLs(false)
        webView_privacy.settings.loadsImagesAutomatically = true
        webView_privacy.settings.setAllowContentAccess(true)
        webView_privacy.isSoundEffectsEnabled = true
        webView_privacy.settings.domStorageEnabled = true
        webView_privacy.settings.javaScriptCanOpenWindowsAutomatically = true
        webView_privacy.settings.pluginState = WebSettings.PluginState.ON
        webView_privacy.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        webView_privacy.settings.setAllowUniversalAccessFromFileURLs(false)
        webView_privacy.settings.mediaPlaybackRequiresUserGesture = true
        webView_privacy.settings.useWideViewPort = true
        webView_privacy.settings.loadWithOverviewMode = true
        webView_privacy.settings.setSupportMultipleWindows(true)
        // This later assignment overrides the one above, so media may start without a user
        // gesture.
        webView_privacy.settings.mediaPlaybackRequiresUserGesture = false
        webView_privacy.setLayerType(View.LAYER_TYPE_HARDWARE, null)

        // Both clients are set before any load, so the first page already shows the loading dialog
        // and routes its links.
        webView_privacy.webViewClient = Callback()
        webView_privacy.webChromeClient = MeldeliaChromeClient()

        // Appends an app marker to the platform user agent instead of replacing it.
        val defaultUserAgent = webView_privacy.settings.userAgentString
        webView_privacy.settings.userAgentString = String.format(
            "%s [%s/%s]", defaultUserAgent, "App Android", "3.19.0"
        )
        // Must be read before loadWebView, because the zoom setting and the viewer prefix depend
        // on it.
        isReferralPDF = intent.getBooleanExtra("isReferralPDF", false)
        loadWebView()
    }

    private fun loadWebView() {
        // With no connection nothing is loaded here, and the Retry callback with position 0
        // repeats this method.
        if (AppConstants.isInternetConnected(this, this, ll_loadInApp, 0)) {

            if (intent.getBooleanExtra("isPrivacyPolicyValue", false)) {
                loadPrivacyPolicy()
            } else {
                // actionLink is required whenever isPrivacyPolicyValue is false or missing. A
                // missing extra throws here.
                var link = intent.getStringExtra("actionLink")!!

                // a link that carries the auth header goes over https
                if (!link.contains("http")) {
                    link = (if (intent.getBooleanExtra("addAuthHeader", false)) "https://" else "http://") + link
                }
                if (isReferralPDF) {
                    webView_privacy.settings.builtInZoomControls = true
                    webView_privacy.settings.displayZoomControls = false
                }

                // The header is still sent only if the final URL's host equals actionLink's host
                // (see loadAuthView).
                if (intent.getBooleanExtra("addAuthHeader", false)) {
                    loadAuthView(webView_privacy, checkURLContentDocument(link))
                } else {
                    webView_privacy.loadUrl(checkURLContentDocument(link))
                }
            }
        }
    }

    private fun loadPrivacyPolicy() {
        // Privacy policy type "1" is stored HTML, rendered with a font size taken from a dimension
        // resource. Any other type loads a URL.
        if (AdvocatePreference.getStringValue(
                "privacy_policy_type", ""
            ) == "1"
        ) {
            webView_privacy.settings.setDefaultFontSize(resources.getDimensionPixelSize(R.dimen._10sdp))
            webView_privacy.loadDataWithBaseURL(
                null, AdvocatePreference.getStringValue(
                    "franchisee_privacy_policy", ""
                )!!, "text/html", "UTF-8", null
            )
        } else {
            var link = AdvocatePreference.getStringValue("privacy_policy_url", "")!!
            // An empty URL, or one naming the sample policy in either encoded or plain form, falls
            // back to WebServices.PRIVACY_POLICY.
            if (link.isEmpty() || link.contains("Customer%20Privacy%20Policy%20Sample%20-%20Get%20The%20Referral") || link.contains(
                    "Customer Privacy Policy Sample - Get The Referral"
                )
            ) {
                link = WebServices.PRIVACY_POLICY
            }
            webView_privacy.loadUrl(checkURLContentDocument(link))
        }
    }

    // Documents open in the Google Docs viewer; other links naming a ".pdf" are handed to an external app.
    private fun checkURLContentDocument(url: String): String {
        return when {
            url.endsWith(".xlsx") || url.endsWith(".xls") || url.endsWith(".ods") ||
                    url.endsWith(".doc") || url.endsWith(".docx") || url.endsWith(".ppt") ||
                    url.endsWith(".pptx") || url.endsWith(".rtf") || url.endsWith(".txt") ||
                    url.endsWith(".csv") || url.endsWith(".pdf") -> {
                if (isReferralPDF) {
                    googleDocsEmbed + Uri.encode(url)
                } else {
                    googleDocs + Uri.encode(url)
                }

            }
            url.contains(".pdf") -> {
                // Opens the PDF in another app and returns an empty string, which the caller still
                // passes to its load call.
                byPassDocumentToDefault(url)
                ""
            }
            else -> {
                url
            }
        }
    }

    private fun checkImageLoad(view: WebView, url: String) {
        // Image links get zoom and switch from imagestorage.php to imagestorageV2.php. They always
        // go through loadAuthView, whatever addAuthHeader says.
        if (url.endsWith(".jpeg") || url.endsWith(".png") || url.endsWith(".jpg")) {
            view.settings.setSupportZoom(true)
            view.settings.builtInZoomControls = true
            val displayManager = ContextCompat.getSystemService(
                this@LoadInAppContentActivity, DisplayManager::class.java
            )
            val width =
                createDisplayContext(displayManager?.getDisplay(Display.DEFAULT_DISPLAY)!!).resources.displayMetrics.widthPixels

            loadAuthView(view, checkURLContentDocument(url.replace("imagestorage.php","imagestorageV2.php")))
        } else {
            // Non-image links follow the same header choice as the first load in loadWebView.
            if (intent.getBooleanExtra("addAuthHeader", false)) {
                loadAuthView(view, checkURLContentDocument(url))
            } else {
                view.loadUrl(checkURLContentDocument(url))
            }
        }
    }

    private fun loadAuthView(view: WebView, url: String) {
        // A link wrapped for the document viewer has the viewer's host, so it loads without the
        // Authorization header unless actionLink has that same host.
        val requestHost = Uri.parse(url).host
        if (requestHost != null && requestHost.equals(actionLinkHost(), ignoreCase = true)) {
            var extraHeaders = HashMap<String, String>();
            extraHeaders.put("Authorization", AppConstants.authHeaderV2);
            view.loadUrl(url, extraHeaders);
        } else {
            view.loadUrl(url)
        }
    }

    private fun actionLinkHost(): String? {
        // A scheme is added when missing, because Uri.parse finds no host in a bare
        // "example.com/x". Which scheme is added does not affect the host.
        var link = intent.getStringExtra("actionLink") ?: return null
        if (!link.contains("http")) {
            link = "http://$link"
        }
        return Uri.parse(link).host
    }

    private fun byPassDocumentToDefault(url: String) {
        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW)
        // Typed as application/pdf so that a PDF viewer handles it. A missing viewer gives its own
        // message, and any other failure gives a generic one.
        intent.setDataAndType(uri, "application/pdf")
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(applicationContext, "No PDF application found", Toast.LENGTH_SHORT)
                .show()
        } catch (e: Exception) {
            Toast.makeText(applicationContext, "Unknown error", Toast.LENGTH_SHORT).show()
        }
    }

    // Keeps the fullscreen video view together with the window state and orientation it replaced,
    // so they can be restored when the video ends.
    private inner class MeldeliaChromeClient : WebChromeClient() {
        private var mCustomView: View? = null
        private var mCustomViewCallback: CustomViewCallback? = null
        private var mOriginalOrientation = 0
        private var mOriginalSystemUiVisibility = 0

        /**
         * A poster is returned only while a custom view is showing. Otherwise null leaves the
         * default.
         */
        override fun getDefaultVideoPoster(): Bitmap? {
            return if (mCustomView == null) {
                null
            } else {
                BitmapFactory.decodeResource(applicationContext.resources, R.drawable.pip_close)
            }
        }

        /**
         * Needs a prior onShowCustomView, since the callback is dereferenced with !!. It restores
         * the saved UI flags and orientation, then tells the WebView the view has gone.
         */
        override fun onHideCustomView() {
            (window.decorView as FrameLayout).removeView(mCustomView)
            mCustomView = null
            window.decorView.systemUiVisibility = mOriginalSystemUiVisibility
            requestedOrientation = mOriginalOrientation
            mCustomViewCallback!!.onCustomViewHidden()
            mCustomViewCallback = null
        }

        override fun onShowCustomView(
            paramView: View,
            paramCustomViewCallback: CustomViewCallback
        ) {
            // A second show request while one is already showing ends the current fullscreen view
            // instead of replacing it.
            if (mCustomView != null) {
                onHideCustomView()
                return
            }
            mCustomView = paramView
            mOriginalSystemUiVisibility = window.decorView.systemUiVisibility
            // The saved values are what onHideCustomView puts back after the forced landscape.
            mOriginalOrientation = requestedOrientation
            mCustomViewCallback = paramCustomViewCallback
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            (window.decorView as FrameLayout).addView(
                mCustomView, FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            )
            window.decorView.systemUiVisibility = 3846
        }
    }

    override fun onBackPressed() {
        // In monitoring mode, back closes the screen without stepping through the WebView history.
        if(intent.getStringExtra("isMonitoringShow").equals("1")) {
            finish()
        }else if (webView_privacy.canGoBack()) {
            webView_privacy.goBack()
        } else {
            finish()
        }
    }

    private inner class Callback : WebViewClient() {
        /**
         * Only ever set to true, so the blank-page reload in onPageFinished happens at most once
         * for this client. It never happens after a link has been intercepted.
         */
        private var mLoaded = false

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // Each page start shows the shared dialog. onPageFinished hides it unless it reloads.
            mCustomDialog.show()
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            Log.e(TAG, "shouldOverrideUrlLoading: $url")
            // Returning true for every URL stops the WebView from navigating by itself. The link
            // is opened externally or loaded again through checkImageLoad's routing.
            if (url.endsWith(".pdf")) {
                byPassDocumentToDefault(url)
            } else {
                checkImageLoad(view, url)
                mLoaded = true
            }
            return true
        }

        override fun onPageFinished(view: WebView, url: String) {
            // A page that finished with zero content height is loaded once more with the same
            // header choice, and the dialog stays visible until that second attempt finishes.
            if (view.contentHeight == 0 && !mLoaded) {
                mCustomDialog.show()
                if (intent.getBooleanExtra("addAuthHeader", false)) {
                    loadAuthView(view, url)
                } else {
                    view.loadUrl(url)
                }
                mLoaded = true
            } else {
                mCustomDialog.hide()
            }
            super.onPageFinished(view, url)
        }
    }

    // Supplies the layout that the synthetic view properties, such as webView_privacy and
    // nl_load_in_app_view, come from.
    override fun getLayout(): Int {
        return R.layout.activity_load_in_app_content
    }
}
