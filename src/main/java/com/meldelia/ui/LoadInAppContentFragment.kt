/*
 * Shows a web page, office document, image or privacy policy inside one WebView, chosen by the
 * fragment arguments. init sets up the title bar, the referral button, the WebView settings and
 * back-key handling, then calls loadWebView. After a connectivity check, loadWebView picks either
 * privacy-policy content or the "actionLink" URL, and Retry runs that load again. Document links
 * are rewritten to a Google Docs viewer URL, and with "addAuthHeader" set an Authorization header
 * goes only to URLs on the host saved in authHost. Callback takes over every in-page navigation,
 * and MeldeliaChromeClient moves full-screen video into the activity's decor view and restores the
 * screen state afterwards.
 */
package com.meldelia.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.hardware.display.DisplayManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Display
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController

import com.meldelia.R
import com.meldelia.baseclass.BaseFragment
import com.meldelia.constants.AdvocatePreference
import com.meldelia.interfaces.InternetConnection
import com.meldelia.utils.AppConstants
import com.meldelia.utils.ComponentColor
import com.meldelia.web.WebKeys
import com.meldelia.web.WebServices

import java.util.HashMap

class LoadInAppContentFragment : BaseFragment(), InternetConnection {

    /**
     * Used only by the navigation log in Callback.
     */
    private val TAG = "LoadInAppContentActivity"
    /**
     * The target document URL is appended URI-encoded; the embedded variant below is chosen only
     * when isReferralPDF is set.
     */
    private val googleDocs = "https://docs.google.com/viewer?url="
    private val googleDocsEmbed = "https://docs.google.com/viewer?embedded=true&url="
    /**
     * Read from the arguments in init before loadWebView runs; it decides whether zoom controls
     * are turned on and which viewer prefix checkURLContentDocument uses.
     */
    private var isReferralPDF = false
    /**
     * Host of the first "actionLink", set only on the auth-header path. loadAuthView compares
     * later URLs against it ignoring case, and while it stays null no URL matches, so no header is
     * ever sent.
     */
    private var authHost: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.activity_load_in_app_content, container, false)
    }

    companion object {
        @JvmStatic
        fun newInstance() =
            LoadInAppContentFragment().apply {}
    }

    /**
     * Calls requireView throughout, so it can run only once the layout from onCreateView exists.
     */
    override fun init() {
        // The contains check keeps a repeated init from adding a duplicate entry. The size check
        // and the removal further down rely on this entry.
        if (!WebKeys.localNavStack.contains("activity_load_in_app_content")) WebKeys.localNavStack.add("activity_load_in_app_content")
        ComponentColor.setNavigationBarTheme(
            requireView().findViewById(R.id.nl_load_in_app_view),
            1,
            mContext,
            requireView().findViewById(R.id.iv_in_app_main)
        )

        requireView().findViewById<View>(R.id.nl_load_in_app_view).findViewById<TextView>(R.id.textRight).visibility =
            View.GONE
        // A missing "actionTitle" passes null, which leaves the title empty.
        requireView().findViewById<View>(R.id.nl_load_in_app_view).findViewById<TextView>(R.id.textTitle).setText(
            arguments?.getString(
                "actionTitle"
            )
        )
        requireView().findViewById<View>(R.id.nl_load_in_app_view)
            .findViewById<TextView>(R.id.ivAddReferral)
            .setOnClickListener {
                // Clears the dashboard's saved back stack before navigating, so the dashboard
                // opens fresh.
                findNavController().clearBackStack(R.id.dashBoardFragment)
                findNavController().navigate(R.id.action_global_dashBoardFragment)

            }

        // The two calls differ only in the trailing 1, which is passed when "isMonitoringShow" is
        // exactly the string "1". Any other value, or no value, takes the shorter call.
        if (arguments?.getString("isMonitoringShow") == "1") {
            AppConstants.addReferralFromAllScreen(
                requireView().findViewById<View>(R.id.nl_load_in_app_view)
                    .findViewById<TextView>(R.id.ivAddReferral),
                mContext,
                mCustomDialog,
                1
            )
        } else {
            AppConstants.addReferralFromAllScreen(
                requireView().findViewById<View>(R.id.nl_load_in_app_view)
                    .findViewById<TextView>(R.id.ivAddReferral),
                mContext,
                mCustomDialog
            )
        }

        // JavaScript, DOM storage and script-opened windows are enabled for hosted pages. Access
        // from file URLs stays off in both its forms.
        requireView().findViewById<WebView>(R.id.webView_privacy).getSettings().javaScriptEnabled = true
        requireView().findViewById<WebView>(R.id.webView_privacy).settings.allowFileAccess = true
        requireView().findViewById<WebView>(R.id.webView_privacy).settings.allowFileAccessFromFileURLs = false
        requireView().findViewById<WebView>(R.id.webView_privacy).settings.loadsImagesAutomatically = true
        requireView().findViewById<WebView>(R.id.webView_privacy).settings.allowContentAccess = true
        requireView().findViewById<WebView>(R.id.webView_privacy).setSoundEffectsEnabled(true)
        requireView().findViewById<WebView>(R.id.webView_privacy).settings.domStorageEnabled = true
        requireView().findViewById<WebView>(R.id.webView_privacy).settings.javaScriptCanOpenWindowsAutomatically = true
        requireView().findViewById<WebView>(R.id.webView_privacy).settings.pluginState = WebSettings.PluginState.ON
        // An https page may not pull in http subresources.
        requireView().findViewById<WebView>(R.id.webView_privacy).settings.mixedContentMode =
            WebSettings.MIXED_CONTENT_NEVER_ALLOW
        requireView().findViewById<WebView>(R.id.webView_privacy).settings.allowUniversalAccessFromFileURLs = false
        requireView().findViewById<WebView>(R.id.webView_privacy).settings.mediaPlaybackRequiresUserGesture = true
        // Together with overview mode, this lets a wide page start zoomed out to the screen width.
        requireView().findViewById<WebView>(R.id.webView_privacy).settings.useWideViewPort = true
        requireView().findViewById<WebView>(R.id.webView_privacy).settings.loadWithOverviewMode = true
        requireView().findViewById<WebView>(R.id.webView_privacy).settings.setSupportMultipleWindows(true)
        requireView().findViewById<WebView>(R.id.webView_privacy).settings.mediaPlaybackRequiresUserGesture = false
        requireView().findViewById<WebView>(R.id.webView_privacy).setLayerType(View.LAYER_TYPE_HARDWARE, null)
        // Both clients are set before loadWebView, so the first page load already passes through
        // them.
        requireView().findViewById<WebView>(R.id.webView_privacy).setWebViewClient(Callback())
        requireView().findViewById<WebView>(R.id.webView_privacy).setWebChromeClient(MeldeliaChromeClient())

        val curSetting: WebSettings = requireView().findViewById<WebView>(R.id.webView_privacy).settings
        // Appends a bracketed app label to the default agent, giving "<default agent> [App
        // Android/<version>]".
        curSetting.userAgentString = String.format("%s [%s/%s]", curSetting.userAgentString, "App Android", "3.19.0")
        requireView().findViewById<WebView>(R.id.webView_privacy).canGoBack()
        // Only ACTION_UP of the back key is consumed. It first steps back through the WebView
        // history, and only when that history is empty does it return to a fresh dashboard.
        // ACTION_DOWN and other keys return false and pass on.
        requireView().findViewById<WebView>(R.id.webView_privacy).setOnKeyListener { v, keyCode, event ->
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    if (event.action == KeyEvent.ACTION_UP) {
                        if (requireView().findViewById<WebView>(R.id.webView_privacy).canGoBack()) {
                            requireView().findViewById<WebView>(R.id.webView_privacy).goBack()
                        } else {
                            findNavController().clearBackStack(R.id.dashBoardFragment)
                            findNavController().navigate(R.id.action_global_dashBoardFragment)
                        }
                        return@setOnKeyListener true
                    }
                }
            }
            return@setOnKeyListener false
        }

        // The "== true" turns a missing bundle or key into false.
        isReferralPDF = arguments?.getBoolean("isReferralPDF", false) == true


        // The back arrow appears only when some other screen sits on localNavStack besides this
        // one.
        if (WebKeys.localNavStack.size > 1) {
            requireView().findViewById<View>(R.id.nl_load_in_app_view).findViewById<ImageView>(R.id.imgBack).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.nl_load_in_app_view).setOnClickListener {
                // Drops this screen's entry, then opens the add-lead screen only if
                // "activity_add_lead" is now the last entry.
                if (WebKeys.localNavStack.contains("activity_load_in_app_content")){
                    WebKeys.localNavStack.remove("activity_load_in_app_content")
                }

                if (WebKeys.localNavStack.last() == "activity_add_lead"){
                    findNavController().navigate(R.id.action_global_addLeadFragment)
                }
            }

        }

        loadWebView()

    }

    /**
     * Called back through InternetConnection; position 0 matches the position passed to
     * isInternetConnected in loadWebView.
     */
    override fun Retry(pos: Int) {
        if (pos == 0) {
            loadWebView()
        }
    }

    private fun loadWebView() {
        // When this check returns false, nothing is loaded.
        if (AppConstants.isInternetConnected(mContext, this, requireView().findViewById<LinearLayout>(R.id.ll_loadInApp), 0)) {
            if (arguments?.getBoolean(
                    "isPrivacyPolicyValue", false
                ) == true
            ) {
                loadPrivacyPolicy()
            } else {
                // "actionLink" must be present whenever the privacy-policy flag is false, or the
                // non-null assertion throws.
                var value: String = arguments?.getString("actionLink")!!
                // a link that carries the auth header goes over https
                if (!value.contains("http")) {
                    value = (if (arguments?.getBoolean("addAuthHeader") == true) "https://" else "http://") + value
                }
                // Referral PDFs get pinch zoom without the on-screen zoom buttons.
                if (isReferralPDF) {
                    requireView().findViewById<WebView>(R.id.webView_privacy).settings.apply {
                        builtInZoomControls = true
                        displayZoomControls =
                            false // Hide the on-screen zoom controls
                    }
                }
                if (arguments?.getBoolean("addAuthHeader") == true) {
                    val target = checkURLContentDocument(value)
                    authHost = Uri.parse(value).host
                    loadAuthView(requireView().findViewById<WebView>(R.id.webView_privacy),
                        target
                    )
                } else {
                    requireView().findViewById<WebView>(R.id.webView_privacy).loadUrl(checkURLContentDocument(value))
                }
            }
        }
    }

    private fun loadPrivacyPolicy() {
        // Type "1" renders stored HTML directly at a font size taken from a dimension resource.
        // Any other type loads a URL.
        if (AdvocatePreference.getStringValue("privacy_policy_type", "") == "1") {
            requireView().findViewById<WebView>(R.id.webView_privacy).settings.defaultFontSize =
                resources.getDimensionPixelSize(R.dimen._10sdp)
            requireView().findViewById<WebView>(R.id.webView_privacy).loadDataWithBaseURL(
                null, AdvocatePreference.getStringValue("franchisee_privacy_policy", "")!!, "text/html",
                "UTF-8", null
            )
        } else {
            var url = AdvocatePreference.getStringValue("privacy_policy_url", "")!!
            // An empty URL, or one naming the sample policy document (percent-encoded or with
            // plain spaces), is replaced by the default policy URL.
            if (url.isEmpty() || url.contains("Customer%20Privacy%20Policy%20Sample%20-%20Get%20The%20Referral") || url.contains(
                    "Customer Privacy Policy Sample - Get The Referral"
                )
            ) {
                url = WebServices.PRIVACY_POLICY
            }
            requireView().findViewById<WebView>(R.id.webView_privacy).loadUrl(checkURLContentDocument(url))
        }
    }

    private fun checkURLContentDocument(url: String): String {
        var url = url
        if (url.endsWith(".xlsx") ||
            url.endsWith(".xls") ||
            url.endsWith(".ods") ||
            url.endsWith(".doc") ||
            url.endsWith(".docx") ||
            url.endsWith(".ppt") ||
            url.endsWith(".pptx") ||
            url.endsWith(".rtf") ||
            url.endsWith(".txt") ||
            url.endsWith(".csv") ||
            url.endsWith(".pdf")
        ) {
            if (isReferralPDF) {
                url = googleDocsEmbed + Uri.encode(url)
            } else {
                url = googleDocs + Uri.encode(url)
            }

        }
        return url

    }

    private inner class Callback : WebViewClient() {
        /**
         * Becomes true after the first user navigation or the first empty-page reload. This limits
         * the reload in onPageFinished to at most once for this client.
         */
        private var mLoaded = false
        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // The dialog is shown at every page start and hidden in onPageFinished once content
            // has height.
            mCustomDialog.show()
        }

        /**
         * Always returns true, so the WebView never follows a link by itself; this method loads
         * the replacement instead. A ".pdf" link goes to an external app and the current page
         * stays. A loadUrl call made by the fragment does not come through here.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            Log.e(TAG, "shouldOverrideUrlLoading: $url")
            if (url.endsWith(".pdf")) {
                byPassDocumentToDefault(url)
            } else {
                checkImageLoad(view, url)
                // Marks a user navigation so an empty result does not trigger the one-time reload.
                mLoaded = true
            }
            return true
        }


        override fun onPageFinished(view: WebView, url: String) {
            // An empty first page is reloaded once
            if (view.contentHeight == 0 && !mLoaded) {
                mCustomDialog.show()
                if (arguments?.getBoolean("addAuthHeader") == true) {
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

    /**
     * JPEG and PNG links are wrapped in a centered HTML img at 60% of the default display width.
     * For example, a 1080 px wide display gives width="648.0", because Int times Double yields a
     * Double. Other links go through document rewriting and the header rules.
     */
    private fun checkImageLoad(view: WebView, url: String){
        if (url.endsWith(".jpeg") || url.endsWith(".png") || url.endsWith(".jpg")) {
            view.settings.setSupportZoom(true)
            view.settings.setBuiltInZoomControls(true)

            val displayManager =
                ContextCompat.getSystemService(requireActivity(), DisplayManager::class.java)
            val display = displayManager?.getDisplay(Display.DEFAULT_DISPLAY)
            // The metrics come from a context for the default display, so the width is that
            // display's and not the window's.
            val metrics = display?.let { requireActivity().createDisplayContext(it) }?.resources?.displayMetrics
            val width = metrics?.widthPixels
            val mimeType = "text/html"
            val encoding = "UTF-8"
            var text = ""
            text += "<div align=\"center\"><img src=\""
            text += url.replace("imagestorage.php", "imagestorageV2.php")
            text += "\" width=\"" + (width!! * 0.6) + "\" height=\"auto\" /></div>"
            // Passing "about:blank" as the history URL gives the wrapper page a history entry, so
            // back leaves it.
            view.loadDataWithBaseURL(null, text, mimeType, encoding, "about:blank")
        } else {
            if (arguments?.getBoolean(
                    "addAuthHeader"
                ) == true
            ) {
                loadAuthView(view, checkURLContentDocument(url))
            } else {
                view.loadUrl(checkURLContentDocument(url))
            }
        }
    }

    /**
     * Adds the Authorization header only when the URL's host equals authHost, ignoring case. A URL
     * with no host, or with a different host, loads plainly.
     */
    private fun loadAuthView(view: WebView, url: String) {
        val host = Uri.parse(url).host
        if (host != null && host.equals(authHost, ignoreCase = true)) {
            val map: HashMap<String, String> = HashMap()
            map["Authorization"] = AppConstants.authHeaderV2
            view.loadUrl(url, map)
        } else {
            view.loadUrl(url)
        }
    }

    /**
     * Opens the link with ACTION_VIEW and a PDF MIME type so an installed viewer app handles it.
     * The read-permission flag matters for content URIs. A missing viewer and any other failure
     * each show their own toast instead of crashing.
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
            Toast.makeText(mContext, "No PDF application found", Toast.LENGTH_SHORT).show()
        } catch (e: java.lang.Exception) {
            Toast.makeText(mContext, "Unknown error", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Holds the full-screen view and the system UI flags and orientation to restore when that view
     * closes.
     */
    private inner class MeldeliaChromeClient : WebChromeClient() {
        private var mCustomView: View? = null
        private var mCustomViewCallback: CustomViewCallback? = null
        private var mOriginalSystemUiVisibility = 0

        private var mOriginalOrientation = 0
        /**
         * A poster bitmap is returned only while a custom view is showing. Otherwise null lets the
         * WebView fall back to its default.
         */
        override fun getDefaultVideoPoster(): Bitmap? {
            return if (mCustomView == null) {
                null
            } else BitmapFactory.decodeResource(
                this@LoadInAppContentFragment.mContext.resources,
                R.drawable.pip_close
            )
        }

        /**
         * The order matters. The view is removed and the saved flags and orientation are restored
         * before the callback is told, and the callback must still be set from a prior
         * onShowCustomView or the assertion throws.
         */
        override fun onHideCustomView() {
            (this@LoadInAppContentFragment.mActivity.window.decorView as FrameLayout).removeView(
                mCustomView
            )
            mCustomView = null
            this@LoadInAppContentFragment.mActivity.window.decorView.systemUiVisibility =
                mOriginalSystemUiVisibility
            this@LoadInAppContentFragment.mActivity.requestedOrientation = mOriginalOrientation
            mCustomViewCallback!!.onCustomViewHidden()
            mCustomViewCallback = null
        }

        override fun onShowCustomView(paramView: View, paramCustomViewCallback: CustomViewCallback) {
            // A second show request while one view is active closes the current view and does not
            // show the new one.
            if (mCustomView != null) {
                onHideCustomView()
                return
            }
            mCustomView = paramView
            // The current flags and orientation are saved before they are changed so that
            // onHideCustomView can put them back.
            mOriginalSystemUiVisibility =
                this@LoadInAppContentFragment.mActivity.window.decorView.systemUiVisibility
            mOriginalOrientation = this@LoadInAppContentFragment.mActivity.requestedOrientation
            mCustomViewCallback = paramCustomViewCallback
            // The video is forced to landscape and added over the whole decor view.
            this@LoadInAppContentFragment.mActivity.requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            (this@LoadInAppContentFragment.mActivity.window.decorView as FrameLayout).addView(
                mCustomView,
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            )
            // Sets a fixed combination of system UI flags; onHideCustomView restores the value
            // saved above.
            this@LoadInAppContentFragment.mActivity.window.decorView.systemUiVisibility = 3846
        }
    }
}
