/*
 * Exercises the sales rep's app-code screen against the test backend through the SalesRepTest
 * helpers. The first test follows the fetched code into AdvocatePreference and then uses both
 * share-sheet options. The second logs the rep out and an advocate in, then checks the refusal and
 * the share-mode layout. The third stores the code beforehand, so the screen has something to
 * share without fetching it.
 */
package com.meldelia.ui.qrcode

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView
import com.meldelia.R
import com.meldelia.ui.leadsdetails.ReferralHistoryActivity
import com.meldelia.constants.AdvocatePreference
import com.meldelia.ui.dialog.DialogActivity
import com.meldelia.ui.salesRep.SalesRepTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class QRCodeActivityTest : SalesRepTest() {

    /**
     * Share link that the first test expects in two places: as the stored qrCodeUrl preference and
     * at the end of the copied clipboard text.
     */
    private val link = "http://127.0.0.1:8765/app/1001?rep=SAM22"

    @Test
    fun myAppCodeShowsTheCompanyCodeAndTheCodeAndSharesTheLink() {
        val qrCode = start<QRCodeActivity>(openFromMenu(openHome(), "my_app_code"))
        // The code arrives asynchronously, and the empty default means nothing is stored yet, so
        // the assertions below would read an empty string without this wait.
        waitFor { AdvocatePreference.getStringValue("qrCodeUrl", "") != "" }
        assertEquals(link, AdvocatePreference.getStringValue("qrCodeUrl", ""))
        assertEquals("http://127.0.0.1:8765/images/qr/SAM22.png", AdvocatePreference.getStringValue("qrCodeImage", ""))
        assertEquals("Company code: 1001", qrCode.findViewById<TextView>(R.id.tv_qr_code_company_code_label).text.toString())
        // The screen sets its window brightness to 0.8 while the code is shown.
        assertEquals(0.8f, qrCode.window.attributes.screenBrightness)

        qrCode.findViewById<View>(R.id.btn_qr_code_copy_clipboard).performClick()
        // getLatestDialog returns the most recently shown dialog, which here is the share sheet
        // that the copy button opened.
        val sheet = ShadowDialog.getLatestDialog()
        assertEquals(View.VISIBLE, sheet.findViewById<View>(R.id.ll_qrcode_share_referral).visibility)
        sheet.findViewById<View>(R.id.ll_qrcode_share_clipboard).performClick()
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("Get the Sunrise Solar app: $link", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("qr_code", AdvocatePreference.getStringValue("SHARE_SOURCE_REFERRAL", ""))

        // share to a referral: the history in share mode
        qrCode.findViewById<View>(R.id.btn_qr_code_copy_clipboard).performClick()
        // The copy button is tapped again and the latest dialog is fetched again, so the referral
        // option is clicked on a newly opened sheet.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ll_qrcode_share_referral).performClick()
        // nextStartedActivity removes the intent it returns, so each start is seen only once.
        val history = shadowOf(qrCode).nextStartedActivity
        assertEquals(ReferralHistoryActivity::class.java.name, history.component!!.className)
        // With a default of false, this check fails when the extra is missing, not only when it is
        // false.
        assertTrue(history.getBooleanExtra("isShareReferral", false))
    }

    @Test
    fun anAdvocateGetsTheServersMessageAfterTheRepLogsOutAndShareModeShowsOnlyTheSharedCode() {
        val repHome = openHome()
        start<QRCodeActivity>(openFromMenu(repHome, "my_app_code"))
        waitFor { AdvocatePreference.getStringValue("qrCodeUrl", "") != "" }
        repHome.findViewById<View>(R.id.tv_dashboard_logout).performClick()
        // Robolectric does not launch started activities, so the confirmation DialogActivity is
        // built by hand from the intent that the logout tap started.
        Robolectric.buildActivity(DialogActivity::class.java, shadowOf(repHome).nextStartedActivity).setup()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_user_logout_yes).performClick()
        // An emptied apiKey marks the logout as finished.
        waitFor { AdvocatePreference.getStringValue("apiKey", "") == "" }

        val home = openHome("ava@sunrise.example", "advocate1")
        home.findViewById<View>(R.id.iv_dashboard_my_app_code).performClick()
        start<QRCodeActivity>(shadowOf(home).nextStartedActivity)
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Only sales reps have an app code.", ShadowToast.getTextOfLatestToast())

        // Reuses the home intent, pointed at the code screen and with fromShare set, to get the
        // share-mode layout.
        val shared = Robolectric.buildActivity(QRCodeActivity::class.java,
            home.intent.setClass(home, QRCodeActivity::class.java).putExtra("fromShare", true)).setup().get()
        assertEquals(shared.getString(R.string.share_qr_code_msg), shared.findViewById<TextView>(R.id.tv_qrCode_instructions).text.toString())
        assertEquals(View.GONE, shared.findViewById<View>(R.id.btn_qr_code_copy_clipboard).visibility)
    }

    @Test
    fun aStoredCodeIsShownWithoutAskingTheServer() {
        openHome()
        AdvocatePreference.saveStringValue("qrCodeUrl", "http://stored.example/link")
        AdvocatePreference.saveStringValue("qrCodeShareTex", "Scan it")
        val qrCode = Robolectric.buildActivity(QRCodeActivity::class.java).setup().get()
        qrCode.findViewById<View>(R.id.btn_qr_code_copy_clipboard).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ll_qrcode_share_clipboard).performClick()
        val clipboard = qrCode.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copied text is the stored share text, one space, then the stored link.
        assertTrue(clipboard.primaryClip!!.getItemAt(0).text.toString() == "Scan it http://stored.example/link")
    }
}
