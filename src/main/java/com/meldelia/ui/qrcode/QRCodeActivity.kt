/*
 * Shows a QR code screen in one of two modes, picked by the boolean intent extra "fromShare". In
 * share mode the image comes from a link stored in preferences. Otherwise the screen shows a
 * banner, a company code and a share button, and asks QRCodePresenter for the code; the presenter
 * answers through loadQRCode or errorMessage. loadQRCode fills the URL and share text that the
 * share button later reads. Window brightness is raised to at least 0.8 in init and put back in
 * onDestroy.
 */
package com.meldelia.ui.qrcode

import android.content.res.Resources
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import com.meldelia.R
import com.meldelia.baseclass.BaseActivity
import com.meldelia.constants.AdvocatePreference
import com.meldelia.interfaces.InternetConnection
import com.meldelia.utils.AppConstants
import com.meldelia.utils.ComponentColor
import com.meldelia.utils.LoadingDialog
import com.meldelia.web.WebKeys
import com.bumptech.glide.Glide
import com.bumptech.glide.signature.ObjectKey
import kotlinx.android.synthetic.main.activity_qr_code_sales_rep.*

import java.util.Locale

class QRCodeActivity : BaseActivity(), InternetConnection, QRCodeView {
    lateinit var mDialog: LoadingDialog
    lateinit var mQRCodePresenter: QRCodePresenter
    private var isSalesRepUser: Boolean = false
    /**
     * Window attributes captured by adjustScreenBrightness and reused by onDestroy, so the same
     * object is changed in both places.
     */
    private var systemLayoutAttributes: WindowManager.LayoutParams? = null
    /**
     * Filled only by loadQRCode; until the presenter answers, the share button builds its message
     * from empty strings.
     */
    private var mQRCodeURL: String = ""
    private var mQRCodeShareText: String = ""
    private val defaultBrightness = 0.8f
    /**
     * Holds the window's brightness from before this screen changed it. Android uses -1 for
     * "follow the system setting", so that value also counts as below the floor.
     */
    private var systemBrightness = 0.8f
    private var isShare = false

    override fun getLayout(): Int {
        return R.layout.activity_qr_code_sales_rep
    }

    /**
     * The 0 here matches the 0 passed to isInternetConnected, so a retry runs the QR fetch again,
     * but only outside share mode.
     */
    override fun Retry(pos: Int) {
        if (pos == 0) {
            setListeners()
        }
    }

    private fun setListeners() {
        if (AppConstants.isInternetConnected(this, this, rel_product_item, 0) && !isShare) {
            getQRCode()
        }
    }

    override fun init() {
        // Read first because the instruction text and the mode branch below both depend on it.
        isShare = intent.getBooleanExtra("fromShare", false)

        isSalesRepUser =
            AdvocatePreference.getBooleanValue("isSalesRepUser", false)

        mDialog = LoadingDialog(this)
        ComponentColor.setNavigationBarTheme(
            nl_qr_code_sales_rep,
            2, this, iv_in_app_qr_code
        )

        nl_qr_code_sales_rep.findViewById<TextView>(R.id.textRight).visibility = View.GONE
        nl_qr_code_sales_rep.findViewById<TextView>(R.id.textTitle).text = resources.getString(R.string.my_app_code)

        if (isShare) {
            tv_qrCode_instructions.text = resources.getString(R.string.share_qr_code_msg)
        } else {
            tv_qrCode_instructions.text = resources.getString(R.string.my_app_code_instructions)
        }

        nl_qr_code_sales_rep.findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            onBackPressed()
        }
        // Styling runs in both modes before the mode-specific setup, so views shown later in
        // sales-rep mode already have their colours.
        initDesign()
        adjustScreenBrightness()
        if (isShare) {
            initShareView()
        } else {
            initSalesRepView()
        }

    }

    private fun initShareView()
    {

        loadShareQRCode()
    }

    private fun initSalesRepView()
    {
        iv_qr_code_app_banner?.visibility = View.VISIBLE
        ll_qrcode_or_separator?.visibility = View.VISIBLE
        tv_btn_qr_code_btn_label?.visibility = View.VISIBLE
        btn_qr_code_copy_clipboard?.visibility = View.VISIBLE
        tv_qr_code_company_code_label?.visibility = View.VISIBLE
        loadBanner()
        /* Show share bottom dialog */
        btn_qr_code_copy_clipboard?.setOnClickListener {
            val msg = AppConstants.getHtmlMessage(mQRCodeURL, mQRCodeShareText)
            // Stores the referral source before the dialog opens.
            AdvocatePreference.saveStringValue(
                "SHARE_SOURCE_REFERRAL",
                "qr_code"
            )

            AppConstants.showBottomDialog(
                this,
                layoutInflater,
                mQRCodeShareText,
                msg,
                false,
                null
            );
        }
        // The presenter exists only in sales-rep mode and must be built before getQRCode, which
        // calls it.
        mQRCodePresenter = QRCodePresenter(this, mDialog)
        getQRCode()
        loadData()

    }
    private fun loadData() {
        var companyCode = AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.COMPANY_CODE.key, "");
        // The stored code must parse as a number; a value such as "1234.0" is shown as 1234. An
        // empty stored value makes toDouble throw.
        var companyCodeShow = companyCode!!.toDouble().toInt();
        // For example, a stored code "1234.0" gives the label text followed by " 1234".
        val companyCodeLabel = resources.getString(R.string.company_code_label) + " " + companyCodeShow
        tv_qr_code_company_code_label?.text = companyCodeLabel


    }
    override fun onResume() {
        super.onResume()
        val handler = Handler(Looper.getMainLooper())
        // Hides the soft keyboard one second after every resume. Any failure is logged instead of
        // thrown.
        handler.postDelayed({
            try {
                var inputManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.hideSoftInputFromWindow(window.decorView.windowToken, 0)
            } catch
                (e: Throwable) {
                Log.e("Hide Keyboard", e.message.toString())
            }

        }, 1000)
    }

    /**
     * Increase Screen Brightness*/
    private fun adjustScreenBrightness() {
        systemLayoutAttributes = window?.attributes
        // Example: an original value of -1 or 0.5 is below 0.8, so the window is set to 0.8. An
        // original value of 0.9 is left unchanged.
        systemLayoutAttributes?.let {
            systemBrightness = it.screenBrightness
            if (systemBrightness < defaultBrightness) {
                systemLayoutAttributes?.screenBrightness = defaultBrightness
                window?.attributes = systemLayoutAttributes

            }
        }
    }

    private fun initDesign() {
        ComponentColor.setBackgroundColor(
            btn_qr_code_copy_clipboard, AdvocatePreference.getStringValue(
                WebKeys.GetDesignAPIKeys.APP_TOOLBAR_COLOR.key, ""
            )!!
        )
        ComponentColor.setButtonBorderToolbarDrawable(btn_qr_code_copy_clipboard)
        ComponentColor.setTextColor(
            btn_qr_code_copy_clipboard, AdvocatePreference.getStringValue(
                WebKeys.GetDesignAPIKeys.APP_TOOLBAR_TEXT_COLOR.key, ""
            )!!
        )
        ComponentColor.setBackgroundColor(
            v_qr_code_left_line, AdvocatePreference.getStringValue(
                WebKeys.DesignAPIKeys.APP_TEXT_BOX_BG_COLOR.key, ""
            )!!
        )
        ComponentColor.setBackgroundColor(
            v_qr_code_right_line, AdvocatePreference.getStringValue(
                WebKeys.DesignAPIKeys.APP_TEXT_BOX_BG_COLOR.key, ""
            )!!
        )
        ComponentColor.setBackgroundColor(
            iv_qr_code_sales_rep, AdvocatePreference.getStringValue(
                WebKeys.DesignAPIKeys.APP_TOOLBAR_COLOR.key, ""
            )!!
        )

        tv_qrCode_instructions.setTypeface(null, Typeface.BOLD)
        btn_qr_code_copy_clipboard.setTypeface(null, Typeface.BOLD)
        var textColor = AdvocatePreference.getStringValue(
            WebKeys.DesignAPIKeys.APP_TEXT_COLOR.key,
            ""
        )!!;

        // White text would not show on a light background, so "#fff" or "#ffffff" in any letter
        // case becomes "#353535". Other spellings such as "#ffffffff" pass through unchanged.
        textColor =
            if (textColor.lowercase(Locale.ROOT) != "#ffffff" && textColor.lowercase(Locale.ROOT) != "#fff") textColor else "#353535"
        ComponentColor.setTextColor(tv_qrCode_instructions, textColor)
        ComponentColor.setTextColor(tv_label_qr_code_separator, textColor)
        ComponentColor.setTextColor(tv_btn_qr_code_btn_label, textColor)
        ComponentColor.setTextColor(tv_qr_code_company_code_label,textColor)
        // Scale the QR code, banner and spacing by screen height below 1920 px
        val height = Resources.getSystem().displayMetrics.heightPixels
        // Example for a 1280 px tall screen: the QR image becomes 512 by 512 and the banner 102
        // tall. For a 2400 px screen: the instruction top margin is 120 and the separator height
        // is 264.
        if (height < 1920) {
            // The casts need both views to sit directly in a ConstraintLayout; any other parent
            // makes them throw.
            val sales_rep_layout = iv_qr_code_sales_rep?.layoutParams as ConstraintLayout.LayoutParams
            sales_rep_layout.width = (height * 0.4).toInt()
            sales_rep_layout.height = sales_rep_layout.width
            sales_rep_layout.topMargin = 10;
            iv_qr_code_sales_rep.layoutParams = sales_rep_layout

            var bannerLayout = iv_qr_code_app_banner.layoutParams
            bannerLayout.height = (height * 0.08).toInt()
            iv_qr_code_app_banner.layoutParams = bannerLayout

        } else {
            var instructionsLayout = tv_qrCode_instructions.layoutParams as ConstraintLayout.LayoutParams
            instructionsLayout.topMargin = (height * 0.05).toInt()
            tv_qrCode_instructions.layoutParams = instructionsLayout
            var separatorContainer =
                ll_qrcode_or_separator?.layoutParams as ConstraintLayout.LayoutParams
            separatorContainer.height = (height * 0.11).toInt()
            ll_qrcode_or_separator.layoutParams = separatorContainer
        }
    }

    private fun loadBanner() {
        val banner = AdvocatePreference.getStringValue(
            WebKeys.GetDesignAPIKeys.BANNER_IMAGE.key,
            ""
        )!!
        // The banner URL comes from the stored design settings, and Glide loads it asynchronously
        // into the banner view.
        Glide.with(this).load(banner).into(iv_qr_code_app_banner)
    }

    private fun getQRCode() {
        if (AppConstants.isInternetConnected(
                this,
                this,
                cl_qrCodeSalesRep,
                0
            )
        ) {
            // The presenter's result comes back through loadQRCode on success or errorMessage on
            // failure.
            mQRCodePresenter.getQRCode()
        }
    }

    /**
     * @param errorMessage error message
     */
    override fun errorMessage(errorMessage: String) {
        Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show()
        // Closes the loading dialog on failure.
        mDialog.hide()
    }

    /**
     * Load QR Code image
     * @param body QR code response values
     */
    override fun loadQRCode(body: HashMap<String, String>) {
        // Using the image URL as the Glide signature ties the cached bitmap to that URL, so a new
        // URL is not served a stale image.
        Glide.with(this).load(body["qrCodeImage"].toString())
            .signature(ObjectKey(body["qrCodeImage"].toString())).transform(CutOffCode())
            .into(iv_qr_code_sales_rep)

        // A missing key gives the literal text "null", because toString on a null value returns
        // "null".
        mQRCodeURL = body["qrCodeUrl"].toString()
        mQRCodeShareText = body["qrCodeShareTex"].toString()
    }

    private fun loadShareQRCode() {
        val qrCodeLink = AdvocatePreference.getStringValue("qr_code_link", "").toString()
        // Both checks are needed: a missing preference may be empty, or it may become the text
        // "null" through toString.
        if (qrCodeLink != "" && qrCodeLink != "null") {
            Glide.with(this).load(qrCodeLink)
                .signature(ObjectKey(qrCodeLink)).transform(CutOffCode())
                .into(iv_qr_code_sales_rep)
        }
    }

    override fun onDestroy() {
        systemLayoutAttributes?.let {
            // Restores the original value only when this screen raised it. For example, 0.8 is
            // above -1, so the window goes back to following the system setting.
            if (it.screenBrightness > systemBrightness) {
                systemLayoutAttributes?.screenBrightness = systemBrightness
                window?.attributes = systemLayoutAttributes
            }
        }
        // Runs after the brightness is restored, so the window attributes are reset before the
        // activity finishes being destroyed.
        super.onDestroy()
    }
}
