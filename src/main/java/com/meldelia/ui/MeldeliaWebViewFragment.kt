/*
 * Shows a web page or document inside this fragment's WebView, chosen from navigation arguments or
 * from stored privacy-policy preferences. init sets up the toolbar, configures the WebView and its
 * clients, then calls loadWebView. After an internet check, loadWebView loads either the privacy
 * policy or the actionLink URL. Both paths pass their URL through checkURLContentDocument, which
 * wraps office and text files in the Google Docs viewer and hands PDFs to an external app. The
 * inner Callback keeps every link inside the WebView, shows mCustomDialog while pages load, and
 * reloads a page once if it finishes with no content.
 */
package com.meldelia.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import android.widget.Toast

import androidx.navigation.fragment.findNavController

import com.meldelia.R
import com.meldelia.baseclass.BaseFragment
import com.meldelia.constants.AdvocatePreference
import com.meldelia.interfaces.InternetConnection
import com.meldelia.utils.AppConstants
import com.meldelia.utils.ComponentColor
import com.meldelia.web.WebServices

import kotlin.jvm.JvmStatic

class MeldeliaWebViewFragment : BaseFragment(), InternetConnection {

    companion object {

        @JvmStatic
        fun newInstance() = MeldeliaWebViewFragment()
    }

    /**
     * Prefix for the Google Docs viewer. The document URL is appended after Uri.encode, so its own
     * query characters stay inside the url parameter.
     */
    private val googleDocs = "https://docs.google.com/viewer?url="
    private val TAG = "LoadInAppContentActivity"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_load_in_app_content, container, false)
    }

    /**
     * Only pos 0 reloads. 0 is the value loadWebView passes to AppConstants.isInternetConnected
     * along with this fragment as the InternetConnection.
     */
    override fun Retry(pos: Int) {
        if (pos == 0) {
            loadWebView()
        }
    }

    override fun init() {
        ComponentColor.setNavigationBarTheme(
            requireView().findViewById(R.id.nl_load_in_app_view),
            1, mContext,
            requireView().findViewById(R.id.iv_in_app_main)
        )

        requireView().findViewById<View>(R.id.nl_load_in_app_view).findViewById<TextView>(R.id.textRight).visibility = View.GONE
        // The title comes from the actionTitle argument and becomes null when there are no
        // arguments.
        requireView().findViewById<View>(R.id.nl_load_in_app_view).findViewById<TextView>(R.id.textTitle).text = arguments?.getString("actionTitle")

        requireView().findViewById<View>(R.id.nl_load_in_app_view).findViewById<TextView>(R.id.ivAddReferral)
            .setOnClickListener {
                /**
                 * Check Navigator Graph value
                 *
                 * if exitFromLoadingScreen is true
                 * move to the dashboard
                 * else
                 * close the current screen
                 */
                if (arguments != null && requireArguments().getBoolean("exitFromLoadingScreen",false)){
                    findNavController().clearBackStack(R.id.dashBoardFragment)
                    findNavController().navigate(R.id.action_global_dashBoardFragment)
                }else{
                    // Without the exitFromLoadingScreen flag, the screen is closed by broadcasting
                    // the FINISH_ACTIVITY action rather than through the navigation back stack.
                    mActivity.sendBroadcast(Intent("FINISH_ACTIVITY"))
                }

            }

        // isMonitoringShow is compared as the string "1", so any other value or a missing argument
        // takes the call without the trailing 1.
        if (arguments?.getString("isMonitoringShow") == "1") {
            AppConstants.addReferralFromAllScreen(requireView().findViewById<View>(R.id.nl_load_in_app_view).findViewById(R.id.ivAddReferral), mContext, mCustomDialog, 1)
        } else {
            AppConstants.addReferralFromAllScreen(requireView().findViewById<View>(R.id.nl_load_in_app_view).findViewById(R.id.ivAddReferral), mContext, mCustomDialog)
        }

        // JavaScript and DOM storage are on, file and content URI access stay off, and mixed HTTP
        // content on HTTPS pages is never loaded.
        requireView().findViewById<WebView>(R.id.webView_privacy).settings.javaScriptEnabled = true;
        requireView().findViewById<WebView>(R.id.webView_privacy).settings.allowFileAccess = false
        requireView().findViewById<WebView>(R.id.webView_privacy).settings.loadsImagesAutomatically = true
        requireView().findViewById<WebView>(R.id.webView_privacy).settings.allowContentAccess = false
        requireView().findViewById<WebView>(R.id.webView_privacy).isSoundEffectsEnabled = true
        requireView().findViewById<WebView>(R.id.webView_privacy).settings.domStorageEnabled = true
        requireView().findViewById<WebView>(R.id.webView_privacy).settings.javaScriptCanOpenWindowsAutomatically = true
        requireView().findViewById<WebView>(R.id.webView_privacy).settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        requireView().findViewById<WebView>(R.id.webView_privacy).settings.mediaPlaybackRequiresUserGesture = true
        requireView().findViewById<WebView>(R.id.webView_privacy).settings.loadWithOverviewMode = true
        requireView().findViewById<WebView>(R.id.webView_privacy).settings.setSupportMultipleWindows(false)
        // This later assignment overrides the earlier true, so media may start without a tap.
        requireView().findViewById<WebView>(R.id.webView_privacy).settings.mediaPlaybackRequiresUserGesture = false

        // With isFacebookSite, the wide viewport is off and a fixed user agent string is sent.
        // Every other page uses the wide viewport together with loadWithOverviewMode.
        if (arguments?.getBoolean("isFacebookSite", false) == true) {
            requireView().findViewById<WebView>(R.id.webView_privacy).settings.useWideViewPort = false
            requireView().findViewById<WebView>(R.id.webView_privacy).settings.userAgentString = "Mozilla/5.0 (iPad; CPU OS 16_2 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko)CriOS/109.0.5414.83 Mobile/15E148 Safari/604.1"
        } else {
            requireView().findViewById<WebView>(R.id.webView_privacy).settings.useWideViewPort = true
        }

        requireView().findViewById<WebView>(R.id.webView_privacy).setLayerType(View.LAYER_TYPE_HARDWARE, null)

        // A fresh Callback is created on each init, so its mLoaded flag starts false for every
        // setup.
        requireView().findViewById<WebView>(R.id.webView_privacy).webViewClient = Callback()
        requireView().findViewById<WebView>(R.id.webView_privacy).webChromeClient = WebChromeClient()
        // Acts only on the key-up of Back and returns true to consume it. Other keys and the
        // key-down return false, so default handling runs.
        requireView().findViewById<WebView>(R.id.webView_privacy).setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP) {
                if (requireView().findViewById<WebView>(R.id.webView_privacy).canGoBack())
                    requireView().findViewById<WebView>(R.id.webView_privacy).goBack()
                else if (arguments?.getString("isMonitoringShow") == "1") {
                    findNavController().navigate(R.id.action_global_meldeliaWebViewFragment, arguments)
                } else {
                    findNavController().clearBackStack(R.id.dashBoardFragment)
                    findNavController().navigate(R.id.action_global_dashBoardFragment)
                }
                true
            } else {
                false
            }
        }

        loadWebView()
    }

    private fun loadWebView() {
        // Nothing is loaded when the check returns false. The ll_loadInApp view and the id 0 are
        // handed to the check.
        if (AppConstants.isInternetConnected(mContext, this, requireView().findViewById(R.id.ll_loadInApp), 0)) {
            if (arguments?.getBoolean("isPrivacyPolicyValue", false) == true)
                loadPrivacyPolicy()
            else {
                // actionLink must be present here: the !! below throws if it is missing.
                var url: String? = arguments?.getString("actionLink")

                // Links without a scheme are opened over http
                if (!url!!.contains("http")) {
                    url = "http://$url"
                }
                requireView().findViewById<WebView>(R.id.webView_privacy).loadUrl(checkURLContentDocument(url))
            }
        }
    }

    private fun loadPrivacyPolicy() {
        // A privacy_policy_type of "1" means the policy is stored as HTML in
        // franchisee_privacy_policy and rendered directly. Any other value loads a URL.
        if (AdvocatePreference.getStringValue("privacy_policy_type", "") == "1") {
            // The font size, taken in pixels from a dimension resource, is set only for the inline
            // HTML policy.
            requireView().findViewById<WebView>(R.id.webView_privacy).settings.defaultFontSize = resources.getDimensionPixelSize(R.dimen._10sdp)
            requireView().findViewById<WebView>(R.id.webView_privacy).loadDataWithBaseURL(null, AdvocatePreference.getStringValue("franchisee_privacy_policy", "")!!, "text/html", "UTF-8", null)
        } else {
            var privaceUrl = AdvocatePreference.getStringValue("privacy_policy_url", "")!!
            // A stored URL that is empty, or that contains the sample policy title in either its
            // percent-encoded or plain form, is replaced with WebServices.PRIVACY_POLICY.
            if (privaceUrl.isEmpty() || privaceUrl.contains("Customer%20Privacy%20Policy%20Sample%20-%20Get%20The%20Referral") || privaceUrl.contains("Customer Privacy Policy Sample - Get The Referral")) {
                privaceUrl = WebServices.PRIVACY_POLICY
            }
            requireView().findViewById<WebView>(R.id.webView_privacy).loadUrl(checkURLContentDocument(privaceUrl))
        }
    }

    private fun checkURLContentDocument(url: String): String {
        var myurl = ""
        if (url.endsWith(".xlsx") ||
            url.endsWith(".xls") ||
            url.endsWith(".ods") ||
            url.endsWith(".doc") ||
            url.endsWith(".docx") ||
            url.endsWith(".ppt") ||
            url.endsWith(".pptx") ||
            url.endsWith(".rtf") ||
            url.endsWith(".txt") ||
            url.endsWith(".csv")) {
            myurl = googleDocs + Uri.encode(url)
        } else if (url.contains(".pdf")) {
            // handle default behaviour
            byPassDocumentToDefault(url)
        } else {
            myurl = url
        }
        return myurl
    }

    /**
     * Opens the URL in an app that handles application/pdf. A missing handler shows a specific
     * toast; any other exception shows a generic toast.
     */
    private fun byPassDocumentToDefault(url: String) {
        val path = Uri.parse(url)
        val intentPDF = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(path, "application/pdf")
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        try {
            startActivity(intentPDF)
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(mContext, "No PDF application found", Toast.LENGTH_SHORT).show()
        } catch (ex: Exception) {
            Toast.makeText(mContext, "Unknown error", Toast.LENGTH_SHORT).show()
        }
    }

    private inner class Callback : WebViewClient() {
        /**
         * Set once a page is loaded through shouldOverrideUrlLoading or reloaded in
         * onPageFinished. While it is false, a page that finishes empty gets one reload.
         */
        private var mLoaded = false

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // The dialog is shown at every page start and hidden in onPageFinished, unless that
            // callback issues a reload.
            mCustomDialog.show()
        }

        /**
         * Always returns true, so the WebView never follows a link on its own. YouTube URLs are
         * dropped, Play Store links open via ACTION_VIEW, and URLs ending in .pdf go to an
         * external viewer. All other URLs are loaded here after checkURLContentDocument.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            Log.e(TAG, "shouldOverrideUrlLoading: $url")
            if (url.contains("youtube.com")) {
                // YouTube links are not loaded
            } else if (url.contains("play.google.com")) {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(url)
                startActivity(intent)
            } else if (url.endsWith(".pdf")) {
                byPassDocumentToDefault(url)
            } else {
                view.loadUrl(checkURLContentDocument(url))
                mLoaded = true
            }
            return true
        }

        override fun onPageFinished(view: WebView, url: String) {
            // Example: the first page finishes with contentHeight 0 and mLoaded false, so it is
            // loaded once more and mLoaded becomes true. When that load finishes, the dialog is
            // hidden whatever the height. Once any link has been followed, mLoaded is already
            // true, so empty pages are not retried.
            if (view.contentHeight == 0 && !mLoaded) {
                mCustomDialog.show()
                view.loadUrl(url)
                mLoaded = true
            } else {
                mCustomDialog.hide()
            }
            super.onPageFinished(view, url)
        }
    }

}
