/*
 * Checks the screens that show web pages: wallet, documents, privacy policy, project stages and
 * videos. It decodes the wallet URL's Base64 token, and asks the backend replacement for each page
 * directly to see what a web view would get. It also covers how each screen's web client routes
 * documents, pdf links and other links. On documents and the privacy policy it checks the auth
 * header and the company's own policy text. Also covered are the stages page's reload rule and
 * home button, and the videos page's add-referral button.
 */
package com.meldelia.ui.advocate

import android.util.Base64
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import com.meldelia.R
import com.meldelia.constants.AdvocatePreference
import com.meldelia.ui.LoadInAppContentActivity
import com.meldelia.ui.MeldeliaWebView
import com.meldelia.ui.updateprofile.SettingActivity
import com.meldelia.ui.wallet.AdvocateWalletActivity
import com.meldelia.web.WebServices
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class WebPagesTest : AdvocateTest() {

    /**
     * Every web screen here keeps its page in the view webView_privacy; the shadow exposes the
     * last URL, headers and client.
     */
    private fun web(activity: android.app.Activity) = shadowOf(activity.findViewById<WebView>(R.id.webView_privacy))

    @Test
    fun theWalletLoadsTheUsersTransactions() {
        val wallet = openFromMenu("meldelia_wallet", AdvocateWalletActivity::class.java)
        assertEquals("Sunrise Wallet", wallet.findViewById<TextView>(R.id.textTitle).text.toString())
        val url = web(wallet).lastLoadedUrl
        // The token is whatever follows the wallet base URL.
        val token = url.removePrefix(WebServices.LOAD_MELDELIA_WALLET_WEB)
        // The token decodes to the user id, company id and access token as a query string.
        assertEquals("user_id=21&company_id=7&access_token=wallet-ava-21", String(Base64.decode(token, Base64.DEFAULT)))
        val (code, body) = page(url)
        assertEquals(200, code)
        // The wallet lists only Ava's referrals with amount and status; Lee Park must not appear.
        assertTrue(body.contains("Ava's wallet") && body.contains("<td>Kim Ross</td><td>$50.00</td><td>Pending</td>") &&
            body.contains("<td>Pat Gray</td><td>$250.00</td><td>Paid</td>") && !body.contains("Lee Park"))
    }

    @Test
    fun aWalletTokenIsReadLenientlyAndMustNameTheUsersOwnKeys() {
        // DEFAULT encoding wraps lines and ends with a line break, which the next test relies on.
        fun token(text: String) = Base64.encodeToString(text.toByteArray(), Base64.DEFAULT)
        // as a browser sends the line break; the "+" goes unencoded
        fun wallet(token: String) = page(WebServices.LOAD_MELDELIA_WALLET_WEB + token.replace("\n", "%0A")).first
        val odd = token("user_id=21&company_id=7&access_token=wallet-ava-21&x=>>>")
        // Checks the encoded token really has both a trailing line break and a "+", so the lenient
        // reading is actually exercised.
        assertTrue(odd.endsWith("\n") && odd.contains("+"))
        // An extra unknown key does not stop the token from being accepted.
        assertEquals(200, wallet(odd))
        // Another user's access token with Ava's user id is refused with 403.
        assertEquals(403, wallet(token("user_id=21&company_id=7&access_token=wallet-sam-22")))
        // A wrong company id is refused with 403, even with Ava's own access token.
        assertEquals(403, wallet(token("user_id=21&company_id=9&access_token=wallet-ava-21")))
    }

    @Test
    fun walletDocumentLinksOpenInTheViewerAndOtherLinksInThePage() {
        assertTrue(logIn("ava@sunrise.example", "advocate1"))
        val wallet = Robolectric.buildActivity(AdvocateWalletActivity::class.java).setup().get()
        val view = wallet.findViewById<WebView>(R.id.webView_privacy)
        val client = web(wallet).webViewClient
        // Returning true means the client handled the link itself; the pdf under /docs/ is loaded
        // in the viewer instead.
        assertTrue(client.shouldOverrideUrlLoading(view, "http://127.0.0.1:8765/docs/statement.pdf"))
        // The wallet viewer URL carries embedded=true and the document URL percent-encoded.
        assertEquals("https://docs.google.com/viewer?embedded=true&url=http%3A%2F%2F127.0.0.1%3A8765%2Fdocs%2Fstatement.pdf", web(wallet).lastLoadedUrl)
        // A non-document link returns false, so the web view loads it in place.
        assertFalse(client.shouldOverrideUrlLoading(view, "http://127.0.0.1:8765/mobile/transactionHistory.php?page=2"))
    }

    @Test
    fun documentsAndThePrivacyPolicyOpenFromTheMenu() {
        val home = home()
        val documents = openFromMenu("documents", LoadInAppContentActivity::class.java, home)
        assertEquals("Documents", documents.findViewById<TextView>(R.id.textTitle).text.toString())
        // Kept so the page can be fetched next with the same headers the screen sent.
        val headers = web(documents).lastAdditionalHttpHeaders
        assertEquals(WebServices.LOAD_DOCUMENT_PAGE, web(documents).lastLoadedUrl)
        // With the screen's headers the documents page answers 200 and shows its content.
        val (code, body) = page(WebServices.LOAD_DOCUMENT_PAGE, headers)
        assertTrue(code == 200 && body.contains("How referrals are paid"))
        // Without those headers the same page answers 401.
        assertEquals(401, page(WebServices.LOAD_DOCUMENT_PAGE).first)
        // a document link goes to the viewer, a link naming a pdf elsewhere to another app
        val client = web(documents).webViewClient
        client.shouldOverrideUrlLoading(documents.findViewById(R.id.webView_privacy), "http://127.0.0.1:8765/docs/solar-basics.docx")
        // Unlike the wallet, the documents viewer URL has no embedded parameter.
        assertEquals("https://docs.google.com/viewer?url=http%3A%2F%2F127.0.0.1%3A8765%2Fdocs%2Fsolar-basics.docx", web(documents).lastLoadedUrl)
        client.shouldOverrideUrlLoading(documents.findViewById(R.id.webView_privacy), "http://127.0.0.1:8765/docs/plan.pdf")
        // A pdf link on this screen is handed to another app as an application/pdf intent.
        assertEquals("application/pdf", shadowOf(documents).nextStartedActivity.type)
        // a link without a scheme that carries the auth header goes over https
        val bare = documents.intent.putExtra("actionLink", WebServices.LOAD_DOCUMENT_PAGE.removePrefix("http://"))
        // A new screen built from the changed intent loads the bare link over https.
        assertEquals("https://" + bare.getStringExtra("actionLink"), web(Robolectric.buildActivity(LoadInAppContentActivity::class.java, bare).setup().get()).lastLoadedUrl)

        // no policy of the company's own: the app's
        val privacy = openFromMenu("privacy_policy", LoadInAppContentActivity::class.java, home)
        // With no company policy set, the app's own policy URL is loaded.
        assertEquals(WebServices.PRIVACY_POLICY, web(privacy).lastLoadedUrl)
        assertTrue(page(WebServices.PRIVACY_POLICY).second.contains("Privacy Policy"))
        // Type "1" with stored HTML makes a newly built screen load that HTML as data instead of a
        // URL.
        AdvocatePreference.saveStringValue("privacy_policy_type", "1")
        AdvocatePreference.saveStringValue("franchisee_privacy_policy", "<p style=\"color:#2e7d32\">Sunrise keeps 100% of your data safe.</p>")
        val own = Robolectric.buildActivity(LoadInAppContentActivity::class.java, privacy.intent).setup().get()
        assertEquals("<p style=\"color:#2e7d32\">Sunrise keeps 100% of your data safe.</p>", web(own).lastLoadDataWithBaseURL.data)
    }

    @Test
    fun theStagesAndVideosRowsOpenTheirPagesAndTheStagesHomeButtonClosesTheScreensAboveHome() {
        val home = home()
        // Settings is set up so that a screen sits above home, which the stages home button must
        // close.
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        val stages = openFromMenu("stages", MeldeliaWebView::class.java, home)
        assertEquals("Project Stages", stages.findViewById<TextView>(R.id.textTitle).text.toString())
        // The stages page is loaded with the user's id appended.
        assertEquals(WebServices.LOAD_ADVOCATRSTAGRS_PAGE + "?user_id=21", web(stages).lastLoadedUrl)
        val (code, body) = page(web(stages).lastLoadedUrl)
        // The page lists each project with its current stage.
        assertTrue(code == 200 && body.contains("<li>Rooftop Solar &middot; Installation</li>") && body.contains("<li>EV Charger &middot; Install</li>"))
        // no plain-http parts in a secure page; an empty first page is reloaded once, then the loader goes
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, stages.findViewById<WebView>(R.id.webView_privacy).settings.mixedContentMode)
        // Two finished loads: the first is taken as the empty page and reloaded, and after the
        // second the loader must be gone.
        repeat(2) { web(stages).webViewClient.onPageFinished(stages.findViewById(R.id.webView_privacy), web(stages).lastLoadedUrl) }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        val button = stages.findViewById<TextView>(R.id.ivAddReferral)
        // The header button shows the home icon text on this screen, not the add-referral sign.
        assertEquals(stages.getString(R.string.fa_home), button.text.toString())
        button.performClick()
        // Finishing happens after the click is handled, so the test waits for the settings screen.
        waitFor { settings.isFinishing }
        // Both the settings screen and the stages screen close.
        assertTrue(settings.isFinishing && stages.isFinishing)
        // the videos page's header "+" adds a referral
        val videos = openFromMenu("videos", MeldeliaWebView::class.java, home)
        // The videos page links each video by its file URL.
        assertTrue(page(web(videos).lastLoadedUrl).second.contains("<a href=\"http://127.0.0.1:8765/videos/sharing-your-link.mp4\">Sharing your link</a>"))
        videos.findViewById<View>(R.id.ivAddReferral).performClick()
        // On the videos screen the same header button starts the add-referral screen.
        assertEquals("com.meldelia.ui.leadsdetails.AddLeadActivity", shadowOf(videos).nextStartedActivity.component!!.className)
    }
}
