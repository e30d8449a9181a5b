/*
 * Tests the chat feature end to end against the backend and its socket. It covers the inbox's
 * three tabs, opening rooms, sending text, photos, locations and calendar links, making groups,
 * contact search, and the tablet layout where chat screens are navigation destinations. Helpers
 * lay views out at a fixed phone size so RecyclerView rows get view holders, find tab pages by
 * their ViewPager2 fragment tag, and build each started activity from the intent the previous one
 * started. A second socket opened by the test stands in for another member, so incoming typing and
 * text frames can be pushed into an open room.
 */
package com.meldelia.ui.chat

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.canhub.cropper.CropImageActivity
import com.meldelia.AppTest
import com.meldelia.R
import com.meldelia.constants.AdvocatePreference
import com.meldelia.model.ChatInboxList
import com.meldelia.ui.chat.chatrooms.ChatRoomActivity
import com.meldelia.ui.chat.chatrooms.ChatRoomFragment
import com.meldelia.ui.chat.recents.RecentChatAdapter
import com.meldelia.ui.dashborad.DashBoardActivity
import com.meldelia.ui.dashborad.LeftNavigationMenuAdapter
import com.meldelia.ui.fragmentedviews.FragmentViewActivity
import com.meldelia.ui.splashscreen.SplashScreenActivity
import com.meldelia.web.WebKeys
import java.io.File
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class ChatTest : AppTest() {

    @Before
    fun noChatYet() {
        // WebKeys.chatInboxList is shared static state. Clearing it before each test keeps inbox
        // rows from one test out of the next.
        WebKeys.chatInboxList = ArrayList()
    }

    /**
     * Measuring and laying out at exactly 1080 by 1920 gives a view a real size. A RecyclerView
     * can then bind the rows that fit in that area.
     */
    private fun <V : View> V.laidOut(): V = apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    /**
     * The view is laid out before the lookup. A position outside the laid-out area, or one not yet
     * bound, yields null and the !! throws.
     */
    private fun RecyclerView.row(position: Int): View = laidOut().findViewHolderForAdapterPosition(position)!!.itemView

    /**
     * Reads one text view from every row in adapter order. Every row goes through row(), so all of
     * them must fit within the 1920-pixel height.
     */
    private fun RecyclerView.texts(id: Int) = (0 until adapter!!.itemCount).map { row(it).findViewById<TextView>(id).text.toString() }

    /** Ava (or another user) logs in and opens Messages from the home screen's menu. */
    private fun openInbox(email: String = "ava@sunrise.example", password: String = "advocate1"): ActivityController<InboxActivity> {
        // The login must succeed before the splash is built, and the icon offer is marked done.
        // With both in place, the splash's next intent is used to build the dashboard.
        assertTrue(logIn(email, password))
        AdvocatePreference.saveBooleanValue("ischange_icon_screen_done", true)
        val home = Robolectric.buildActivity(DashBoardActivity::class.java, nextStarted(Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get())).setup().get()
        val menu = home.findViewById<RecyclerView>(R.id.rv_dashboard_menu)
        waitFor { menu.adapter != null }
        // The menu entry is found by its key, "messaging" or "chat", rather than by position. If
        // neither key is present, indexOfFirst gives -1 and row() fails.
        menu.row((menu.adapter as LeftNavigationMenuAdapter).listItem.indexOfFirst { it.key == "messaging" || it.key == "chat" }).performClick()
        // Returns the controller rather than the activity, so a test can pause and resume the
        // inbox to make it load again.
        return Robolectric.buildActivity(InboxActivity::class.java, nextStarted(home)).setup()
    }

    /** The tab's page (0 groups, 1 recent chats, 2 contacts) once its list has rows. */
    private fun page(inbox: Activity, position: Int): View {
        inbox.findViewById<ViewPager2>(R.id.vp_chat_tabs).setCurrentItem(position, false)
        val fragments = (inbox as FragmentActivity).supportFragmentManager
        // On the phone layout the tab host fragment sits in fl_chat_host. On the tablet layout it
        // is the first child of the navigation host in fcvMainFrameLayout.
        val host = fragments.findFragmentById(R.id.fl_chat_host) ?: fragments.findFragmentById(R.id.fcvMainFrameLayout)!!.childFragmentManager.fragments[0]
        // FragmentStateAdapter tags each page fragment "f" plus its item id, which equals the
        // position for a default adapter. So position 1 is found as "f1".
        val page = { host.childFragmentManager.findFragmentByTag("f$position")?.view }
        // The whole window is laid out on every poll so the pager can attach the page. The wait
        // ends only once that page's list has an adapter.
        waitFor { inbox.window.decorView.laidOut(); page()?.findViewById<RecyclerView>(R.id.rv_chat_inbox_list)?.adapter != null }
        return page()!!
    }

    private fun tab(inbox: Activity, position: Int): RecyclerView = page(inbox, position).findViewById(R.id.rv_chat_inbox_list)

    /**
     * Asserts that the next activity started by the given one is of the expected class. It then
     * sets that class up from the same intent, so extras such as conversionId reach it.
     */
    private fun <T : Activity> started(from: Activity, type: Class<T>): T {
        val intent = nextStarted(from)!!
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun messages(room: ChatRoomActivity) = room.findViewById<RecyclerView>(R.id.rv_user_chat_message)

    /** The room once its history is shown and its socket is open. */
    private fun ready(room: ChatRoomActivity) = room.apply { waitFor { messages(room).adapter != null && room.isSocketConnectionActive } }

    /**
     * Clicks a row in one tab, then returns the room it started, once that room has history and an
     * open socket.
     */
    private fun room(inbox: Activity, tab: Int, row: Int): ChatRoomActivity {
        tab(inbox, tab).row(row).performClick()
        return ready(started(inbox, ChatRoomActivity::class.java))
    }

    /** Another member's socket, as the server's other clients see the chat. */
    private fun otherMember(): WebSocket = OkHttpClient().newWebSocket(Request.Builder().url("ws://127.0.0.1:8765/socket").build(), object : WebSocketListener() {})

    /**
     * Builds a socket frame the way a room reads it. The outer type is always "text", and the
     * inner message object carries the real type (text, start_typing or end_typing), the
     * conversation id, the sender id, a fixed sender name and an empty icon. For example,
     * frame("start_typing", "1", "22", "") means user 22 is typing in conversation 1.
     */
    private fun frame(type: String, convId: String, userId: String, message: String) =
        JSONObject().put("type", "text").put("message", JSONObject().put("type", type).put("conv_id", convId).put("user_id", userId)
            .put("username", "Sam Reed").put("icon", "").put("message", message)).toString()

    @Test
    fun inboxListsRecentChatsGroupsAndContacts() {
        val inbox = openInbox().get()
        val recent = tab(inbox, 1)
        assertEquals(listOf("Sam Reed", "Sunrise Team", "Max Hale"), recent.texts(R.id.tv_chat_user_name))
        assertEquals(listOf("I can visit them on Friday.", "Hello everyone!", "Thanks for referring me!"), recent.texts(R.id.tv_recent_message))
        // An unread count is shown as text, here "2". A chat with no unread messages hides the
        // badge with GONE instead of showing zero.
        assertEquals("2", recent.row(0).findViewById<TextView>(R.id.tv_chat_unread_count).text.toString())
        assertEquals(View.GONE, recent.row(2).findViewById<TextView>(R.id.tv_chat_unread_count).visibility)
        assertEquals(listOf("Sunrise Team"), tab(inbox, 0).texts(R.id.tv_chat_user_name))
        val contacts = tab(inbox, 2)
        // The contacts tab lists one name twice, once per role, and shows the role in the second
        // text field. Later tests rely on row 0 being the sales-rep entry and row 1 the advocate
        // entry.
        assertEquals(listOf("Sam Reed", "Sam Reed", "Max Hale"), contacts.texts(R.id.tv_chat_user_name))
        assertEquals(listOf("Sales Rep", "Advocate", "Advocate"), contacts.texts(R.id.tv_recent_message))

        // the bottom menu's Messages opens the inbox too
        val home = Robolectric.buildActivity(DashBoardActivity::class.java).setup().get()
        home.findViewById<View>(R.id.tv_dashboard_message).performClick()
        assertEquals(InboxActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun aContactOpensTheirChatOrANewOne() {
        val inbox = openInbox().get()
        // The recent tab is loaded first, so the contact clicks below happen with the inbox list
        // filled. Contact row 2 then opens its existing conversation "2".
        tab(inbox, 1)
        tab(inbox, 2).row(2).performClick()
        // The conversation id travels in the extra named conversionId, along with userName.
        assertEquals("2", nextStarted(inbox)!!.getStringExtra("conversionId"))
        // Sam's advocate view has no chat with Ava yet: one is made, and found again the next time
        tab(inbox, 2).row(1).performClick()
        val opened = nextStarted(inbox)!!
        assertEquals("4", opened.getStringExtra("conversionId"))
        assertEquals("Sam Reed", opened.getStringExtra("userName"))
        // Clearing the shared list means the next click cannot take conversation "4" from it.
        // Getting "4" again shows the new chat was kept, not made twice.
        WebKeys.chatInboxList = ArrayList()
        tab(inbox, 2).row(1).performClick()
        assertEquals("4", nextStarted(inbox)!!.getStringExtra("conversionId"))
    }

    @Test
    fun aTextIsEchoedIntoTheRoomAndAnotherMemberTypes() {
        val room = room(openInbox().get(), 1, 0)
        assertEquals("Sam Reed", room.findViewById<TextView>(R.id.textTitle).text.toString())
        // The room opens with 3 history messages, so the sent text is expected as the fourth.
        assertEquals(3, messages(room).adapter!!.itemCount)
        // The padded input "  Friday works.  " is expected to arrive trimmed as "Friday works.",
        // and the input field is expected to be cleared.
        room.findViewById<EditText>(R.id.ed_send_message).setText("  Friday works.  ")
        room.findViewById<View>(R.id.iv_sendMessage).performClick()
        waitFor { messages(room).adapter!!.itemCount == 4 }
        assertEquals("Friday works.", messages(room).row(3).findViewById<TextView>(R.id.tv_chat_message).text.toString())
        assertEquals("", room.findViewById<EditText>(R.id.ed_send_message).text.toString())

        val sam = otherMember()
        // The frame's conversation "1" and user "22" match the open room's other member, so the
        // room shows that member as typing. The end_typing frame hides the text again.
        sam.send(frame("start_typing", "1", "22", ""))
        val typing = room.findViewById<TextView>(R.id.tv_user_typing_message)
        waitFor { typing.visibility == View.VISIBLE }
        assertEquals("Sam Reed is typing", typing.text.toString())
        sam.send(frame("end_typing", "1", "22", ""))
        waitFor { typing.visibility == View.GONE }
        sam.close(1000, null)
        // Closing the second socket does not bring the typing text back.
        assertEquals(View.GONE, typing.visibility)
    }

    @Test
    fun aFrameThatComesBeforeTheHistoryIsLeftToIt() {
        val inbox = openInbox().get()
        tab(inbox, 1).row(0).performClick()
        // The room is only created, not fully set up. The frame is therefore delivered before its
        // history list has an adapter.
        val room = Robolectric.buildActivity(ChatRoomActivity::class.java, nextStarted(inbox)).create().get()
        room.onMessage(frame("text", "1", "22", "Are you there?"))
        waitFor { messages(room).adapter != null }
        // The count stays at the history's 3: a frame that arrives before the history is not added
        // as an extra row.
        assertEquals(3, messages(room).adapter!!.itemCount)
    }

    @Test
    fun aPhotoAndALocationAreSent() {
        val room = room(openInbox().get(), 1, 0)
        val app = RuntimeEnvironment.getApplication()
        // The picture is copied from a test resource into the cache, so there is a real file to
        // pick and crop.
        val picture = File(app.cacheDir, "garden.png").apply { writeBytes(ChatTest::class.java.getResource("/logo.png")!!.readBytes()) }
        room.findViewById<View>(R.id.iv_sendAttachment).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        val picker = shadowOf(room).nextStartedActivityForResult
        shadowOf(room).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        val crop = shadowOf(room).nextStartedActivityForResult
        val cropper = Robolectric.buildActivity(CropImageActivity::class.java, crop.intent).create().get()
        // The crop activity is only created; the room receives that activity's own result code and
        // result intent.
        shadowOf(room).receiveResult(crop.intent, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)
        // Confirming the dialog sends the cropped picture, which then appears as the fourth row
        // with its image view visible.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_user_logout_yes).performClick()
        waitFor { messages(room).adapter!!.itemCount == 4 }
        val photo = messages(room).row(3)
        assertEquals(View.VISIBLE, photo.findViewById<View>(R.id.iv_chat_image).visibility)
        // Tapping the photo row opens a dialog that holds the zv_product_image view.
        photo.performClick()
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.zv_product_image) != null)

        // The permission is granted and a fix is simulated before the tap. The sent text is built
        // from that fix as "Location: 30.25,-97.75".
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 30.25; longitude = -97.75; time = 1000 }
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(fix)
        room.findViewById<View>(R.id.iv_sendLocation).performClick()
        waitFor { messages(room).adapter!!.itemCount == 5 }
        val place = messages(room).row(4)
        assertEquals("Location: 30.25,-97.75", place.findViewById<TextView>(R.id.tv_chat_message).text.toString())
        place.performClick()
        // Tapping the location row starts a view intent whose maps URI is built from the same
        // latitude and longitude.
        assertEquals("http://maps.google.com/maps?q=loc:30.25,-97.75 (Share Location)", shadowOf(room).nextStartedActivity.data.toString())
    }

    @Test
    fun aSalesRepSendsTheirCalendarLink() {
        // Logged in as the sales rep, the first recent chat is with the advocate, which the room's
        // title shows.
        val room = room(openInbox("sam@sunrise.example", "salesrep1").get(), 1, 0)
        assertEquals("Ava Stone", room.findViewById<TextView>(R.id.textTitle).text.toString())
        // The multi-action button shows a popup window rather than a dialog. The test waits until
        // the popup has appeared.
        room.findViewById<View>(R.id.iv_multiAction).performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        waitFor { app.latestPopupWindow != null }
        val balloon = app.latestPopupWindow
        balloon.contentView.findViewById<View>(R.id.iv_chat_calendar_attachment).performClick()
        waitFor { messages(room).adapter!!.itemCount == 4 }
        // The calendar link is sent as an ordinary text message, so it shows in the message's text
        // view as the fourth row.
        assertEquals("http://127.0.0.1:8765/calendar/sam", messages(room).row(3).findViewById<TextView>(R.id.tv_chat_message).text.toString())
    }

    @Test
    fun aGroupIsMadeAndGetsAMember() {
        // The controller is kept so the inbox can be paused and resumed after the group is made.
        // After that, the groups tab is expected to list 2 entries.
        val controller = openInbox()
        val inbox = controller.get()
        page(inbox, 0).findViewById<View>(R.id.fab_create_new_chat_or_group).performClick()
        val newGroup = started(inbox, NewUserActivity::class.java)
        val users = newGroup.findViewById<RecyclerView>(R.id.rv_new_user_list)
        waitFor { users.adapter != null }
        newGroup.findViewById<EditText>(R.id.et_group_name).setText("Roof crew")
        users.row(2).performClick()
        // A selected user is marked by showing the row's badge view, the same view that shows
        // unread counts elsewhere.
        assertEquals(View.VISIBLE, users.row(2).findViewById<View>(R.id.tv_chat_unread_count).visibility)
        newGroup.findViewById<View>(R.id.tv_new_user_done).performClick()
        waitFor { newGroup.isFinishing }
        controller.pause().resume()
        val groups = tab(inbox, 0)
        waitFor { groups.adapter!!.itemCount == 2 }
        // The new group is expected at the top of the groups tab.
        groups.row(0).performClick()
        val room = ready(started(inbox, ChatRoomActivity::class.java))
        assertEquals("Roof crew", room.findViewById<TextView>(R.id.textTitle).text.toString())
        // ivAddReferral in a group room starts NewUserActivity as a member picker. Its intent is
        // kept so the picker can be built twice.
        room.findViewById<View>(R.id.ivAddReferral).performClick()
        val details = nextStarted(room)!!
        val members = { activity: NewUserActivity -> activity.findViewById<RecyclerView>(R.id.rv_new_user_list).also { waitFor { it.adapter != null } } }
        val addMembers = Robolectric.buildActivity(NewUserActivity::class.java, details).setup().get()
        // The picker lists only users outside the group, so the user chosen when the group was
        // made is absent.
        assertEquals(listOf("Sales Rep", "Advocate"), members(addMembers).texts(R.id.tv_recent_message))
        members(addMembers).row(0).performClick()
        addMembers.findViewById<View>(R.id.tv_new_user_done).performClick()
        waitFor { addMembers.isFinishing }
        // Sam is in the group now: only his advocate view is left to add
        val again = Robolectric.buildActivity(NewUserActivity::class.java, details).setup().get()
        assertEquals(listOf("Advocate"), members(again).texts(R.id.tv_recent_message))
    }

    @Test
    fun onATabletTheChatScreensAreDestinationsOfTheHost() {
        assertTrue(logIn("ava@sunrise.example", "advocate1"))
        // The sw600dp qualifier makes FragmentViewActivity use its layout with a side menu and a
        // NavHostFragment. There, inbox, room and new-user screens are destinations instead of
        // activities.
        RuntimeEnvironment.setQualifiers("+sw600dp")
        val host = Robolectric.buildActivity(FragmentViewActivity::class.java).setup().get()
        val menu = host.findViewById<RecyclerView>(R.id.rv_side_menu)
        waitFor { menu.adapter != null }
        menu.row(1).performClick()
        val navHost = host.supportFragmentManager.findFragmentById(R.id.fcvMainFrameLayout) as NavHostFragment
        // Waits until the nav controller reaches the given destination, then returns the nav
        // host's first child fragment, taken as the one being shown.
        val at = { destination: Int -> waitFor { navHost.navController.currentDestination?.id == destination }; navHost.childFragmentManager.fragments[0] }
        at(R.id.inboxFragment)
        tab(host, 1).row(0).performClick()
        // a frame that comes before the history is left to it
        navHost.childFragmentManager.executePendingTransactions()
        val room = navHost.childFragmentManager.fragments[0] as ChatRoomFragment
        // onConnect is called by hand before the frame for conversation 1. The wait then needs
        // exactly the history's 3 messages and an active socket.
        room.onConnect()
        room.onMessage(frame("text", "1", "22", "Are you there?"))
        waitFor { room.view?.findViewById<RecyclerView>(R.id.rv_user_chat_message)?.adapter?.itemCount == 3 && room.isSocketConnectionActive }
        room.requireView().findViewById<View>(R.id.imgBack).performClick()
        at(R.id.inboxFragment)
        // the groups tab's "+" tapped while its reload is out: the answer comes after the view is gone
        val groups = page(host, 0)
        // Moving the pager to page 1 and back to page 0 before the tap gives the timing the
        // comment above describes.
        host.findViewById<ViewPager2>(R.id.vp_chat_tabs).apply { setCurrentItem(1, false); setCurrentItem(0, false) }
        groups.findViewById<View>(R.id.fab_create_new_chat_or_group).performClick()
        navHost.childFragmentManager.executePendingTransactions()
        at(R.id.newUserFragment)
        // System back from the new-user destination returns to the inbox destination.
        host.onBackPressedDispatcher.onBackPressed()
        at(R.id.inboxFragment)
        // the recent chats' (hidden) button navigates without arguments: a new direct chat
        page(host, 1).findViewById<View>(R.id.fab_create_new_chat_or_group).performClick()
        val newChat = at(R.id.newUserFragment).requireView()
        // Reached without arguments, the new-user screen titles itself "New Chat". Picking row 2
        // navigates straight to the room for conversation "2".
        assertEquals("New Chat", newChat.findViewById<TextView>(R.id.textTitle).text.toString())
        val users = newChat.findViewById<RecyclerView>(R.id.rv_new_user_list)
        waitFor { users.adapter != null }
        users.row(2).performClick()
        assertEquals("2", at(R.id.chatRoomFragment).requireArguments().getString("conversionId"))
    }

    @Test
    fun aChatMarkedHiddenFromChatIsReadOnlyAndARoomIgnoresOtherConversations() {
        val inbox = openInbox().get()
        // Recent row 2 is the chat marked hidden from chat. Its room hides both the send button
        // and the attachment bar.
        val readOnly = room(inbox, 1, 2)
        assertEquals(View.GONE, readOnly.findViewById<View>(R.id.iv_sendMessage).visibility)
        assertEquals(View.GONE, readOnly.findViewById<View>(R.id.cl_message_attachment).visibility)
        // a room from the contacts is as its own conversation is, whatever room came before
        assertEquals(View.VISIBLE, room(inbox, 2, 0).findViewById<View>(R.id.iv_sendMessage).visibility)
        val group = room(inbox, 0, 0)
        assertEquals(View.VISIBLE, group.findViewById<View>(R.id.iv_sendMessage).visibility)
        // Contacts row 2 shows the same name as recent row 2, and its room is read-only as well.
        assertEquals(View.GONE, room(inbox, 2, 2).findViewById<View>(R.id.iv_sendMessage).visibility)

        val sam = otherMember()
        // The group room is conversation 3, and its history has 2 messages. The frame for
        // conversation 1 is ignored and only the one for 3 is added, so the count goes from 2 to 3
        // and the sender's name shows on that row.
        sam.send(frame("text", "1", "22", "Not for the team."))
        sam.send(frame("text", "3", "22", "Team meeting at 9."))
        waitFor { messages(group).adapter!!.itemCount == 3 }
        sam.close(1000, null)
        assertEquals(3, messages(group).adapter!!.itemCount)
        assertEquals("Team meeting at 9.", messages(group).row(2).findViewById<TextView>(R.id.tv_chat_message).text.toString())
        assertEquals("Sam Reed", messages(group).row(2).findViewById<TextView>(R.id.tv_chat_sender).text.toString())
    }

    @Test
    fun contactsAreSearchedByNameAndRoleAsTheTextChanges() {
        val inbox = openInbox().get()
        val contacts = tab(inbox, 2)
        val search = page(inbox, 2).findViewById<EditText>(R.id.edt_search)
        // Pairs each row's name with its role, for example "Max Hale (Advocate)".
        val names = { contacts.texts(R.id.tv_chat_user_name).zip(contacts.texts(R.id.tv_recent_message)).map { "${it.first} (${it.second})" } }
        // The list filters on every text change, with no submit. The query "sales" keeps only the
        // sales-rep entry.
        search.setText("sales")
        assertEquals(listOf("Sam Reed (Sales Rep)"), names())
        // Deleting characters 3 to 5 turns "sales" into "sal", which still matches only the
        // sales-rep entry.
        search.text.delete(3, 5)
        assertEquals(listOf("Sam Reed (Sales Rep)"), names())
        // Two words narrow the list to the entry whose name and role hold them.
        search.setText("hale adv")
        assertEquals(listOf("Max Hale (Advocate)"), names())
        // A query with no match shows a toast and leaves the previous result in place rather than
        // emptying the list.
        search.setText("nobody")
        assertEquals("No Result found", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("Max Hale (Advocate)"), names())
        // A query of a single space restores all 3 contacts.
        search.setText(" ")
        assertEquals(3, contacts.adapter!!.itemCount)
    }

    @Test
    fun aRecycledInboxRowDropsTheUnreadBadgeOfItsLastChat() {
        // Builds two inbox entries that differ only in their unread count, "2" and "0". The other
        // constructor arguments are taken as they stand.
        val chat = { unread: String -> ChatInboxList("1", 2, "0", "Sam Reed", "22", "22", "", "", unread, "text", "Hi", "1") }
        val adapter = RecentChatAdapter(listOf(chat("2"), chat("0")))
        val holder = adapter.onCreateViewHolder(FrameLayout(RuntimeEnvironment.getApplication()), 0)
        adapter.onBindViewHolder(holder, 0)
        assertEquals(View.VISIBLE, holder.itemView.findViewById<TextView>(R.id.tv_chat_unread_count).visibility)
        // Binding the zero-unread entry into the same holder must set the badge back to GONE.
        // Otherwise the VISIBLE state from the previous bind would stay.
        adapter.onBindViewHolder(holder, 1)
        assertEquals(View.GONE, holder.itemView.findViewById<TextView>(R.id.tv_chat_unread_count).visibility)
    }
}
