/*
 * Robolectric tests drive the referral screens end to end against BackendServer: they log in, open
 * the dashboard or the tablet host, tap menu rows, and assert what lists, tabs, toasts and started
 * intents show. The helpers in Screens.kt start each activity and call settle, which idles the
 * main looper until the backend's request count has held still for six checks in a row. The
 * private extensions here read RecyclerView rows by adapter position, and they force a layout
 * first so that the view holders exist. The expected names, amounts and phone numbers come from
 * the seeded server data. Some tests change global state first (WebKeys.ACTION,
 * AppConstants.TCPASelected, BackendServer.seed), so those steps must come before the screens that
 * read them are opened.
 */
package com.meldelia.ui.leadsdetails

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.meldelia.AppTest
import com.meldelia.R
import com.meldelia.backend.BackendServer
import com.meldelia.constants.AdvocatePreference
import com.meldelia.ui.followUp.FollowUpAdapter
import com.meldelia.ui.fragmentedviews.FragmentViewActivity
import com.meldelia.utils.AppConstants
import com.meldelia.utils.LoadingDialog
import com.meldelia.web.WebKeys
import java.io.ByteArrayInputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class ReferralsTest : AppTest() {

    /**
     * Defaults to rv_unverified_referral_list, which the history reuses for every status tab
     * except Bonus. The test for Verified, for example, reads it after selecting that tab. laidOut
     * measures it and lays it out at 1000x4000 so that findViewHolderForAdapterPosition has bound
     * holders to return.
     */
    private fun Activity.list(id: Int = R.id.rv_unverified_referral_list) = findViewById<RecyclerView>(id).laidOut()

    /**
     * Lays the list out again on each call so that rows rebound after a click or a tab change are
     * current. The !! fails the test with a NullPointerException when the position has no bound
     * holder.
     */
    private fun Activity.row(position: Int, id: Int = R.id.rv_unverified_referral_list) = list(id).findViewHolderForAdapterPosition(position)!!.itemView

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * The count and the rows both come from the default list, so only the TextView id changes.
     * Sales rep rows keep the lead's name in tv_sales_rep_main_name, not in tv_lead_name.
     */
    private fun Activity.names(nameId: Int = R.id.tv_lead_name) =
        (0 until list().adapter!!.itemCount).map { row(it).text(nameId) }

    /**
     * Selects the first tab whose text equals the title. If no tab matches, first throws
     * NoSuchElementException, so asking for a tab that is not shown fails the test. settle then
     * lets the requests that the selection makes finish before the list is read.
     */
    private fun Activity.tab(title: String) {
        val tabs = findViewById<TabLayout>(R.id.tl_referral_history)
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == title }.select()
        settle()
    }

    /**
     * Gives the titles in tab order, so a test can check both which tabs exist and where they
     * stand.
     */
    private fun Activity.tabTitles() = findViewById<TabLayout>(R.id.tl_referral_history).let { tabs -> (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() } }

    /**
     * Only sets the text; nothing is clicked or submitted.
     */
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    @Test
    fun advocateHistoryShowsEachStatusTheTotalsAndTheBonuses() {
        // fromMenu taps the dashboard row whose key is "referral_history" and returns the activity
        // it starts once that activity has settled.
        val history = fromMenu(home("ava@sunrise.example", "advocate1"), "referral_history")
        assertEquals(listOf("Unverified", "Verified", "Sold", "Closed", "Working", "Bonus"), history.tabTitles())
        assertEquals(listOf("Lee Park"), history.names())
        history.tab("Verified")
        assertEquals("Kim Ross", history.row(0).text(R.id.tv_lead_name))
        assertEquals("$50.00", history.row(0).text(R.id.tv_lead_earned_amount))
        // The header total is read from a separate TextView and must match the $50.00 of the first
        // Verified row.
        assertEquals("$50.00", history.findViewById<TextView>(R.id.tv_unverified_earned_amount).text.toString())
        history.tab("Closed")
        // An empty tab hides the list and shows the message in its place.
        assertEquals(View.GONE, history.findViewById<View>(R.id.rv_unverified_referral_list).visibility)
        assertEquals("No referrals yet.", history.findViewById<TextView>(R.id.tv_error_message).text.toString())
        history.tab("Bonus")
        // The Bonus tab has its own RecyclerView, so list gets that id rather than the default.
        assertEquals(2, history.list(R.id.rv_bonus_referral_list).adapter!!.itemCount)
        assertEquals("$300.00", history.findViewById<TextView>(R.id.tv_bonus_earned_amount).text.toString())
    }

    @Test
    fun salesRepFollowsThenUnfollowsAReferralWithItsStar() {
        val history = fromMenu(home("sam@sunrise.example", "salesrep1"), "referral_history")
        // Sales rep rows name the referred lead first; tv_sales_rep_referral_name holds the
        // advocate, here Ava Stone.
        assertEquals(listOf("Lee Park", "Al Moss"), history.names(R.id.tv_sales_rep_main_name))
        assertEquals("Ava Stone", history.row(0).text(R.id.tv_sales_rep_referral_name))
        // A lambda, so each use finds the ImageView in row 0 as it is bound at that moment rather
        // than holding a view from before the click.
        val star = { history.row(0).findViewById<ImageView>(R.id.iv_referral_sales_rep_favorite) }
        // createdFromResId names the drawable resource the star shows: ic_follow_up before
        // following and remove_follow while following.
        assertEquals(R.drawable.ic_follow_up, shadowOf(star().drawable).createdFromResId)

        star().performClick()
        // "101" is Lee Park's lead id. The click's effect is awaited through AppConstants before
        // the toast and the icon are checked.
        waitFor { AppConstants.isBeingFollowed("101") }
        assertEquals("Lee Park added as a Follow-Up", ShadowToast.getTextOfLatestToast())
        assertEquals(R.drawable.remove_follow, shadowOf(star().drawable).createdFromResId)

        star().performClick()
        waitFor { !AppConstants.isBeingFollowed("101") }
        assertEquals("Lee Park removed from Follow-Up list", ShadowToast.getTextOfLatestToast())
        assertEquals(R.drawable.ic_follow_up, shadowOf(star().drawable).createdFromResId)
        // the server keeps only the seed's follow-up: the list loaded again has Kim Ross alone
        history.tab("Verified")
        assertTrue(AppConstants.isBeingFollowed("102"))
        assertFalse(AppConstants.isBeingFollowed("101"))

        // the call icon dials the referral; Pat Gray has no phone to call
        history.row(0).findViewById<View>(R.id.iv_referral_sales_rep_call).performClick()
        // nextStartedActivity takes the dial intent off the queue; its tel: data holds the phone
        // number as digits only.
        assertEquals("tel:5550100402", shadowOf(history).nextStartedActivity.dataString)
        history.tab("Sold")
        history.row(0).findViewById<View>(R.id.iv_referral_sales_rep_call).performClick()
        // assertNull passes only if nothing at all was started, not even an intent without data.
        assertNull(shadowOf(history).nextStartedActivity)
    }

    @Test
    fun followUpsOpenTheirLeadAndRemoveTakesItOffTheServer() {
        val followUps = fromMenu(home("sam@sunrise.example", "salesrep1"), "follow_ups")
        val row = followUps.row(0, R.id.rv_follow_ups)
        assertEquals("Kim Ross", row.text(R.id.tv_follow_up_main_name))
        assertEquals("Ava Stone", row.text(R.id.tv_follow_up_referral_name))
        // The follow-up date is shown as month abbreviation, day without a leading zero, and year.
        assertEquals("Oct 5 2026", row.text(R.id.tv_referral_follow_up_date_data))
        row.findViewById<View>(R.id.cl_follow_up_names).performClick()
        // nextStarted gives the intent the row click started, and open launches and settles that
        // activity.
        val edit = open(nextStarted(followUps)!!)
        assertEquals("Kim", edit.findViewById<EditText>(R.id.et_add_lead_first_name).text.toString())
        // the edit screen's button unfollows, then follows again, its label following the server
        val follow = edit.findViewById<Button>(R.id.btn_add_lead_follow)
        assertEquals("Remove from Follow-Ups", follow.text.toString())
        follow.performClick()
        waitFor { !AppConstants.isBeingFollowed("102") }
        // The label is checked only after isBeingFollowed changes, so it has to reflect the
        // server's reply and not just the tap.
        assertEquals("Follow up", follow.text.toString())
        follow.performClick()
        waitFor { AppConstants.isBeingFollowed("102") }
        assertEquals("Remove from Follow-Ups", follow.text.toString())

        // Kim Ross is still the row at position 0 because the second click above followed her
        // again.
        followUps.row(0, R.id.rv_follow_ups).findViewById<View>(R.id.iv_referral_follow_up_remove).performClick()
        // The row is removed only after the server call, so the test waits for the adapter to
        // empty.
        waitFor { followUps.list(R.id.rv_follow_ups).adapter!!.itemCount == 0 }
        assertEquals("No follow-ups yet.", followUps.findViewById<TextView>(R.id.tv_error_message).text.toString())
        assertFalse(AppConstants.isBeingFollowed("102"))
    }

    @Test
    fun aFollowUpWhoseLeadIsNotInTheLoadedHistoryOpensNoLead() {
        val followUps = fromMenu(home("sam@sunrise.example", "salesrep1"), "follow_ups")
        val list = followUps.list(R.id.rv_follow_ups)
        // The loaded adapter is kept so that the hand-built adapter below can reuse its
        // followUpView and leads.
        val loaded = list.adapter as FollowUpAdapter
        followUps.row(0, R.id.rv_follow_ups).findViewById<View>(R.id.cl_follow_up_names).performClick()
        // A normal tap sets WebKeys.selectedLead from the loaded history. The nextStarted call
        // that follows drains that intent, so the later assertNull sees only what the altered rows
        // start.
        assertEquals("Kim", WebKeys.selectedLead!!.firstname)
        nextStarted(followUps)
        // a status that is no tab's, and a lead that left its status since the history came
        list.adapter = FollowUpAdapter(listOf(loaded.list[0].copy(referral_status = "Archived"), loaded.list[0].copy(lead_id = 999)), loaded.followUpView, loaded.leads)
        // Both rows must show the same toast and start nothing.
        for (position in 0..1) {
            followUps.row(position, R.id.rv_follow_ups).findViewById<View>(R.id.cl_follow_up_names).performClick()
            assertEquals("Not able to load referral", ShadowToast.getTextOfLatestToast())
            assertNull(shadowOf(followUps).nextStartedActivity)
        }
    }

    @Test
    fun theFormMadeAgainDropsItsStatesListAndAReplyThatSavedNoLeadIsShown() {
        WebKeys.ACTION = ""
        home("sam@sunrise.example", "salesrep1")
        // The controller is kept so that recreate can rebuild the activity the way a configuration
        // change does.
        val controller = Robolectric.buildActivity(AddLeadActivity::class.java).setup()
        settle()
        controller.get().findViewById<View>(R.id.et_add_lead_state).performClick()
        // The state dialog opens only after the states list arrives, so its showing is awaited.
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        // a turn of the device
        val form = controller.recreate().get()
        settle()
        // single fails if the recreated activity has no AddLeadFragment or has more than one.
        val fragment = form.supportFragmentManager.fragments.filterIsInstance<AddLeadFragment>().single()
        // The StateDialog opened before the recreation must not come back among the fragment's
        // child fragments.
        assertTrue(fragment.childFragmentManager.fragments.none { it is StateDialog })
        // A new presenter is handed a reply with success "0" and a message. That message must
        // appear in the form, and the activity must stay open.
        AddLeadPresenter(fragment, LoadingDialog(form)).onSuccessResponse(mapOf("success" to "0", "message" to "This referral exists already."), 5)
        assertEquals("This referral exists already.", form.findViewById<TextView>(R.id.tv_add_lead_message).text.toString())
        assertFalse(form.isFinishing)
    }

    @Test
    fun anAddedReferralShowsInTheHistory() {
        val home = home("ava@sunrise.example", "advocate1")
        home.findViewById<View>(R.id.tv_dashboard_add_referral).performClick()
        val form = open(nextStarted(home)!!)
        form.type(R.id.et_add_lead_first_name, "Ruth")
        form.type(R.id.et_add_lead_last_name, "Cole")
        form.type(R.id.et_add_lead_phone, "555-010-0499")
        // the state is picked from the server's list
        form.findViewById<View>(R.id.et_add_lead_state).performClick()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The dialog's list is laid out so its rows can be tapped; the third state in the server's
        // list is Texas.
        val states = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_add_referral_states).laidOut()
        states.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.tv_item_referral_state).performClick()
        assertEquals("Texas", form.findViewById<EditText>(R.id.et_add_lead_state).text.toString())
        // Time slot position 1 is the one later read back as "Afternoon" from
        // WebKeys.selectedLead.
        form.list(R.id.rv_add_lead_time_slots).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        form.findViewById<Button>(R.id.btn_add_lead_submit).performClick()
        // A successful submit finishes the form, which is awaited before the toast is read.
        waitFor { form.isFinishing }
        assertEquals("Referral added successfully.", ShadowToast.getTextOfLatestToast())

        val history = fromMenu(home, "referral_history")
        // The new referral appears after the seeded Lee Park in the Unverified tab.
        assertEquals(listOf("Lee Park", "Ruth Cole"), history.names())
        history.row(1).performClick()
        val edit = open(nextStarted(history)!!)
        assertEquals("Texas", edit.findViewById<EditText>(R.id.et_add_lead_state).text.toString())
        // selectedLead is set by the row tap, so it holds the saved referral's time slot.
        assertEquals("Afternoon", WebKeys.selectedLead!!.time_to_contact)
    }

    @Test
    fun salesRepEditsAReferralAndSeesItsAdvocate() {
        val history = fromMenu(home("sam@sunrise.example", "salesrep1"), "referral_history")
        history.row(0).findViewById<View>(R.id.cl_referral_sales_rep_names).performClick()
        val edit = open(nextStarted(history)!!)
        // The edit screen names the referral's advocate with an "Advocate: " prefix.
        assertEquals("Advocate: Ava Stone", edit.findViewById<TextView>(R.id.tv_add_lead_advocate).text.toString())
        edit.type(R.id.et_add_lead_last_name, "Parker")
        edit.findViewById<Button>(R.id.btn_add_lead_submit).performClick()
        waitFor { edit.isFinishing }
        assertEquals("Referral updated correctly", ShadowToast.getTextOfLatestToast())
        // A new history activity is opened so that its list is fetched after the update and shows
        // the new last name.
        assertEquals(listOf("Lee Parker", "Al Moss"), open(Intent(history, ReferralHistoryActivity::class.java)).names(R.id.tv_sales_rep_main_name))
    }

    @Test
    fun theUnconsentedTabIsThereInTcpaModeOnlyAndItsReminderTextsTheReferral() {
        var history = fromMenu(home("sam@sunrise.example", "salesrep1"), "referral_history")
        // Without the TCPA mode the sales rep has no Unconsented tab.
        assertFalse("Unconsented" in history.tabTitles())
        AppConstants.TCPASelected = 3 // the company's self-consent mode
        // A new history is opened after the mode is set, and only that new one is checked.
        history = open(Intent(history, ReferralHistoryActivity::class.java))
        history.tab("Unconsented")
        assertEquals("Al Moss", history.row(0).text(R.id.tv_sales_rep_main_name))
        history.row(0).findViewById<Button>(R.id.btn_send_reminder_un_consented).performClick()
        val sms = nextStarted(history)!!
        // The reminder is an SMS intent to the lead's number. Its sms_body uses the lead's first
        // name and the advocate's full name.
        assertEquals("smsto:5550100405", sms.dataString)
        assertEquals("Hi Al, Max Hale referred you to Sunrise Solar. Reply YES to agree to be contacted.", sms.getStringExtra("sms_body"))
    }

    @Test
    fun theFormRefusesAnEmptyMandatoryFieldAndTakesAStateAsTypedWithoutTheDropdown() {
        WebKeys.ACTION = ""
        assertTrue(logIn("ava@sunrise.example", "advocate1"))
        var form = open(Intent(RuntimeEnvironment.getApplication(), AddLeadActivity::class.java))
        form.type(R.id.et_add_lead_first_name, "Ruth")
        form.findViewById<Button>(R.id.btn_add_lead_submit).performClick()
        // An empty mandatory field stops the submit, shows which field is missing, and marks that
        // field's hint with " *".
        assertEquals("Please fill in Last Name.", form.findViewById<TextView>(R.id.tv_add_lead_message).text.toString())
        assertEquals("Last Name *", form.findViewById<EditText>(R.id.et_add_lead_last_name).hint.toString())

        // company 3003 has no state dropdown
        assertTrue(logIn("max@multi.example", "twocomp1", "3003"))
        form = open(Intent(RuntimeEnvironment.getApplication(), AddLeadActivity::class.java))
        // The company's dropdown flag is stored as the string "0".
        assertEquals("0", AdvocatePreference.getStringValue("referrals_state_dropdown_enabled", ""))
        // With the dropdown off, the state field stays focusable so it can be typed into.
        assertTrue(form.findViewById<EditText>(R.id.et_add_lead_state).isFocusable)
        assertEquals(View.GONE, form.findViewById<View>(R.id.et_add_lead_email).visibility)
    }

    @Test
    fun searchFiltersByNameAndShareModeTextsTheReferral() {
        val home = home("sam@sunrise.example", "salesrep1")
        val history = fromMenu(home, "referral_history")
        history.findViewById<View>(R.id.tv_referral_history_search).performClick()
        // The query "al m" matches "Al Moss" regardless of case and across the space.
        history.type(R.id.ed_referrals_list_search, "al m")
        assertEquals(listOf("Al Moss"), history.names(R.id.tv_sales_rep_main_name))
        // Clearing the query brings back the full list in its original order.
        history.type(R.id.ed_referrals_list_search, "")
        assertEquals(listOf("Lee Park", "Al Moss"), history.names(R.id.tv_sales_rep_main_name))

        // the QR screen opens the history in share mode
        val share = open(Intent(home, ReferralHistoryActivity::class.java).putExtra("isShareReferral", true))
        share.row(0).findViewById<View>(R.id.cl_referral_sales_rep_names).performClick()
        // In share mode, tapping the names opens an SMS to Lee Park's number instead of the edit
        // screen.
        assertEquals("smsto:5550100401", nextStarted(share)!!.dataString)
    }

    @Test
    fun inTheCompanysTcpaModeANewReferralWithAPhotoIsAskedToConsent() {
        BackendServer.seed.getAsJsonArray("companies")[0].asJsonObject["design"].asJsonObject.addProperty("tcpa_selected", "3")
        val home = home("ava@sunrise.example", "advocate1")
        assertEquals(3, AppConstants.TCPASelected)
        home.findViewById<View>(R.id.tv_dashboard_add_referral).performClick()
        val form = open(nextStarted(home)!!)
        form.type(R.id.et_add_lead_first_name, "Ruth")
        form.type(R.id.et_add_lead_last_name, "Cole")
        form.type(R.id.et_add_lead_phone, "5550100499")
        form.type(R.id.et_add_lead_state, "TX")
        val photo = Uri.parse("content://media/bill.jpg")
        // Registers the bytes that the content resolver returns for the photo's URI, so the form
        // can read the picked image.
        shadowOf(form.contentResolver).registerInputStream(photo, ByteArrayInputStream(byteArrayOf(1, 2, 3)))
        form.findViewById<View>(R.id.btn_add_lead_photo).performClick()
        // Answers the picker the photo button started with RESULT_OK and the photo's URI as data.
        shadowOf(form).receiveResult(shadowOf(form).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(photo))
        form.findViewById<Button>(R.id.btn_add_lead_submit).performClick()
        var sms = Intent()
        // Each check takes the next started intent and keeps it only if it is ACTION_SENDTO, so
        // intents of other actions are dropped while waiting.
        waitFor { shadowOf(form).nextStartedActivity?.takeIf { it.action == Intent.ACTION_SENDTO }?.also { sms = it } != null }
        assertEquals("smsto:5550100499", sms.dataString)
        assertEquals("Hi Ruth, Ava Stone referred you to Sunrise Solar. Reply YES to agree to be contacted.", sms.getStringExtra("sms_body"))
        // The newly saved referral is the last one in the seed's referrals array.
        val lead = BackendServer.seed.getAsJsonArray("referrals").last().asJsonObject
        assertTrue(lead["utility_image"].asString.endsWith(".jpg"))
        // In this mode the referral is saved with consented false and its utility image under a
        // .jpg name.
        assertFalse(lead["consented"].asBoolean)
    }

    @Test
    fun theTabletHostOpensTheHistoryInItsNavigation() {
        assertTrue(logIn("ava@sunrise.example", "advocate1"))
        val host = Robolectric.buildActivity(FragmentViewActivity::class.java).setup().get()
        val sideMenu = host.findViewById<RecyclerView>(R.id.rv_side_menu)
        waitFor { sideMenu.adapter != null }
        // Position 0 of the side menu leads to the referral history destination.
        sideMenu.laidOut().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        settle()
        val navHost = host.supportFragmentManager.findFragmentById(R.id.fcvMainFrameLayout) as NavHostFragment
        assertEquals(R.id.referralHistoryFragment, navHost.navController.currentDestination!!.id)
        // names works on the host because the history fragment uses the same list id as the
        // activity.
        assertEquals(listOf("Lee Park"), host.names())
    }
}
