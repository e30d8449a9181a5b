/*
 * Runs one chat conversation screen: init loads the message history through ChatRoomPresenter,
 * opens a WebSocket whose callbacks come back to this activity, and wires the input controls. Each
 * outgoing frame is a JSON object whose "type" is "text" and whose "message" object carries
 * username, text or URL, the frame kind, conv_id, user_id and icon, plus newConv and newUser on
 * all but location and calendar frames. Incoming frames reach onMessage, which drops other
 * conversations, toggles the typing line and appends the rest to the adapter that onChatMessage
 * installs. Images go picker or camera, then crop, then onActivityResult fills mFileTemp and asks
 * for confirmation, onYesClick uploads, and onImageUploadSuccessfully sends the URL.
 * isSocketConnectionActive, set by onConnect and cleared on disconnect, error and destroy, gates
 * most sends.
 */
package com.meldelia.ui.chat.chatrooms

import android.Manifest.permission
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.meldelia.R
import com.meldelia.application.AdvocateApp
import com.meldelia.baseclass.BaseActivity
import com.meldelia.constants.AdvocatePreference
import com.meldelia.interfaces.ChatListener
import com.meldelia.interfaces.IDialogInterface
import com.meldelia.interfaces.onImageClickListener
import com.meldelia.model.UserMessageList
import com.meldelia.ui.chat.NewUserActivity
import com.meldelia.utils.AppConstants
import com.meldelia.utils.ComponentColor
import com.meldelia.utils.ConfirmationDialog
import com.meldelia.utils.ImagePopScreen
import com.meldelia.utils.VaildationManager
import com.meldelia.web.WebKeys
import com.meldelia.web.WebServices
import com.meldelia.websocket.AdvocateWebSocket
import com.canhub.cropper.CropImage
import com.canhub.cropper.CropImageView
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.places.ui.PlacePicker
import com.google.android.gms.tasks.Task
import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import com.skydoves.balloon.BalloonSizeSpec
import com.skydoves.balloon.overlay.BalloonOverlayEmpty

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.SocketTimeoutException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_chat_room.*

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.WebSocket

import okio.ByteString

import org.json.JSONException
import org.json.JSONObject

/**
 * The overrides below serve four roles: presenter callbacks (onChatMessage, onChatErrorMessage,
 * onImageUploadSuccessfully), confirmation dialog callbacks (onYesClick, onNoClick), socket
 * callbacks (onConnect, onMessage, onDisconnect, onError) and the adapter's image or location tap
 * (onImageClick).
 */
class ChatRoomActivity : BaseActivity(), ChatRoomViewController,
    IDialogInterface, ChatListener, onImageClickListener {


    private lateinit var chatRoomRecyclerView: RecyclerView
    /**
     * Created in init with this activity as its view controller, so history and upload results
     * arrive in onChatMessage, onChatErrorMessage and onImageUploadSuccessfully.
     */
    lateinit var mChatRoomPresenter: ChatRoomPresenter

    /**
     * One fixed file named my_dp.jpg; each confirmed crop overwrites it, and multiPart points at
     * this file rather than at a copy of its bytes.
     */
    private lateinit var mFileTemp: File

    /**
     * Built in onActivityResult after a successful crop and only read in onYesClick for passType
     * 3, so the upload always sends the latest cropped image.
     */
    private lateinit var multiPart: MultipartBody.Part

    /**
     * Assigned by webSocket() during init; both onBackPressed and onDestroy close it with code
     * 1000, the normal closure code.
     */
    lateinit var mClientWebSocket: WebSocket
    lateinit var chatRoomAdapter: ChatRoomAdapter

    /**
     * Set only in startPhotoCapture before the camera opens; the camera result checks
     * isInitialized so a result without a prior capture shows an error instead of throwing.
     */
    private lateinit var photoURI: Uri
    private lateinit var pickImageLauncher: ActivityResultLauncher<PickVisualMediaRequest>
    private lateinit var resultLauncher: ActivityResultLauncher<Intent>
    private lateinit var takePhotoLauncher: ActivityResultLauncher<Intent>

    /**
     * Built in init as "first last" from preferences; with both names empty it is a single space.
     */
    var username = ""
    var userID = ""

    /**
     * Identifies the runtime permission request made from getLocationPermission, getAllPermission
     * and onYesClick.
     */
    private val requestCodeAskMultiplePermissions = 124
    /**
     * onActivityResult treats a result carrying this request code as a picked place and sends its
     * coordinates.
     */
    private val PLACE_PICKER_REQUEST = 3

    /**
     * Filled by VaildationManager.addPermission in both permission helpers and read again by
     * onYesClick for passType 1; nothing in this class clears it, so entries collected by one
     * request stay in later ones.
     */
    private var permissionsList: ArrayList<String> = ArrayList()

    /**
     * Becomes true only in onConnect; webSocket() opens a socket only while it is false, and the
     * send, image and location paths check it before sending.
     */
    var isSocketConnectionActive = false

    /**
     * Variable : isUserExit -> For User Exit in Chat Inbox List Or Not
     * */
    private var isUserExit = false
    /**
     * Carries WebKeys.selectedUserDetails when the conversation is not in the inbox list,
     * otherwise an empty string; sent as "newUser" with text, typing and image frames.
     */
    var isSelectedUserId = ""


    /**
     * BaseActivity uses this layout id; the synthetic view references in init depend on it being
     * inflated first.
     */
    override fun getLayout(): Int = R.layout.activity_chat_room

    /**
     * Order matters here: the presenter must exist before getGroupBoxInbox asks it for history,
     * and the socket is opened before the keyboard listener so mClientWebSocket is assigned before
     * any typing frame is sent.
     */
    override fun init() {

        chatRoomRecyclerView = rv_user_chat_message

        mChatRoomPresenter = ChatRoomPresenter(mCustomDialog, this)

        // Lets the RecyclerView skip re-measuring itself when adapter contents change, since its
        // size is set by the layout.
        chatRoomRecyclerView.setHasFixedSize(true)

        applyScreenTheme()


        // Runs after applyScreenTheme so the admin check can hide the send controls that the theme
        // just styled.
        isHideShowChatSend()

        webSocket()

        // The title comes from the "userName" extra; a missing extra leaves the title empty.
        il_chat_room_navigation.findViewById<TextView>(R.id.textTitle).text =
            intent.getStringExtra("userName")

        il_chat_room_navigation.findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            finish()
        }

        val manager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // Stacking from the end keeps a short conversation anchored at the bottom, next to the
        // input field, as chat screens usually are.
        manager.stackFromEnd = true
        chatRoomRecyclerView.layoutManager = manager

        username =
            AdvocatePreference.getStringValue("firstname", "") + " " +
                    AdvocatePreference.getStringValue("lastname", "")
        // The default is non-null, so !! holds. In onMessage, it is cleaned as the ids from frames
        // are before they are compared.
        userID = AdvocatePreference.getStringValue("user_id", "")!!

        // Requests the history for the "conversionId" extra; its result installs the adapter in
        // onChatMessage.
        getGroupBoxInbox()

        setOnClickListener()

        keyboardListener()

        // Computed after the listeners are registered but before any of them can fire, so every
        // sent frame carries the settled newConv and newUser values.
        isUserExit = getUserExits()
        isSelectedUserId = if (isUserExit.not()) WebKeys.selectedUserDetails else ""


        // Uses the app's external pictures directory when storage reports "mounted" and falls back
        // to internal filesDir otherwise; neither location needs a storage permission.
        mFileTemp =
            if ("mounted" == Environment.getExternalStorageState())
                File(getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.absolutePath, "my_dp" + ".jpg")
            else
                File(filesDir, "my_dp" + ".jpg")


        // Opens NewUserActivity in group mode for this conversation; the !! throws if the activity
        // was started without a "conversionId" extra.
        il_chat_room_navigation.findViewById<TextView>(R.id.ivAddReferral).setOnClickListener {
            startActivity(
                Intent(this, NewUserActivity::class.java).putExtra("isGroupView", true)
                    .putExtra(
                        "conversionId", intent.getStringExtra("conversionId")!!
                    )
            )
        }

        // Registered in init because activity result launchers must be registered before the
        // activity reaches STARTED; launching it from openFilePicker later is then allowed.
        resultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    val data: Intent? = result.data
                    data?.data?.let { uri ->
                        displayFileDetails(uri)
                    }
                }
            }
    }

    private fun openFilePicker() {
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            // Any MIME type is accepted, and CATEGORY_OPENABLE limits the choice to content that
            // contentResolver can open and query for a display name.
            type = "*/*"
            addCategory(Intent.CATEGORY_OPENABLE)
        }
        resultLauncher.launch(intent)
    }

    /**
     * Only reports the chosen file's name in a toast; no upload is started from this path.
     */
    private fun displayFileDetails(uri: Uri) {
        val fileName = getFileName(uri)
        Toast.makeText(this, "Selected file: $fileName", Toast.LENGTH_SHORT).show()
    }

    /**
     * Reads DISPLAY_NAME from the first row of the content query; it returns null when the
     * provider returns no cursor or an empty one.
     */
    private fun getFileName(uri: Uri): String? {
        var name: String? = null
        contentResolver.query(uri, null, null, null, null)?.use { cursor ->
            val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            if (cursor.moveToFirst()) {
                name = cursor.getString(nameIndex)
            }
        }
        return name
    }

    private fun keyboardListener() {


        // Fires on every keyboard open and close, sending "start_typing" when the keyboard opens
        // and "end_typing" when it closes; other members of the conversation show or hide their
        // typing line in onMessage from these frames.
        KeyboardVisibilityEvent.setEventListener(this) { isOpen ->

            val typingType = if (isOpen) "start_typing" else "end_typing"

            val messageJson = JSONObject()
            try {
                val dataElement = JSONObject().apply {
                    put("type", "text")
                }

                messageJson.put(
                    "username",
                    username
                )
                // Typing frames carry an empty message; onMessage routes them by type before it
                // would read the text.
                messageJson.put(
                    "message",
                    ""
                )

                messageJson.put(
                    "type",
                    typingType
                )
                // Unlike the text and image frames, conv_id and user_id are passed through
                // AppConstants.cleanFloat here before sending.
                messageJson.put(
                    "conv_id",
                    AppConstants.cleanFloat(intent.getStringExtra("conversionId").toString())
                )
                messageJson.put(
                    "user_id",
                    AppConstants.cleanFloat(
                        AdvocatePreference.getStringValue("user_id", "").toString()
                    )
                )
                messageJson.put(
                    "icon",
                    AdvocatePreference.getStringValue("logo", "")
                )

                // isUserExit goes out as "newConv" and isSelectedUserId as "newUser", the same
                // pair the text and image frames send.
                messageJson.put(
                    "newConv",
                    isUserExit
                )
                messageJson.put(
                    "newUser",
                    isSelectedUserId
                )
                dataElement.put("message", messageJson)

                Log.e(
                    "Send Message: ",
                    "Message: -> ${messageJson}"
                )


                // This path does not consult isSocketConnectionActive; OkHttp's WebSocket.send
                // queues the text and returns false instead of throwing when the socket is closing
                // or closed, and that result is not read.
                mClientWebSocket.send(dataElement.toString())

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Method Name : isHideShowChatSend
     * */
    private fun isHideShowChatSend() {
        // When the admin check is true, both the attachment row and the send button are removed,
        // so no text, image or location can be sent from this screen.
        if (WebKeys.isHideAdminForChat()) {
            cl_message_attachment.visibility = View.GONE
            iv_sendMessage.visibility = View.GONE
        }
    }

    /**
     * Method Name : getUserExits
     * Description : -> Check the user exit into Chat Inbox List or not
     *
     * param : -> intent.getStringExtra("conversionId")
     *
     * else If User not exit , @isSelectedUserId should be selected user id
     * */
    private fun getUserExits(): Boolean {
        // True when any inbox entry's user_id equals the "conversionId" extra; if
        // WebKeys.chatInboxList is null, the safe call yields null and !! throws, so the list must
        // be loaded before this screen starts.
        return WebKeys.chatInboxList?.any { it.user_id == intent.getStringExtra("conversionId") }!!
    }

    override fun onBackPressed() {
        super.onBackPressed()

        // Closes with status 1000; onDestroy closes again, and OkHttp ignores a close request on a
        // socket that is already closing.
        mClientWebSocket.close(1000, "Close Chat")

    }

    private fun webSocket() {
        // Skips opening a second socket when one is already connected.
        if (isSocketConnectionActive.not()) {
            // A three minute read timeout and ten minute connect timeout keep an idle chat socket
            // from being dropped quickly.
            val client = OkHttpClient.Builder()
                .readTimeout(3, TimeUnit.MINUTES)
                .connectTimeout(10, TimeUnit.MINUTES)
                .build()

            // This activity is the listener, so connect, message, disconnect and error events all
            // come back to the overrides below.
            mClientWebSocket = client.newWebSocket(
                Request.Builder().url(WebServices.WEBSOCKET_URL).build(),
                AdvocateWebSocket(24, this)
            )
        }
    }

    private fun setOnClickListener() {

        iv_sendAttachment.setOnClickListener {
            showChooserDialog()
        }

        // Without coarse location on API 23 and above, the click only starts the permission flow;
        // the user must tap again after granting to send a location.
        iv_sendLocation.setOnClickListener {


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(
                        this,
                        permission.ACCESS_COARSE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED
                ) {

                    getLocationPermission()
                    return@setOnClickListener
                }
            }

            locationPlacesIntent()

        }

        iv_sendMessage.setOnClickListener {

            // A disconnected socket shows the blocking error dialog, whose Close button finishes
            // the activity through onYesClick passType 2.
            if (isSocketConnectionActive) {

                // Whitespace-only input counts as empty; for example "   " shows the "Enter
                // message" toast and sends nothing.
                if (ed_send_message.text.toString().trim().isNotEmpty()) {

                    val messageJson = JSONObject()
                    try {
                        val dataElement = JSONObject().apply {
                            put(
                                "type",
                                "text"
                            )
                        }

                        messageJson.put(
                            "username",
                            username
                        )
                        messageJson.put(
                            "message",
                            ed_send_message.text.toString().trim()
                        )

                        // The inner type "text" marks a plain message; onMessage on the receiving
                        // side stores whatever type arrives here with the entry.
                        messageJson.put("type", "text")
                        messageJson.put(
                            "conv_id",
                            intent.getStringExtra("conversionId")
                        )
                        // userID is sent as stored, without cleanFloat; receivers clean both sides
                        // before comparing.
                        messageJson.put(
                            "user_id",
                            userID
                        )
                        messageJson.put(
                            "icon",
                            AdvocatePreference.getStringValue("logo", "")
                        )

                        messageJson.put(
                            "newConv",
                            isUserExit
                        )
                        messageJson.put(
                            "newUser",
                            isSelectedUserId
                        )

                        dataElement.put("message", messageJson)


                        mClientWebSocket.send(dataElement.toString())

                        // The field is cleared only after send was called, so a JSON failure above
                        // leaves the typed text in place.
                        ed_send_message.setText("")

                        AppConstants.hideSoftKeyboard(this, this.currentFocus)

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }


                } else {
                    showToast("Enter message")
                }
            } else {
                showSocketErrorMessage()
            }
        }

        iv_multiAction.setOnClickListener {

            // Swaps the icon to the minus state while the balloon is open; each balloon action
            // sets it back to plus.
            iv_multiAction.setImageResource(R.drawable.ic_minus_attachment)
            loadTooltip()
        }

        // Registers the picker and camera launchers; because setOnClickListener runs from init,
        // registration happens before the activity is started, as the result API requires.
        setImageListener()

    }

    /**
     * Builds permissionsList and, when VaildationManager.addPermission returns false for coarse
     * location, the label "Location"; with a label it shows the rationale dialog (passType 1)
     * whose Ok button requests the permissions, and without one it requests them directly.
     */
    private fun getLocationPermission() {
        val permissionsNeeded: ArrayList<String> = java.util.ArrayList()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (!VaildationManager.addPermission(
                    permissionsList,
                    permission.ACCESS_COARSE_LOCATION,
                    this
                )
            ) permissionsNeeded.add("Location")

            if (permissionsList.size > 0) {
                if (permissionsNeeded.size > 0) {
                    // Need Rationale
                    var message = "You need to grant access to " + permissionsNeeded[0]
                    for (i in 1 until permissionsNeeded.size) message =
                        message + ", " + permissionsNeeded[i]

                    ConfirmationDialog(this@ChatRoomActivity, 1, this)

                        .openDialogForConfirmation(message, "Ok", "Cancel")

                    return
                }

                ActivityCompat.requestPermissions(
                    this, permissionsList.toTypedArray(),
                    requestCodeAskMultiplePermissions
                )
            }
        }
    }

    /**
     * The picker result goes straight to the crop screen; a cancelled pick arrives as a null uri
     * and shows an error dialog.
     */
    private fun setImageListener() {
        pickImageLauncher = registerForActivityResult(
            ActivityResultContracts.PickVisualMedia()
        ) { uri ->
            if (uri != null) {

                startDialog(uri)

            } else {
                // Show an error or handle the case where the URI is null
                showErrorDialog("No image selected.")
            }
        }

        // A cancelled camera shot has a result code other than RESULT_OK and is silently ignored.
        takePhotoLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == RESULT_OK) {
                if (::photoURI.isInitialized) {
                    startDialog(photoURI)
                } else {
                    showErrorDialog("No photo taken.")
                }
            }
        }

    }

    // Function to show an error dialog
    private fun showErrorDialog(message: String) {
        // A single OK button only dismisses; no state changes, so the user can retry from the
        // chooser.
        AlertDialog.Builder(this)
            .setTitle("Error")
            .setMessage(message)
            .setPositiveButton("OK") { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }


    // Function to start the photo capture process
    private fun startPhotoCapture() {
        // The camera writes its full-size image to photoURI through EXTRA_OUTPUT; the returned
        // Intent is not read, and the crop starts from that URI.
        try {
            val photoFile = createImageFile()
            // The authority must match a FileProvider declared in the manifest as
            // "<package>.provider"; a mismatch makes getUriForFile throw IllegalArgumentException,
            // which this catch does not cover.
            photoURI = FileProvider.getUriForFile(
                this,
                "$packageName.provider",
                photoFile
            )
            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
                putExtra(
                    MediaStore.EXTRA_OUTPUT,
                    photoURI
                )
            }
            takePhotoLauncher.launch(takePictureIntent)
        } catch (e: IOException) {
            showErrorDialog("Error creating file for photo.")
        }
    }

    private fun createImageFile(): File {
        // The timestamp goes into the file name prefix; createTempFile appends a unique part, so
        // two captures in the same second still get different files.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        val storageDir: File? = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // If external storage is unavailable storageDir is null and createTempFile uses the
        // default temporary directory instead.
        return File.createTempFile(
            "JPEG_${timeStamp}_", ".jpg", storageDir
        )
    }

    private fun startDialog(uri: Uri) {


        // The crop activity returns through onActivityResult with
        // CROP_IMAGE_ACTIVITY_REQUEST_CODE; fixed aspect ratio keeps the cropped image at the
        // library's default ratio.
        CropImage.activity(uri).setGuidelines(CropImageView.Guidelines.ON)
            .setFixAspectRatio(true)
            .start(this)

    }

    // Function to show a dialog to choose picture source
    private fun showChooserDialog() {
        // The click index matches this array: 0 opens the photo picker and 1 the camera.
        val options =
            arrayOf<CharSequence>("Pick from Gallery", "Take a Photo")
        AlertDialog.Builder(this)
            .setTitle("Choose Source")
            .setItems(options) { _, which ->
                when (which) {
                    0 -> openPhotoPicker()
                    1 -> openCamera()
                }
            }
            .show()
    }

    private fun openPhotoPicker() {
        val request = PickVisualMediaRequest.Builder()
            .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly) // Filter to only pick images
            .build()
        // ImageOnly limits the system picker to images, so no storage permission is needed for
        // this path.
        pickImageLauncher.launch(request)
    }


    // Function to open the camera
    private fun openCamera() {
        // On API 29 and below a missing write storage permission is checked first, then camera;
        // either gap starts getAllPermission, and the user must choose "Take a Photo" again after
        // granting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT <= 29 && ContextCompat.checkSelfPermission(
                    this,
                    permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                getAllPermission()
            } else if (ContextCompat.checkSelfPermission(
                    this,
                    permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                getAllPermission()
            } else {
                startPhotoCapture()
            }
        } else startPhotoCapture()
    }

    /**
     * Collects camera, read storage on API 32 and below, and write storage on API 29 and below;
     * for example on API 33 only CAMERA can be requested, giving the message "You need to grant
     * access to Camera".
     */
    private fun getAllPermission() {
        val permissionsNeeded: ArrayList<String> = java.util.ArrayList()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (!VaildationManager.addPermission(permissionsList, permission.CAMERA, this))
                permissionsNeeded.add("Camera")

            if (Build.VERSION.SDK_INT <= 32) {
                if (!VaildationManager.addPermission(
                        permissionsList,
                        permission.READ_EXTERNAL_STORAGE,
                        this
                    )
                ) permissionsNeeded.add(
                    "Read External Storage",
                )
            }

            if (Build.VERSION.SDK_INT <= 29) {
                if (!VaildationManager.addPermission(
                        permissionsList,
                        permission.WRITE_EXTERNAL_STORAGE,
                        this
                    )
                ) permissionsNeeded.add(
                    "Write External Storage",
                )
            }


            if (permissionsList.size > 0) {
                if (permissionsNeeded.size > 0) {
                    // Need Rationale
                    var message = "You need to grant access to " + permissionsNeeded[0]
                    for (i in 1 until permissionsNeeded.size) message =
                        message + ", " + permissionsNeeded[i]

                    ConfirmationDialog(this@ChatRoomActivity, 1, this)

                        .openDialogForConfirmation(message, "Ok", "Cancel")

                    return
                }

                ActivityCompat.requestPermissions(
                    this, permissionsList.toTypedArray(),
                    requestCodeAskMultiplePermissions
                )
            }
        }
    }

    private fun getGroupBoxInbox() {
        val conversationId: String = intent.getStringExtra("conversionId")!!
        // The second argument is passed as true; the presenter answers through onChatMessage or
        // onChatErrorMessage.
        mChatRoomPresenter.getChatMessage(conversationId, true)
    }

    private fun applyScreenTheme() {
        // Styles the shared navigation include and the chat image; the 1 and false arguments are
        // passed to ComponentColor as they stand.
        ComponentColor.setNavigationBarTheme(
            il_chat_room_navigation,
            1,
            this,
            iv_chat_room_image,
            false
        )

        // The colour string is ARGB, so the send button's circle is drawn partly transparent.
        ComponentColor.setCircleBackGround("#D3F4EEEE", iv_sendMessage, this)

        iv_sendMessage.typeface = AdvocateApp.fontAwesome

        // Group chats show a group details icon drawn from a Font Awesome glyph; other chats hide
        // the button entirely.
        if (getChatType()) {
            il_chat_room_navigation.findViewById<TextView>(R.id.ivAddReferral).visibility =
                View.VISIBLE
            il_chat_room_navigation.findViewById<TextView>(R.id.ivAddReferral).text =
                resources.getString(R.string.fa_group_details)
            il_chat_room_navigation.findViewById<TextView>(R.id.ivAddReferral).typeface =
                AdvocateApp.fontAwesome
        } else {
            il_chat_room_navigation.findViewById<TextView>(R.id.ivAddReferral).visibility =
                View.GONE
        }
    }

    /**
     * The default 2 means a missing "chatType" extra is treated as a one-to-one chat; only the
     * value 1 counts as a group.
     */
    private fun getChatType(): Boolean =
        intent.getIntExtra("chatType", 2) == 1


    override fun onChatMessage(list: ArrayList<UserMessageList>) {
        // chatRoomAdapter is first assigned here, and onMessage needs it. Chat frames are only
        // added after the first load. Each load replaces the whole adapter.
        chatRoomAdapter = ChatRoomAdapter(list, getChatType(), this)
        chatRoomRecyclerView.adapter = chatRoomAdapter
        // Jumps to the newest message; with 40 messages it scrolls to position 39.
        chatRoomRecyclerView.layoutManager?.scrollToPosition(list.size - 1)
    }

    override fun onChatErrorMessage(errorMessage: String) {
        Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show()
    }

    /**
     * Sends the uploaded image's URL as both "message" and "fullImage", with type and format
     * "img"; if the socket dropped during the upload, the URL is not sent and the error dialog
     * appears instead.
     */
    override fun onImageUploadSuccessfully(imageUrl: String) {

        if (isSocketConnectionActive) {
            val messageJson = JSONObject()
            try {
                val dataElement = JSONObject().apply {
                    put("type", "text")
                }

                messageJson.put(
                    "username",
                    username
                )
                messageJson.put(
                    "message",
                    imageUrl
                )

                messageJson.put("type", "img")
                messageJson.put("format", "img")
                messageJson.put("fullImage", imageUrl)

                messageJson.put(
                    "conv_id",
                    intent.getStringExtra("conversionId")
                )
                messageJson.put(
                    "user_id",
                    userID
                )
                messageJson.put(
                    "icon",
                    AdvocatePreference.getStringValue("logo", "")
                )

                messageJson.put(
                    "newConv",
                    isUserExit
                )
                messageJson.put(
                    "newUser",
                    isSelectedUserId
                )

                dataElement.put("message", messageJson)

                mClientWebSocket.send(dataElement.toString())
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        } else {
            showSocketErrorMessage()
        }
    }

    /**
     * passType values come from the dialogs this class opens: 3 confirms an image upload, 1
     * confirms a permission rationale, and 2 is the socket error dialog.
     */
    override fun onYesClick(mDialog: Dialog, passType: Int) {
        when (passType) {

            3 -> {
                // ImageClickResult
                mDialog.dismiss()
                // Dismisses first so the dialog does not stay over the screen during the upload;
                // the result returns through onImageUploadSuccessfully.
                mChatRoomPresenter.uploadImageOnServer(multiPart)
            }

            1 -> {
                // Permission Request Granted
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Requests every entry in the shared permissionsList, which
                    // getLocationPermission or getAllPermission filled just before opening this
                    // dialog.
                    ActivityCompat.requestPermissions(
                        this@ChatRoomActivity,
                        permissionsList.toTypedArray(),
                        requestCodeAskMultiplePermissions
                    )
                }

                mDialog.dismiss()
            }

            2 -> {

                mDialog.dismiss()
                // Closing the socket error dialog ends the chat screen, since nothing can be sent
                // without a socket.
                finish()
            }

            else -> {

            }
        }
    }


    /**
     * Every dialog's No or Cancel button only closes the dialog.
     */
    override fun onNoClick(mDialog: Dialog, passType: Int) {
        mDialog.dismiss()
    }

    @SuppressLint("MissingPermission")
    private fun locationPlacesIntent() {
        try {
            // Either fine or coarse location is enough; with neither, the method returns without
            // feedback.
            if (ActivityCompat.checkSelfPermission(
                    this,
                    permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(
                    this,
                    permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return
            }
            val fusedLocationClient =
                LocationServices.getFusedLocationProviderClient(this)

            // lastLocation returns a cached fix and may complete with null when the device has no
            // recent fix.
            val task: Task<Location> = fusedLocationClient.lastLocation

            task.addOnCompleteListener(this) { completedTask ->
                if (completedTask.isSuccessful) {
                    val location = completedTask.result
                    // A null location or an inactive socket ends the callback with no message; the
                    // toast below appears only when the task itself fails.
                    if (location != null) {
                        if (isSocketConnectionActive) {
                            val messageJson = JSONObject()
                            try {
                                val dataElement = JSONObject().apply {
                                    put(
                                        "type",
                                        "text"
                                    )
                                }

                                messageJson.put(
                                    "username",
                                    username
                                )
                                messageJson.put(
                                    "message",
                                    location.latitude.toString() + "," + location.longitude
                                )

                                messageJson.put(
                                    "type",
                                    "location"
                                )
                                messageJson.put(
                                    "conv_id",
                                    intent.getStringExtra("conversionId")
                                )
                                // Location frames send the raw stored user_id and carry no newConv
                                // or newUser fields.
                                messageJson.put(
                                    "user_id",
                                    AdvocatePreference.getStringValue("user_id", "")
                                )
                                messageJson.put(
                                    "icon",
                                    AdvocatePreference.getStringValue("logo", "")
                                )

                                dataElement.put(
                                    "message",
                                    messageJson
                                )

                                mClientWebSocket.send(dataElement.toString())

                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }


                        }
                    }
                } else {
                    Toast.makeText(
                        this,
                        "Current location is null.",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }


        } catch (e: com.google.android.gms.common.GooglePlayServicesRepairableException) {
            e.printStackTrace()
        } catch (e: com.google.android.gms.common.GooglePlayServicesNotAvailableException) {
            e.printStackTrace()
        }

    }

    override fun onConnect() {
        // Called by the socket listener once the connection opens; until then the send paths show
        // the error dialog.
        isSocketConnectionActive = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy; clearing the flag afterwards makes any later send path take
        // the error branch.
        mClientWebSocket.close(1000, "Close Chat")

        isSocketConnectionActive = false
    }

    /**
     * JSON parsing happens inside runOnUiThread, so the view updates run on the main thread
     * whichever thread delivers the frame; a frame without a "message" object or with missing
     * fields makes the JSON getters throw JSONException, which nothing here catches.
     */
    override fun onMessage(message: String) {

        runOnUiThread {
            val messageObject = JSONObject(message)
            val jObjectMessage = messageObject.getJSONObject("message")

            val convId = jObjectMessage.optString("conv_id")
            // Frames with no conv_id, or an empty one, are ignored.
            if (convId.isNotEmpty()) {

                // Both ids go through cleanFloat before comparing, so a frame for another
                // conversation is dropped even when the socket delivers it here.
                if (AppConstants.cleanFloat(jObjectMessage.getString("conv_id")) == AppConstants.cleanFloat(intent.getStringExtra("conversionId").toString())) {
                    if (jObjectMessage.getString("type") == "start_typing") {
                        // A user's own typing frames come back over the socket; comparing cleaned
                        // user ids keeps the local user from seeing "is typing" for themselves.
                        if (AppConstants.cleanFloat(jObjectMessage.getString("user_id")) != AppConstants.cleanFloat(userID)) {
                            tv_user_typing_message.visibility = View.VISIBLE
                            // For example, a frame from user "Ann" shows "Ann is typing" until an
                            // end_typing frame from a different user id hides it.
                            tv_user_typing_message.text =
                                jObjectMessage.getString("username") + " is typing"
                        }
                    } else if (jObjectMessage.getString("type") == "end_typing") {
                        if (AppConstants.cleanFloat(jObjectMessage.getString("user_id")) != AppConstants.cleanFloat(userID)) {
                            tv_user_typing_message.visibility = View.GONE
                        }
                    } else {
                            // Every other type, such as "text", "img" or "location", becomes a
                            // chat entry; the type is stored so the adapter can render it and
                            // onImageClick can route taps.
                            val mUserMessageList = UserMessageList()

                            mUserMessageList.message = jObjectMessage.getString("message")
                            mUserMessageList.conv_id =
                                AppConstants.cleanFloat(jObjectMessage.getString("conv_id"))
                            mUserMessageList.type = jObjectMessage.getString("type")
                            mUserMessageList.user_id =
                                AppConstants.cleanFloat(jObjectMessage.getString("user_id"))
                            mUserMessageList.username = jObjectMessage.getString("username")
                            mUserMessageList.icon = jObjectMessage.getString("icon")

                            // Current time in the device's time zone, e.g. "04:35 PM"
                            val dateFormat = SimpleDateFormat("hh:mm a")
                            dateFormat.timeZone = TimeZone.getDefault()
                            val currentDate = dateFormat.format(Calendar.getInstance().time)
                            mUserMessageList.created = currentDate
                            // dateChange false keeps a live message from being treated as starting
                            // a new date group.
                            mUserMessageList.dateChange = false
                            // a frame that comes before the history is in that history
                            if (!::chatRoomAdapter.isInitialized) return@runOnUiThread
                            chatRoomAdapter.addChat(mUserMessageList)
                            // Scrolls to the entry just added; with 20 items after the add it
                            // scrolls to position 19.
                            chatRoomRecyclerView.scrollToPosition(chatRoomAdapter.itemCount - 1)
                            chatRoomAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }


    override fun onDisconnect(code: Int, reason: String) {
        // Clears the flag first so a send attempted while the dialog is opening takes the error
        // path.
        isSocketConnectionActive = false
        showSocketErrorMessage()
    }

    override fun onError(error: Throwable) {
        isSocketConnectionActive = false
        // A timeout gets its own short text; every other failure shows the default service
        // message.
        when (error) {
            is SocketTimeoutException -> {
                showSocketErrorMessage("Time Out")
            }

            else -> {
                showSocketErrorMessage()
            }
        }
    }

    override fun onChatError(errorMessage: String, errorType: Int) {
    }

    override fun onMessage(data: ByteString) {
    }

    /**
     * Shows the blocking dialog with passType 2, so its Close button finishes the activity; the
     * isFinishing check avoids opening a dialog on a screen that is already closing.
     */
    private fun showSocketErrorMessage(socketErrorMessage: String = "This service is currently unavailable, Please contact your administrator at support@service.example") {
        if (!isFinishing) {
            runOnUiThread {
                ConfirmationDialog(this, 2, this)
                    .openDialogForConfirmation(socketErrorMessage, "Close", "")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only crop results and place picker results are handled; other request codes are passed
        // to super only.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            val result = CropImage.getActivityResult(data)
            if (resultCode == RESULT_OK) {

                // uriContent is the cropped image written by the crop library; result must be
                // non-null on RESULT_OK or !! throws.
                val imageUrl = result!!.uriContent
                val mediaType = MediaType.parse("image/*")

                // OkHttp's file body reads mFileTemp when the request is written, not now, so the
                // copy below fills the file before the upload that onYesClick starts.
                val requestFile: RequestBody = RequestBody.create(mediaType, mFileTemp)

                multiPart = MultipartBody.Part.createFormData(
                    "file",
                    mFileTemp.name,
                    requestFile
                )

                // Copies the cropped image into mFileTemp, replacing any earlier contents; both
                // streams are closed after copyStream returns.
                val inputStream = contentResolver.openInputStream(imageUrl!!)

                // Create new file (like copy)
                val out = FileOutputStream(mFileTemp)
                AppConstants.copyStream(inputStream!!, out);
                out.close();
                inputStream!!.close();

                // passType 3 routes the Yes button to the upload in onYesClick; No dismisses and
                // leaves the prepared multiPart unused until the next crop replaces it.
                ConfirmationDialog(this@ChatRoomActivity, 3, this)

                    .openDialogForConfirmation(
                        "Are you sure you want to upload the image?",
                        "Yes",
                        "No"
                    )


            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                val error = result?.error

                Log.e("ChatRoomActivity", "Image Error: " + error?.localizedMessage)

                // Falls back to "Image Error" when the crop library gives no message.
                showToast(error?.localizedMessage ?: "Image Error")
            }
        } else if (requestCode == PLACE_PICKER_REQUEST) {

            Log.e("adasmdlasmd asd", "dasdasd sdasd sad")

            if (data != null) {
                // A null data Intent or a null place only logs; the user gets no message in either
                // case.
                val place = PlacePicker.getPlace(this, data)
                Log.e("ChatActivity", "Place $place")

                if (place != null) {

                    val latLng = place.latLng

                    if (isSocketConnectionActive) {
                        val messageJson = JSONObject()
                        try {
                            val dataElement = JSONObject().apply {
                                put(
                                    "type",
                                    "text"
                                )
                            }

                            messageJson.put(
                                "username",
                                username
                            )
                            // The place's coordinates are sent in the same "latitude,longitude"
                            // form as locationPlacesIntent, so onImageClick can read both alike.
                            messageJson.put(
                                "message",
                                latLng.latitude.toString() + "," + latLng.longitude
                            )

                            messageJson.put("type", "location")
                            messageJson.put(
                                "conv_id",
                                intent.getStringExtra("conversionId")
                            )
                            messageJson.put(
                                "user_id",
                                AdvocatePreference.getStringValue("user_id", "")
                            )
                            messageJson.put(
                                "icon",
                                AdvocatePreference.getStringValue("logo", "")
                            )

                            dataElement.put(
                                "message",
                                messageJson
                            )

                            mClientWebSocket.send(dataElement.toString())

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                    } else {
                        showSocketErrorMessage()
                    }
                } else {
                    Log.e("ChatActivity", "Place is not found")
                }
            } else {
                Log.e("admalksdm asd", "dm sdalmdl kasmdd ada sd22323432")
            }

        }

    }

    /**
     * For "location" entries the stored message is "latitude,longitude"; a value without a comma
     * makes geoShare[1] throw ArrayIndexOutOfBoundsException.
     */
    override fun onImageClick(imageUrl: String, type: String) {

        if (type == "location") {
            val geoShare: Array<String> = imageUrl.split(",").toTypedArray()
            val latitude = geoShare[0]
            val longitude = geoShare[1]

            // For "12.5,77.25" the query becomes loc:12.5,77.25 followed by the label "(Share
            // Location)".
            val mapUrl =
                "http://maps.google.com/maps?q=loc:" + latitude + "," + longitude + " (Share Location)"
            val intent =
                Intent(Intent.ACTION_VIEW, Uri.parse(mapUrl))
            // The Intent targets one maps app component by class name; if that app is absent,
            // startActivity throws ActivityNotFoundException.
            intent.setClassName(
                "com.google.android.apps.maps",
                "com.google.android.maps.MapsActivity"
            )
            startActivity(intent)
        } else {


            // Any other type is shown as a full-screen image popup using the stored URL.
            ImagePopScreen(this).openDialogImageShow(imageUrl)
        }
    }

    override fun onResume() {
        super.onResume()

        // The "active_chat" flag is true only while the screen is between onResume and onStop, so
        // other parts of the app can tell that a chat is in front.
        AdvocatePreference.saveBooleanValue("active_chat", true)
    }

    override fun onStop() {
        super.onStop()

        AdvocatePreference.saveBooleanValue("active_chat", false)
    }

    /**
     * Builds a new balloon on each tap, anchored above iv_multiAction, with calendar, file and
     * location actions.
     */
    private fun loadTooltip() {
        // Inflate the tooltip layout
        val balloon = Balloon.Builder(this)
            .setLayout(R.layout.layout_chat_multi_attach)
            .setArrowSize(12)
            .setArrowOrientation(ArrowOrientation.TOP)
            .setArrowPosition(0.5f)
            .setHeight(BalloonSizeSpec.WRAP)
            .setCornerRadius(4f)
            .setBackgroundColor(Color.parseColor("#D9D9D9"))
            .setBalloonAnimation(BalloonAnimation.CIRCULAR)
            .setWidth(BalloonSizeSpec.WRAP)
            .setOverlayColor(resources.getColor(R.color.colorTransparent0))
            .setIsVisibleOverlay(true)
            .setOverlayShape(BalloonOverlayEmpty)
            .build()

        // Show the tooltip above the attachment icon
        balloon.showAlignTop(iv_multiAction)

        // Get references to the icons inside the tooltip layout
        val calendarIcon =
            balloon.getContentView().findViewById<ImageView>(R.id.iv_chat_calendar_attachment)
        val fileIcon =
            balloon.getContentView().findViewById<ImageView>(R.id.iv_chat_file_attachment)
        val locationIcon =
            balloon.getContentView().findViewById<ImageView>(R.id.iv_chat_location_attachment)

        // The calendar action is shown only when AppConstants.isSalesRepUserLogged(true) returns
        // true.
        if (AppConstants.isSalesRepUserLogged(true)) {
            calendarIcon.visibility = View.VISIBLE
        } else {
            calendarIcon.visibility = View.GONE
        }


        // Set click listeners for each icon
        calendarIcon.setOnClickListener {
            // Handle click action for the calendar icon

            iv_multiAction.setImageResource(R.drawable.ic_plus_attachment)
            balloon.dismiss()
        }



        fileIcon.setOnClickListener {
            // Handle click action for the file icon

            iv_multiAction.setImageResource(R.drawable.ic_plus_attachment)
            // The file icon opens the same gallery or camera chooser as the attachment button.
            showChooserDialog()
            balloon.dismiss()
        }

        locationIcon.setOnClickListener {
            // Handle click action for the location icon

            iv_multiAction.setImageResource(R.drawable.ic_plus_attachment)

            // As with the location button, a missing permission only starts the request, and the
            // user must tap again to send.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(
                        this,
                        permission.ACCESS_COARSE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED
                ) {

                    getLocationPermission()
                } else {
                    locationPlacesIntent()
                }
            } else {
                locationPlacesIntent()
            }

            balloon.dismiss()
        }

        // The calendar icon's final click listener replaces the one set above
        calendarIcon.setOnClickListener {
            // The link is read from preferences at tap time, so a link saved in the profile later
            // is used without restarting this screen.
            val calendarLink = AdvocatePreference.getStringValue(WebKeys.GetCreateAccountAPIKeys.CALENDAR_LINK.key, "").toString()
            // An empty stored link, or the empty default when none is saved, shows a toast and
            // sends nothing.
            if (calendarLink == "") {
                // Show a Toast message if the calendar link is empty
                Toast.makeText(
                    this,
                    "Please include a calendar link in the user's profile section.",
                    Toast.LENGTH_LONG
                )
                    .show()
            } else {
                // Send the calendar link in the chat
                sendCalendarLink(calendarLink)
            }

            balloon.dismiss()
            iv_multiAction.setImageResource(R.drawable.ic_plus_attachment)
        }

    }

    /**
     * Sends the link as a plain "text" frame with the raw stored user_id and no newConv or
     * newUser; it does not consult isSocketConnectionActive before calling send.
     */
    private fun sendCalendarLink(calendarLink: String) {
        val sendCalendarLinkMessage = JSONObject()
        try {
            val dataElement = JSONObject().apply {
                put(
                    "type",
                    "text"
                )
            }

            // Populate the message data
            sendCalendarLinkMessage.put("username", username)
            sendCalendarLinkMessage.put(
                "message",
                calendarLink
            ) // Send the calendar link here
            sendCalendarLinkMessage.put("type", "text")
            sendCalendarLinkMessage.put(
                "conv_id",
                intent.getStringExtra("conversionId")
            )
            sendCalendarLinkMessage.put(
                "user_id",
                AdvocatePreference.getStringValue("user_id", "")
            )
            sendCalendarLinkMessage.put(
                "icon",
                AdvocatePreference.getStringValue("logo", "")
            )

            dataElement.put("message", sendCalendarLinkMessage)

            // Send the message through the WebSocket
            mClientWebSocket.send(dataElement.toString())
        } catch (e: JSONException) {
            // Handle the exception if JSON creation fails
            e.printStackTrace()
            // A JSON failure shows its message in a long toast; nothing is sent in that case.
            Toast.makeText(this, "Error sending calendar link: ${e.message}", Toast.LENGTH_LONG)
                .show()
        }

    }

}
