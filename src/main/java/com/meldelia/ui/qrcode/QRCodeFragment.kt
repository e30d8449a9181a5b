/*
 * Shows a QR code screen in one of two modes, chosen by the "isShare" argument. Share mode loads a
 * QR image link kept in stored preferences. The other mode asks QRCodePresenter for the code,
 * shows a banner and the company code, and offers a bottom sheet of share actions. onCreateView
 * inflates the layout and builds the sheet, and init then styles the view, raises screen
 * brightness and branches by mode. The presenter callbacks loadQRCode and errorMessage fill
 * mQRCodeURL and mQRCodeShareText, which the sheet actions read at click time. The brightness
 * saved in init is put back in onDestroyView.
 */
package com.meldelia.ui.qrcode

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.findNavController

import com.meldelia.R
import com.meldelia.baseclass.BaseFragment
import com.meldelia.constants.AdvocatePreference
import com.meldelia.interfaces.InternetConnection
import com.meldelia.utils.AppConstants
import com.meldelia.utils.ComponentColor
import com.meldelia.utils.LoadingDialog
import com.meldelia.utils.ShareFeature
import com.meldelia.web.WebKeys
import com.bumptech.glide.Glide
import com.bumptech.glide.signature.ObjectKey
import com.google.android.material.bottomsheet.BottomSheetDialog

import java.util.HashMap

class QRCodeFragment : BaseFragment(), InternetConnection, QRCodeView {
    /**
     * Set in onCreateView. bindDialog looks up the copy button through this field because
     * requireView() has no view to return until onCreateView has returned.
     */
    private lateinit var mView: View
    private var mContainer: ViewGroup? = null
    /**
     * Created only in initSalesRepView. setListeners skips getQRCode when isShare is true, so in
     * share mode this field is never read and may stay uninitialised.
     */
    lateinit var mQRCodePresenter: QRCodePresenter
    lateinit var mDialog: LoadingDialog
    private var isSalesRepUser: Boolean = false
    private var isShare = false
    /**
     * Both share values stay empty until loadQRCode runs, so a sheet action tapped before the
     * presenter answers sends empty text.
     */
    private var mQRCodeURL = ""
    private var mQRCodeShareText = ""
    private lateinit var bottomDialog: BottomSheetDialog
    /**
     * Lowest window brightness this screen allows, on the 0 to 1 scale used by
     * WindowManager.LayoutParams.screenBrightness.
     */
    private val defaultBrightness = 0.8f
    /**
     * Holds the window brightness seen before adjustScreenBrightness changed it. onDestroyView
     * compares against it to decide whether to restore.
     */
    private var systemBrightness = defaultBrightness
    /**
     * This is the window's own attributes object, so both adjustScreenBrightness and onDestroyView
     * change it and then assign it back to the window.
     */
    private var systemLayoutAttributes: WindowManager.LayoutParams? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.activity_qr_code_sales_rep, container, false)
        // bindDialog needs a non-null container, so inflating this fragment with no container
        // throws NullPointerException here.
        bindDialog(inflater, container!!)
        return mView
    }

    /**
     * The 0 matches the last argument that setListeners and getQRCode pass to isInternetConnected,
     * so a connectivity retry with that position runs setListeners again. Any other position does
     * nothing.
     */
    override fun Retry(pos: Int) {
        when (pos) {
            0 -> {
                setListeners()
            }
        }
    }

    private fun setListeners() {
        // The connectivity check uses rel_product_item as its anchor view. When connected, the QR
        // code is fetched only in sales rep mode.
        if (AppConstants.isInternetConnected(
                mContext,
                this,
                requireView().findViewById(R.id.rel_product_item),
                0
            )
        ) {
            if (!isShare) {
                getQRCode()

            }
        }
    }

    override fun init() {
        // With no arguments bundle, or with the key absent, the screen opens in sales rep mode.
        isShare = arguments?.getBoolean("isShare", false) ?: false

        // Keeps at most one entry for this screen on the shared nav stack. The back handler
        // removes it again before navigating.
        if (!WebKeys.localNavStack.contains("activity_qr_code_sales_rep")) {
            WebKeys.localNavStack.add("activity_qr_code_sales_rep")
        }

        mDialog = LoadingDialog(mContext)
        ComponentColor.setNavigationBarTheme(
            requireView().findViewById<View>(R.id.nl_qr_code_sales_rep),
            2,
            mContext,
            requireView().findViewById<ImageView>(R.id.iv_in_app_qr_code)
        )
        requireView().findViewById<View>(R.id.nl_qr_code_sales_rep).findViewById<TextView>(R.id.textTitle)
            .setText(resources.getString(R.string.my_app_code))
        requireView().findViewById<View>(R.id.nl_qr_code_sales_rep).findViewById<TextView>(R.id.textRight).visibility =
            View.GONE
        if (isShare){
            requireView().findViewById<TextView>(R.id.tv_qrCode_instructions)
                .setText(resources.getString(R.string.share_qr_code_msg))
        }else{
            requireView().findViewById<TextView>(R.id.tv_qrCode_instructions)
                .setText(resources.getString(R.string.my_app_code_instructions))
        }
        requireView().findViewById<View>(R.id.nl_qr_code_sales_rep).findViewById<ImageView>(R.id.imgBack)
            .setOnClickListener {
                if (WebKeys.localNavStack.contains("activity_qr_code_sales_rep")) {
                    WebKeys.localNavStack.remove("activity_qr_code_sales_rep")
                }
                // Back returns to the share advocate screen when that screen is on the nav stack,
                // and to the dashboard otherwise.
                if (WebKeys.localNavStack.contains("activity_share_advocate_divided")) {
                    findNavController().navigate(R.id.action_global_shareAdvocateFragment)
                } else {
                    findNavController().navigate(R.id.action_global_dashBoardFragment)
                }
            }
        // initDesign runs before either mode, so it styles and sizes views such as the banner and
        // copy button even when share mode leaves them hidden.
        initDesign()
        adjustScreenBrightness()
        if (isShare){
            initShareView()
        }else{
            initSalesRepView()
        }
    }

    /**
     * Share mode only shows the back arrow and loads the stored QR link. No presenter is created.
     */
    private fun initShareView() {
        requireView().findViewById<View>(R.id.nl_qr_code_sales_rep).findViewById<ImageView>(R.id.imgBack).visibility=View.VISIBLE
        loadShareQRCode()
    }
    private fun initSalesRepView() {
        requireView().findViewById<ImageView>(R.id.iv_qr_code_app_banner)?.visibility=View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.ll_qrcode_or_separator)?.visibility=View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_btn_qr_code_btn_label)?.visibility=View.VISIBLE
        requireView().findViewById<Button>(R.id.btn_qr_code_copy_clipboard)?.visibility=View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_qr_code_company_code_label)?.visibility=View.VISIBLE

        loadBanner()
        // The presenter must exist before getQRCode, which reads the lateinit field and would
        // throw if it were still unset.
        mQRCodePresenter = QRCodePresenter(this, mDialog)
        getQRCode()
        loadData()
    }

    private fun bindDialog(inflater: LayoutInflater, container: ViewGroup) {

        // The sheet is built again each time the view is created and is shown only from the copy
        // button below.
        bottomDialog = BottomSheetDialog(mContext)
        var customView = inflater.inflate(R.layout.bottom_menu_qr_code, container, false)

        // The referral row is made visible only for a sales rep login. Its click listener is
        // attached further down either way.
        if (AppConstants.isSalesRepUserLogged(true)) {

            customView.findViewById<LinearLayout>(R.id.ll_qrcode_share_referral)?.let {
                it.visibility = View.VISIBLE
            }

        }
        bottomDialog.run {
            setCancelable(true)
            setContentView(customView)
        }

        customView.findViewById<LinearLayout>(R.id.ll_qrcode_share_clipboard).setOnClickListener {
            bottomDialog.dismiss()
            ShareFeature.setClipboardText(mQRCodeShareText, mContext)
        }

        customView.findViewById<LinearLayout>(R.id.ll_qrcode_share_referral).setOnClickListener {

            bottomDialog.dismiss()
            // Resets the selected tab and records "qr_code" as the share source before opening
            // referral history with isShareReferral set.
            AppConstants.currentTabSelectPosition = 0
            val bundle = Bundle().apply {
                putBoolean(
                    "isShareReferral",
                    true
                )
            }
            AdvocatePreference.saveStringValue(
                "SHARE_SOURCE_REFERRAL",
                "qr_code"
            )
            findNavController().navigate(
                R.id.action_global_referralHistoryFragment,
                bundle
            )
        }
        customView.findViewById<LinearLayout>(R.id.ll_qrcode_share_email).setOnClickListener {
            // The email body is the HTML from getHtmlMessage, and mQRCodeShareText is passed as
            // well.
            ShareFeature.shareHtmlOnEmail(
                mContext, getHtmlMessage(
                    mQRCodeURL,
                    mQRCodeShareText
                ), mQRCodeShareText
            )
            bottomDialog.dismiss()
        }
        customView.findViewById<LinearLayout>(R.id.ll_qrcode_share_sms).setOnClickListener {
            ShareFeature.sharePostOnSMS(mContext, mQRCodeShareText)
            bottomDialog.dismiss()
        }
        customView.findViewById<LinearLayout>(R.id.ll_qrcode_share_whatsapp).setOnClickListener {
            ShareFeature.sharePostOnWhatsApp(mContext, mQRCodeShareText)
            bottomDialog.dismiss()
        }

        // The sheet opens only while the fragment is visible, so a tap that lands while the
        // fragment is hidden or detached does nothing.
        mView.findViewById<Button>(R.id.btn_qr_code_copy_clipboard).setOnClickListener {
            if (isVisible){
                bottomDialog.show()
            }
        }
    }

    private fun showBottomDialog() {}

    private fun loadData() {
        // The code is parsed as a double and then truncated, so a stored value like "123.0" is
        // shown as 123. The default "0" gives 0, and a non-numeric value throws
        // NumberFormatException.
        val companyCode = AdvocatePreference.getStringValue(
            WebKeys.GetDesignAPIKeys.COMPANY_CODE.key,
            "0"
        ).toString().toDouble().toInt()
        val companyCodeText: String = resources.getString(R.string.company_code_label) + " " +
                companyCode
        requireView().findViewById<TextView>(R.id.tv_qr_code_company_code_label)?.let {
            it.text = companyCodeText
        }
    }

    override fun onResume() {
        super.onResume()
        // After 1000 ms the soft keyboard is hidden using the activity's decor view token. Any
        // error thrown there is logged under "Hide Keyboard" instead of propagating.
        val mainHandler = Handler(Looper.getMainLooper())

        mainHandler.postDelayed(Runnable {

            try {
                val inputMethodManager =
                    mActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(
                    mActivity.window.decorView.windowToken,
                    0
                );
            } catch (ex: Throwable) {
                Log.e("Hide Keyboard", ex.message.toString())
            }
        }, 1000)
    }

    // Remembers the current screen brightness and raises it to the default level if it is lower
    private fun adjustScreenBrightness() {
        systemLayoutAttributes = mActivity.window?.attributes
        systemLayoutAttributes?.apply {
        // A window that follows the system setting reports -1 (BRIGHTNESS_OVERRIDE_NONE). Since -1
        // < 0.8, the window is set to 0.8 and -1 is kept for the restore.
        systemBrightness = screenBrightness
            if (systemBrightness < defaultBrightness) {
            systemLayoutAttributes?.screenBrightness = defaultBrightness
            // Assigning the attributes back to the window is what makes the new brightness take
            // effect.
            mActivity.window?.attributes = systemLayoutAttributes!!
            }
        }
    }

    /**
     * If the text contains the URL, only that URL becomes a link: "Visit U" turns into "Visit <a
     * href="U">U</a>". Otherwise the whole text becomes the link text for U. The result is wrapped
     * in a minimal HTML page.
     */
    private fun getHtmlMessage(referralURL: String, messageText: String): String {
        var message: String = messageText
        if (messageText.contains(referralURL)) {
            message =
                messageText.replace(referralURL, "<a href=\"" + referralURL + "\">" + referralURL + "</a>")
        } else {
            message = "<a href=\"" + referralURL + "\">" + messageText + "</a>"
        }
        return "<!DOCTYPE html>" + "\n" + "<html><body>" + "<p>" + message + "</p></body></html>"

    }

    private fun initDesign() {
        // Colors come from the stored design preferences. The !! means a null preference value
        // throws here instead of being skipped.
        ComponentColor.setBackgroundColor(
            requireView().findViewById<Button>(
                R.id.btn_qr_code_copy_clipboard
            ), AdvocatePreference.getStringValue(
                WebKeys.GetDesignAPIKeys.APP_TOOLBAR_COLOR.key, ""
            )!!
        )
        ComponentColor.setButtonBorderToolbarDrawable(requireView().findViewById<Button>(R.id.btn_qr_code_copy_clipboard))
        ComponentColor.setTextColor(
            requireView().findViewById<Button>(
                R.id.btn_qr_code_copy_clipboard
            ), AdvocatePreference.getStringValue(
                WebKeys.GetDesignAPIKeys.APP_TOOLBAR_TEXT_COLOR.key, ""
            )!!
        )
        ComponentColor.setBackgroundColor(
            requireView().findViewById<View>(
                R.id.v_qr_code_left_line
            ),
            AdvocatePreference.getStringValue(
                WebKeys.DesignAPIKeys.APP_TEXT_BOX_BG_COLOR.key,
                ""
            )!!
        )
        ComponentColor.setBackgroundColor(
            requireView().findViewById<View>(
                R.id.v_qr_code_right_line
            ),
            AdvocatePreference.getStringValue(
                WebKeys.DesignAPIKeys.APP_TEXT_BOX_BG_COLOR.key,
                ""
            )!!
        )
        ComponentColor.setRoundedBackgroundColor(
            requireView().findViewById<ImageView>(R.id.iv_qr_code_sales_rep),
            AdvocatePreference.getStringValue(
                WebKeys.DesignAPIKeys.APP_TOOLBAR_COLOR.key,
                ""
            )!!
        )
        requireView().findViewById<TextView>(R.id.tv_qrCode_instructions).setTypeface(null, Typeface.BOLD)
        requireView().findViewById<Button>(R.id.btn_qr_code_copy_clipboard).setTypeface(null, Typeface.BOLD)

        var textColor = AdvocatePreference.getStringValue(
            WebKeys.DesignAPIKeys.APP_TEXT_COLOR.key,
            ""
        )!!
        // White text would be invisible on the light background, so a dark grey is used instead
        if (!textColor.lowercase().equals("#ffffff") && !textColor.lowercase().equals("#fff")) {

        } else {
            // The check ignores case, so "#FFF" and "#ffffff" both become "#353535". Any other
            // value is used as stored.
            textColor = "#353535"
        }
        ComponentColor.setTextColor(
            requireView().findViewById<TextView>(R.id.tv_qrCode_instructions),
            textColor
        )
        ComponentColor.setTextColor(
            requireView().findViewById<TextView>(R.id.tv_label_qr_code_separator),
            textColor
        )
        ComponentColor.setTextColor(
            requireView().findViewById<TextView>(R.id.tv_btn_qr_code_btn_label),
            textColor
        )
        ComponentColor.setTextColor(
            requireView().findViewById<TextView>(R.id.tv_qr_code_company_code_label),
            textColor
        )
        // This is the whole display height in pixels, not this window's height, and it picks one
        // of the two layout branches below.
        val screenPixelHeight = Resources.getSystem().getDisplayMetrics().heightPixels


        // For example, at a height of 1600 px the QR image becomes 640 by 640 px with a 10 px top
        // margin, and the banner becomes 128 px tall.
        if (screenPixelHeight < 1920) {
            var imgQRCodeSalesRepParam =
                requireView().findViewById<ImageView>(R.id.iv_qr_code_sales_rep).layoutParams as ConstraintLayout.LayoutParams
            imgQRCodeSalesRepParam.height = (screenPixelHeight * 0.40).toInt()
            imgQRCodeSalesRepParam.width = (screenPixelHeight * 0.40).toInt()
            imgQRCodeSalesRepParam.topMargin = 10
            requireView().findViewById<ImageView>(R.id.iv_qr_code_sales_rep).layoutParams = imgQRCodeSalesRepParam

            var ivQRCodeBannerParam =
                requireView().findViewById<ImageView>(R.id.iv_qr_code_app_banner).layoutParams
            ivQRCodeBannerParam.height = (screenPixelHeight * 0.08).toInt()
            requireView().findViewById<ImageView>(R.id.iv_qr_code_app_banner).layoutParams = ivQRCodeBannerParam
        } else if (screenPixelHeight >= 1920) {
            // For example, at a height of 2400 px the instructions get a 120 px top margin and the
            // "or" separator becomes 264 px tall.
            var tvInstructionParam = requireView().findViewById<TextView>(R.id.tv_qrCode_instructions).layoutParams as ConstraintLayout.LayoutParams
            tvInstructionParam.topMargin = (0.05 * screenPixelHeight).toInt()
            requireView().findViewById<TextView>(R.id.tv_qrCode_instructions).layoutParams =tvInstructionParam
            var orSeparatorParam =  requireView().findViewById<LinearLayout>(R.id.ll_qrcode_or_separator).layoutParams as ConstraintLayout.LayoutParams
            orSeparatorParam.height = (screenPixelHeight * 0.11).toInt()
            requireView().findViewById<LinearLayout>(R.id.ll_qrcode_or_separator).layoutParams = orSeparatorParam
        }


    }

    private fun loadBanner() {
        // A null banner preference throws on !!. An empty value is passed to Glide unchanged.
        var banner = AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.BANNER_IMAGE.key, "")!!
        Glide.with(this)
            .load(banner)
            .into(requireView().findViewById<ImageView>(R.id.iv_qr_code_app_banner))
    }

    private fun getQRCode() {
        // The connectivity check here uses cl_qrCodeSalesRep as its anchor and retry position 0,
        // which sends a retry back through setListeners.
        if (AppConstants.isInternetConnected(
                mContext,
                this,
                requireView().findViewById(R.id.cl_qrCodeSalesRep),
                0
            )
        ) {
            mQRCodePresenter.getQRCode()
        }
    }

    /**
     * Hides the loading dialog after showing the message, so a failed request does not leave the
     * dialog on screen.
     */
    override fun errorMessage(errorMessage: String) {
        Toast.makeText(mContext, errorMessage, Toast.LENGTH_LONG).show()
        mDialog.hide()
    }

    override fun loadQRCode(body: HashMap<String, String>) {
        // The image URL itself is the Glide cache signature, so a new URL loads fresh while a
        // repeated one can come from cache. A missing map key becomes the string "null".
        Glide.with(this)
            .load(body["qrCodeImage"].toString())
            .signature(ObjectKey(body["qrCodeImage"].toString()))
            .transform(CutOffCode())
            .into(requireView().findViewById<ImageView>(R.id.iv_qr_code_sales_rep))
        mQRCodeURL = body["qrCodeUrl"].toString()
        // The key is read as "qrCodeShareTex". A missing entry stores the string "null" as the
        // share text.
        mQRCodeShareText = body["qrCodeShareTex"].toString()
    }
    private fun loadShareQRCode(){
        val qrCodeURL = AdvocatePreference.getStringValue("qr_code_link", "").toString()
        // Skips both an empty value and "null", which is what toString() yields for a null
        // preference, so the image keeps its layout default.
        if (qrCodeURL != "" && qrCodeURL!="null"){
            Glide.with(this)
                .load(qrCodeURL)
                .signature(ObjectKey(qrCodeURL))
                .transform(CutOffCode())
                .into(requireView().findViewById<ImageView>(R.id.iv_qr_code_sales_rep))

        }

    }

    companion object {
        @JvmStatic
        fun newInstance() =
            QRCodeFragment()
    }

    // Restore the screen brightness that was in use before it was raised
    override fun onDestroyView() {
        systemLayoutAttributes?.apply {
        // Restores only when the current value is above the saved one. For example, 0.8 > -1
        // returns the window to the system setting, while a window already at 0.9 or higher was
        // never changed and is left as it is.
        if (screenBrightness > systemBrightness) {
            systemLayoutAttributes?.screenBrightness = systemBrightness
            mActivity.window?.attributes = systemLayoutAttributes!!
        }
        }
        super.onDestroyView()
    }
}
