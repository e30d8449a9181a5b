/*
 * Runs one chat conversation screen. It loads the message history through ChatRoomPresenter, then
 * keeps an OkHttp WebSocket open whose listener reports connects, incoming frames, disconnects and
 * errors back to this fragment. Text, typing state, uploaded image URLs, locations and calendar
 * links all go out as JSON frames: an outer type field plus a nested message object carrying the
 * conversation id, sender name, id and icon. Several sends are gated on isSocketConnectionActive,
 * which only onConnect sets true and the close and failure paths reset. Images flow from picker or
 * camera to the cropper, then into mFileTemp, a type 3 confirmation, a multipart upload, and
 * finally an img frame.
 */
package com.meldelia.ui.chat.chatrooms

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meldelia.R
import com.meldelia.application.AdvocateApp
import com.meldelia.baseclass.BaseFragment
import com.meldelia.constants.AdvocatePreference
import com.meldelia.interfaces.ChatListener
import com.meldelia.interfaces.IDialogInterface
import com.meldelia.interfaces.onImageClickListener
import com.meldelia.model.UserMessageList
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
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.places.ui.PlacePicker
import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import com.skydoves.balloon.BalloonSizeSpec
import com.skydoves.balloon.overlay.BalloonOverlayEmpty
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

/**
 * Acts as the presenter's view, the confirmation dialog's callback target, the WebSocket
 * listener's callback target and the adapter's tap handler. ConfirmationDialog instances built
 * here pass a type number (1 permission, 2 socket error, 3 upload) that onYesClick switches on.
 */
class ChatRoomFragment : BaseFragment(), ChatRoomViewController, IDialogInterface, ChatListener,
    onImageClickListener {
    private lateinit var chatRoomRecyclerView: RecyclerView
    private lateinit var resultLauncher: ActivityResultLauncher<Intent>
    private lateinit var mFileTemp: File
    /**
     * Rebuilt on every history load in onChatMessage; onMessage checks isInitialized so live
     * frames that arrive before the first load are dropped rather than crashing.
     */
    lateinit var chatRoomAdapter: ChatRoomAdapter
    lateinit var mChatRoomPresenter: ChatRoomPresenter
    /**
     * Built by the crop result handlers just before the type 3 confirmation dialog opens, and read
     * only by onYesClick type 3, so an upload can only follow a completed crop.
     */
    private lateinit var multiPart: MultipartBody.Part
    /**
     * Display name sent with every outgoing frame, built in init as first name, a space, then last
     * name from preferences; an empty first and last name give a single space.
     */
    var username: String = ""
    var userID: String = ""
    /**
     * Read from the autoSelect argument in init; decides whether the back button returns to the
     * advocate info screen or to the inbox.
     */
    private var isAutoSelect: Boolean = false
    lateinit var mClientWebSocket: WebSocket
    /**
     * Gate for sending on mClientWebSocket. Only onConnect sets it true; back navigation,
     * lifecycle teardown, disconnects, errors and the socket error dialog set it false.
     */
    var isSocketConnectionActive: Boolean = false
    /**
     * True when the conversation id already appears in the cached inbox list; sent as newConv on
     * text, typing and image frames.
     */
    private var isUserExit: Boolean = false
    /**
     * Empty when the conversation already exists, otherwise the globally stored selected user
     * details; sent as newUser alongside newConv.
     */
    var isSelectedUserId: String = ""

    /**
     * Both activity result registrations happen here because the Activity Result API requires
     * registering before the fragment reaches the started state; registering later throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Marks this screen in the shared navigation stack once; the contains check keeps a
        // recreated fragment from adding a duplicate entry.
        if (!WebKeys.localNavStack.contains("activity_chat_room")) {
            WebKeys.localNavStack.add("activity_chat_room")
        }
        // Generic document result: a non-OK result, a null intent or a null URI are all ignored,
        // and a valid URI only produces a toast with the file name.
        resultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
                if (result.resultCode == Activity.RESULT_OK) {
                    val data: Intent? = result.data
                    if (data == null) return@registerForActivityResult
                    val uri: Uri? = data.data
                    if (uri != null) {
                        displayFileDetails(uri)
                    }
                }
            }
        setImageListener()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.activity_chat_room, container, false)
    }

    /**
     * Called by the base fragment once the view exists, so every requireView lookup here is valid.
     * Order matters: the presenter must exist before getGroupBoxInbox, and the socket is opened
     * early so it can connect while history loads.
     */
    override fun init() {
        chatRoomRecyclerView = requireView().findViewById(R.id.rv_user_chat_message)
        mChatRoomPresenter = ChatRoomPresenter(mCustomDialog, this)
        // The list size does not depend on its content, so RecyclerView can skip some layout work
        // when items change.
        chatRoomRecyclerView.setHasFixedSize(true)
        applyScreenTheme()
        isHideShowChatSend()
        webSocket()
        // Defaults to false when the argument is absent, which sends the back button to the inbox
        // branch.
        isAutoSelect = requireArguments().getBoolean("autoSelect", false)
        requireView().findViewById<View>(R.id.il_chat_room_navigation)
            .findViewById<TextView>(R.id.textTitle).setText(arguments?.getString("userName"))
        requireView().findViewById<View>(R.id.il_chat_room_navigation)
            .findViewById<ImageView>(R.id.imgBack)?.visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.il_chat_room_navigation)
            .findViewById<ImageView>(R.id.imgBack).setOnClickListener {
                if (WebKeys.localNavStack.contains("activity_chat_room")) {
                    WebKeys.localNavStack.remove("activity_chat_room")
                }
                // Close code 1000 is the WebSocket normal-closure code; the flag is cleared right
                // after so no send path uses the closing socket.
                mClientWebSocket.close(1000, "Close Chat")
                isSocketConnectionActive = false
                if (isAutoSelect) {
                    findNavController().navigate(R.id.action_global_advocateInfoFragment)
                } else {
                    // Tells the inbox screen which tab to show on arrival, here position 1.
                    AppConstants.currentChatTabSelectPosition = 1
                    findNavController().navigate(R.id.action_global_inboxFragment)
                }
            }
        val linearLayoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        // Stacking from the end keeps the newest messages at the bottom, anchored to the input
        // bar, as in a chat log.
        linearLayoutManager.stackFromEnd = true
        chatRoomRecyclerView.layoutManager = linearLayoutManager
        username = AdvocatePreference.getStringValue("firstname", "") + " " +
                AdvocatePreference.getStringValue("lastname", "")
        // The !! throws if the preference store returns null for user_id; the value becomes the
        // sender id on text and image frames.
        userID = AdvocatePreference.getStringValue("user_id", "")!!
        getGroupBoxInbox()
        setOnClickListener()
        keyboardListener()
        // Must run after arguments are available and before any frame is sent, because every text,
        // typing and image frame copies isUserExit and isSelectedUserId.
        isUserExit = getUserExits()
        isSelectedUserId = if (isUserExit) "" else WebKeys.selectedUserDetails
        // One fixed file name is reused, so each crop overwrites the previous image. It lives in
        // the app's external pictures directory when external storage is mounted, otherwise in
        // internal files.
        mFileTemp =
            if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                File(
                    mActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.absolutePath,
                    "my_dp.jpg"
                )
            } else {
                File(mActivity.filesDir, "my_dp.jpg")
            }

        // The header button (shown only for chatType 1 by applyScreenTheme) opens the member
        // screen in group mode for this conversation; !! requires the conversionId argument.
        requireView().findViewById<View>(R.id.il_chat_room_navigation)
            .findViewById<TextView>(R.id.ivAddReferral).setOnClickListener {
                val bundle = Bundle()
                bundle.putBoolean("isGroupView", true)
                bundle.putString("conversionId", arguments?.getString("conversionId")!!)
                findNavController().navigate(R.id.action_global_newUserFragment, bundle)
            }
    }

    private fun displayFileDetails(uri: Uri) {
        val fileName = getFileName(uri)
        Toast.makeText(requireContext(), "Selected file: $fileName", Toast.LENGTH_SHORT).show()
    }

    /**
     * Reads DISPLAY_NAME from the content resolver; returns null when the query gives no cursor or
     * the cursor has no rows, and use closes the cursor either way.
     */
    private fun getFileName(uri: Uri): String? {
        val cursor = requireActivity().contentResolver.query(uri, null, null, null, null)
        return cursor?.use {
            val nameIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            if (it.moveToFirst()) {
                it.getString(nameIndex)
            } else {
                null
            }
        }
    }

    /**
     * Turns keyboard visibility into typing notifications: opening the keyboard sends start_typing
     * and closing it sends end_typing, each with an empty message. Other clients show or hide
     * "name is typing" from these frames in onMessage.
     */
    private fun keyboardListener() {
        KeyboardVisibilityEvent.setEventListener(mActivity) { isOpen: Boolean ->
            val typingType = if (isOpen) "start_typing" else "end_typing"
            val jsonObj = JSONObject()
            try {
                val jsonDataObject = JSONObject()
                jsonDataObject.put("type", "text")
                jsonObj.put("username", username)
                jsonObj.put("message", "")
                jsonObj.put("type", typingType)
                // Ids go through AppConstants.cleanFloat here so they match the normalized ids
                // that onMessage compares against.
                jsonObj.put(
                    "conv_id",
                    AppConstants.cleanFloat(arguments?.getString("conversionId").toString())
                )
                jsonObj.put(
                    "user_id",
                    AppConstants.cleanFloat(AdvocatePreference.getStringValue("user_id", "").toString())
                )
                jsonObj.put("icon", AdvocatePreference.getStringValue("logo", ""))
                jsonObj.put("newConv", isUserExit)
                jsonObj.put("newUser", isSelectedUserId)
                // The frame nests the payload, e.g. {"type":"text","message":{"username":"A
                // B","message":"","type":"start_typing","conv_id":...}}; the outer type stays
                // "text" whatever the inner type is.
                jsonDataObject.put("message", jsonObj)
                Log.e("Send Message: ", "Message: -> $jsonObj")
                // No check of isSocketConnectionActive here; a send on a socket that is closed or
                // closing returns false and the exception handler is not reached.
                mClientWebSocket.send(jsonDataObject.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * When the shared flag says admins are hidden for chat, the attachment area and the send
     * button are both removed, leaving the screen read-only.
     */
    private fun isHideShowChatSend() {
        if (WebKeys.isHideAdminForChat()) {
            requireView().findViewById<ConstraintLayout>(R.id.cl_message_attachment).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.iv_sendMessage).visibility = View.GONE
        }
    }

    /**
     * True when any cached inbox entry's user_id equals the conversionId argument; the !! requires
     * WebKeys.chatInboxList to be non-null at this point.
     */
    private fun getUserExits(): Boolean {
        return WebKeys.chatInboxList?.any { it.user_id == arguments?.getString("conversionId") }!!
    }

    /**
     * Creates a socket only while the flag is false. The 3 minute read timeout and 10 minute
     * connect timeout apply to this client only. AdvocateWebSocket receives this fragment as its
     * callback target, so onConnect, onMessage, onDisconnect and onError below are driven by it.
     */
    private fun webSocket() {
        if (!isSocketConnectionActive) {
            val client = OkHttpClient.Builder().readTimeout(3, TimeUnit.MINUTES)// read timeout
                .connectTimeout(10, TimeUnit.MINUTES)
                .build()
            val request = Request.Builder().url(WebServices.WEBSOCKET_URL).build()
            val listener = AdvocateWebSocket(24, this)
            mClientWebSocket = client.newWebSocket(request, listener)
        }
    }

    private fun setOnClickListener() {
        requireView().findViewById<ImageView>(R.id.iv_sendAttachment).setOnClickListener {
            showChooserDialog()
        }
        requireView().findViewById<ImageView>(R.id.iv_sendLocation).setOnClickListener {
            // Below API 23 permissions are granted at install, so the picker runs directly; from
            // API 23 on, coarse location must be granted at runtime first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(
                        mContext,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    )
                    != PackageManager.PERMISSION_GRANTED
                ) {
                    getLocationPermission()
                } else {
                    locationPlacesIntent()
                }
            } else {
                locationPlacesIntent()
            }
        }
        // Sends the trimmed input as a text frame. Whitespace-only input becomes empty and shows
        // "Enter message"; a socket that is not yet connected shows the socket error dialog
        // instead.
        requireView().findViewById<TextView>(R.id.iv_sendMessage).setOnClickListener {
            if (isSocketConnectionActive) {
                val message =
                    requireView().findViewById<EditText>(R.id.ed_send_message).text.toString()
                        .trim()
                if (message.isNotEmpty()) {
                    val jsonObj = JSONObject()
                    try {
                        val jsonDataObject = JSONObject()
                        jsonDataObject.put("type", "text")
                        jsonObj.put("username", username)
                        jsonObj.put("message", message)
                        jsonObj.put("type", "text")
                        jsonObj.put("conv_id", getArguments()?.getString("conversionId"))
                        jsonObj.put("user_id", userID)
                        jsonObj.put("icon", AdvocatePreference.getStringValue("logo", ""))
                        jsonObj.put("newConv", isUserExit)
                        jsonObj.put("newUser", isSelectedUserId)
                        jsonDataObject.put("message", jsonObj)
                        mClientWebSocket.send(jsonDataObject.toString())
                        // The input is cleared and the keyboard hidden only after the send call;
                        // hiding the keyboard also triggers an end_typing frame through
                        // keyboardListener.
                        requireView().findViewById<EditText>(R.id.ed_send_message).setText("")
                        AppConstants.hideSoftKeyboard(mContext, mActivity.currentFocus)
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
        // Switches the icon to the minus form while the attachment balloon is open; each balloon
        // option switches it back to plus.
        requireView().findViewById<ImageView>(R.id.iv_multiAction).setOnClickListener {
            requireView().findViewById<ImageView>(R.id.iv_multiAction)
                .setImageResource(R.drawable.ic_minus_attachment)
            loadTooltip()
        }
    }

    /**
     * Follows the same pattern as getAllPermission, for coarse location only. When
     * VaildationManager.addPermission returns false, a readable label is queued and the type 1
     * dialog explains it before requesting; otherwise the permissions are requested directly.
     */
    private fun getLocationPermission() {
        // permissionsList is a field, so it is shared with getAllPermission and persists between
        // calls; only permissionsNeeded is fresh each time.
        val permissionsNeeded: MutableList<String> = ArrayList()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!VaildationManager.addPermission(
                    permissionsList,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    mContext
                )
            ) permissionsNeeded.add("Location")
            if (permissionsList.size > 0) {
                if (permissionsNeeded.size > 0) {
                    // Joins labels with commas, e.g. ["Camera", "Read External Storage"] becomes
                    // "You need to grant access to Camera, Read External Storage".
                    var message = "You need to grant access to " + permissionsNeeded[0]
                    for (i in 1 until permissionsNeeded.size) message =
                        "$message, ${permissionsNeeded[i]}"
                    ConfirmationDialog(
                        mContext, 1, this
                    ).openDialogForConfirmation(message, "Ok", "Cancel")
                    // The request is deferred to onYesClick type 1, which requests permissionsList
                    // once the user taps Ok.
                    return
                }
                ActivityCompat.requestPermissions(
                    mActivity, permissionsList.toTypedArray(), requestCodeAskMultiplePermissions
                )
                return
            }
        }
    }

    /**
     * Registers the three image launchers; it is called from onCreate for the same
     * registration-timing reason as resultLauncher.
     */
    private fun setImageListener() {
        // Register for Photo Picker
        pickImageLauncher = registerForActivityResult(
            ActivityResultContracts.PickVisualMedia()
        ) { uri ->
            if (uri != null) {
                // A picked image goes straight to cropping; a dismissed picker yields a null URI
                // and an error dialog.
                startDialog(uri)
            } else {
                showErrorDialog("No image selected.")
            }
        }

        // Register for Camera
        takePhotoLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // photoURI is assigned in startPhotoCapture before the camera launches. The
                // isInitialized check covers a result that arrives without a prior capture setup;
                // a cancelled camera (non-OK result) does nothing.
                if (::photoURI.isInitialized) {
                    startDialog(photoURI)
                } else {
                    showErrorDialog("No photo taken.")
                }
            }
        }

        cropImage = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // The cropper returns its output as a content URI; the !! throws if the result
                // intent carries no crop result.
                val resultUri = CropImage.getActivityResult(result.data)!!.uriContent
                val mediaType: MediaType? = MediaType.parse("image/*")
                // The file request body streams mFileTemp only when the body is written, so the
                // copy just below is what eventually gets uploaded.
                val imageRequestFile: RequestBody = RequestBody.create(mediaType, mFileTemp)
                multiPart = MultipartBody.Part.createFormData(
                    "file", mFileTemp.name, imageRequestFile
                )
                val inputStream = mActivity.contentResolver.openInputStream(resultUri!!)
                val out: FileOutputStream = FileOutputStream(mFileTemp)
                // The cropped image is copied into mFileTemp, replacing any earlier image, before
                // the user confirms the upload.
                AppConstants.copyStream(inputStream!!, out)
                out.close()
                inputStream.close()
                // Type 3 routes the Yes tap to onYesClick, which uploads multiPart.
                ConfirmationDialog(
                    mContext, 3, this
                ).openDialogForConfirmation(
                    "Are you sure to upload the image?", "Yes", "No"
                )

            } else if (result.resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                val error = CropImage.getActivityResult(result.data)?.error
                Toast.makeText(mContext, error?.localizedMessage ?: "Image Error", Toast.LENGTH_LONG).show()
            }
        }

    }

    private fun showErrorDialog(message: String) {
        AlertDialog.Builder(mContext).setTitle("Error").setMessage(message)
            .setPositiveButton("OK") { dialog, _ -> dialog.dismiss() }.show()
    }

    /**
     * Content URI for the camera's output file, shared between startPhotoCapture and the camera
     * result callback.
     */
    private lateinit var photoURI: Uri

    private lateinit var pickImageLauncher: ActivityResultLauncher<PickVisualMediaRequest>
    private lateinit var takePhotoLauncher: ActivityResultLauncher<Intent>

    /**
     * The camera writes into a fresh file exposed through a FileProvider URI under the package
     * name plus ".provider" authority; failing to create the file shows an error dialog instead of
     * launching.
     */
    private fun startPhotoCapture() {
        try {
            val photoFile = createImageFile()
            photoURI = FileProvider.getUriForFile(
                mContext, "${mContext.packageName}.provider", photoFile
            )

            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
                putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
            }
            takePhotoLauncher.launch(takePictureIntent)
        } catch (e: IOException) {
            showErrorDialog("Error creating file for photo.")
        }
    }

    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Timestamp such as 20240131_142505 (yyyyMMdd_HHmmss, US locale so the digits stay ASCII);
        // createTempFile appends a unique suffix, so two captures in the same second still get
        // different files.
        val timeStamp = SimpleDateFormat(
            "yyyyMMdd_HHmmss", Locale.US
        ).format(Date())
        val storageDir = mActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return File.createTempFile("JPEG_${timeStamp}_", ".jpg", storageDir)
    }

    /**
     * The cropper shows guidelines and locks the aspect ratio it opens with; its result comes back
     * to the cropImage launcher.
     */
    private fun startDialog(uri: Uri) {// open the crop activity for the given image
        val cropIntent = CropImage.activity(uri).setGuidelines(CropImageView.Guidelines.ON)
            .setFixAspectRatio(true).getIntent(requireContext())
        cropImage.launch(cropIntent)
    }

    private fun showChooserDialog() {
        // Item index decides the source: 0 opens the system photo picker, 1 goes through the
        // camera permission checks.
        val options = arrayOf<CharSequence>("Pick from Gallery", "Take a Photo")
        AlertDialog.Builder(mContext).setTitle("Choose Source")
            .setItems(options) { dialog, which ->
                when (which) {
                    0 -> openPhotoPicker()
                    1 -> openCamera()
                }
            }.show()
    }

    /**
     * Restricts the system photo picker to images; videos are not offered.
     */
    private fun openPhotoPicker() {
        val pickMediaRequest = PickVisualMediaRequest.Builder()
            .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly).build()
        pickImageLauncher.launch(pickMediaRequest)
    }

    /**
     * On API 23 through 29 missing write storage permission routes to the permission flow, and on
     * any API from 23 on missing camera permission does too. Capture starts only when both checks
     * pass, or always below API 23.
     */
    private fun openCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(
                    mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                getAllPermission();
            } else if (ContextCompat.checkSelfPermission(
                    mContext, Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                getAllPermission();
            } else {
                startPhotoCapture()
            }
        } else {
            startPhotoCapture()
        }
    }

    /**
     * Request code passed with every runtime permission request made by this fragment.
     */
    private val requestCodeAskMultiplePermissions = 124
    /**
     * Request code that onActivityResult matches for place picker results.
     */
    private val PLACE_PICKER_REQUEST = 3
    private var permissionsList: ArrayList<String> = ArrayList()

    private lateinit var cropImage: ActivityResultLauncher<Intent>
    /**
     * Collects camera permission, read storage up to API 32, and write storage up to API 29
     * (Android Q), then either explains them in a type 1 dialog or requests them directly.
     */
    private fun getAllPermission() {
        val permissionsNeeded: MutableList<String> = ArrayList()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!VaildationManager.addPermission(
                    permissionsList, Manifest.permission.CAMERA, mContext
                )
            ) permissionsNeeded.add("Camera")
            if (Build.VERSION.SDK_INT <= 32) if (!VaildationManager.addPermission(
                    permissionsList, Manifest.permission.READ_EXTERNAL_STORAGE, mContext
                )
            ) permissionsNeeded.add("Read External Storage")
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) // Android Q
            {
                if (!VaildationManager.addPermission(
                        permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE, mContext
                    )
                ) permissionsNeeded.add("Write External Storage")
            }
            if (permissionsList.size > 0) {
                if (permissionsNeeded.size > 0) {
                    var message = "You need to grant access to " + permissionsNeeded[0]
                    for (i in 1 until permissionsNeeded.size) message =
                        "$message, ${permissionsNeeded[i]}"
                    ConfirmationDialog(
                        mContext, 1, this
                    ).openDialogForConfirmation(message, "Ok", "Cancel")
                    return
                }
                ActivityCompat.requestPermissions(
                    mActivity, permissionsList.toTypedArray(), requestCodeAskMultiplePermissions
                )

            }
        }
    }

    /**
     * Asks the presenter for this conversation's history; the result arrives in onChatMessage or
     * one of the error callbacks. The !! requires the conversionId argument.
     */
    private fun getGroupBoxInbox() {
        mChatRoomPresenter.getChatMessage(
            arguments?.getString("conversionId")!!, true
        )
    }

    /**
     * Applies the navigation bar theme, a tinted round background behind the send button and the
     * Font Awesome typeface so the send button's text renders as an icon glyph. The header button
     * is shown as a group details glyph only when getChatType is true.
     */
    private fun applyScreenTheme() {
        ComponentColor.setNavigationBarTheme(
            requireView().findViewById<View>(R.id.il_chat_room_navigation),
            1,
            mContext,
            requireView().findViewById<ImageView>(R.id.iv_chat_room_image),
            false
        )
        ComponentColor.setCircleBackGround(
            "#D3F4EEEE", requireView().findViewById<TextView>(R.id.iv_sendMessage), mContext
        )
        requireView().findViewById<TextView>(R.id.iv_sendMessage).setTypeface(AdvocateApp.fontAwesome)
        if (getChatType()) {
            requireView().findViewById<View>(R.id.il_chat_room_navigation)
                .findViewById<TextView>(R.id.ivAddReferral).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.il_chat_room_navigation)
                .findViewById<TextView>(R.id.ivAddReferral)
                .setText(resources.getString(R.string.fa_group_details))
            requireView().findViewById<View>(R.id.il_chat_room_navigation)
                .findViewById<TextView>(R.id.ivAddReferral)
                .setTypeface(AdvocateApp.fontAwesome)
        } else {
            requireView().findViewById<View>(R.id.il_chat_room_navigation)
                .findViewById<TextView>(R.id.ivAddReferral).visibility = View.GONE
        }
    }

    /**
     * True only when the chatType argument is 1; a missing argument defaults to 2 and missing
     * arguments compare null with 1, both giving false.
     */
    private fun getChatType(): Boolean {
        return when {
            arguments?.getInt("chatType", 2) == 1 -> true
            else -> false
        }
    }

    /**
     * Each history load replaces the adapter rather than updating it, then jumps to the last item;
     * the chat type decides how the adapter renders, and this fragment receives its image and
     * location taps.
     */
    override fun onChatMessage(list: ArrayList<UserMessageList>) {
        chatRoomAdapter = ChatRoomAdapter(list, getChatType(), this)
        chatRoomRecyclerView.adapter = chatRoomAdapter
        chatRoomRecyclerView.layoutManager?.scrollToPosition(list.size - 1)
    }

    override fun onChatError(errorMessage: String, errorType: Int) {
    }

    /**
     * Presenter failures that carry a message are shown as a long toast.
     */
    override fun onChatErrorMessage(errorMessage: String) {
        Toast.makeText(mContext, errorMessage, Toast.LENGTH_LONG).show()
    }

    /**
     * Runs after the presenter's upload succeeds and sends the returned URL as both message and
     * fullImage with type and format "img". A socket that is not connected shows the socket error
     * dialog and the URL is not sent.
     */
    override fun onImageUploadSuccessfully(imageUrl: String) {
        if (isSocketConnectionActive) {
            val jsonObj = JSONObject()
            try {
                val jsonDataObject = JSONObject()
                jsonDataObject.put("type", "text")
                jsonObj.put("username", username)
                jsonObj.put("message", imageUrl)
                jsonObj.put("type", "img")
                jsonObj.put("format", "img")
                jsonObj.put("fullImage", imageUrl)
                jsonObj.put("conv_id", arguments?.getString("conversionId"))
                jsonObj.put("user_id", userID)
                jsonObj.put("icon", AdvocatePreference.getStringValue("logo", ""))
                jsonObj.put("newConv", isUserExit)
                jsonObj.put("newUser", isSelectedUserId)
                jsonDataObject.put("message", jsonObj)
                mClientWebSocket.send(jsonDataObject.toString())
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        } else {
            showSocketErrorMessage()
        }
    }

    /**
     * onDestroyView and onDetach close the socket in the same way; repeated close calls with code
     * 1000 on an OkHttp WebSocket are allowed, and every path also clears the flag.
     */
    override fun onDestroy() {
        super.onDestroy()
        isSocketConnectionActive = false
        mClientWebSocket.close(1000, "Close Chat")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isSocketConnectionActive = false
        mClientWebSocket.close(1000, "Close Chat")
    }

    /**
     * Called by the socket listener once the connection opens; only now do sends gated on the flag
     * go through.
     */
    override fun onConnect() {
        isSocketConnectionActive = true
    }

    override fun onDetach() {
        super.onDetach()
        mClientWebSocket.close(1000, "Close Chat")
        isSocketConnectionActive = false
    }

    /**
     * Socket callbacks run off the main thread, so parsing and view updates are posted to the UI
     * thread. A frame is used only if the socket is marked active and its nested conv_id,
     * normalized by cleanFloat, equals this screen's conversionId.
     */
    override fun onMessage(message: String) {
        if (isSocketConnectionActive) {
            mActivity?.runOnUiThread {
                val messageData = JSONObject(message)
                val jsonObject: JSONObject = messageData.getJSONObject("message")
                // optString returns "" when conv_id is missing, so frames without a conversation
                // are dropped before getString could throw.
                if (jsonObject.optString("conv_id").length > 0) {
                    if (AppConstants.cleanFloat(jsonObject.getString("conv_id")) == AppConstants.cleanFloat(
                            arguments?.getString("conversionId").toString()
                        )
                    ) {
                        if (jsonObject.getString("type") == "start_typing") {
                            // Typing events from this user are ignored. Both ids go through
                            // cleanFloat before they are compared.
                            if (AppConstants.cleanFloat(jsonObject.getString("user_id")) != AppConstants.cleanFloat(userID)) {
                                requireView().findViewById<TextView>(R.id.tv_user_typing_message).visibility =
                                    View.VISIBLE
                                requireView().findViewById<TextView>(R.id.tv_user_typing_message)
                                    .setText("${jsonObject.getString("username")} is typing")
                            }
                        } else if (jsonObject.getString("type") == "end_typing") {
                            if (AppConstants.cleanFloat(jsonObject.getString("user_id")) != AppConstants.cleanFloat(userID)) {
                                requireView().findViewById<TextView>(R.id.tv_user_typing_message).visibility =
                                    View.GONE
                            }
                        } else {
                            // Any other type (text, img, location) becomes a list row; only the
                            // outer frame is shadowed by this local name.
                            val messageData = UserMessageList()
                            messageData.message = jsonObject.getString("message")
                            messageData.conv_id =
                                AppConstants.cleanFloat(jsonObject.getString("conv_id"))
                            messageData.type = jsonObject.getString("type")
                            messageData.user_id =
                                AppConstants.cleanFloat(jsonObject.getString("user_id"))
                            messageData.username = jsonObject.getString("username")
                            messageData.icon = jsonObject.getString("icon")
                            // The row's time is the receive time on this device, not a server
                            // value: 14:05 local becomes "02:05 PM", with the AM/PM text following
                            // the default locale.
                            val simpleDateFormat = SimpleDateFormat("hh:mm a")
                            simpleDateFormat.timeZone = TimeZone.getDefault()
                            val currentDateAndTime: String =
                                simpleDateFormat.format(Calendar.getInstance().getTime())
                            messageData.created = currentDateAndTime
                            messageData.dateChange = false
                            // a frame that comes before the history is in that history
                            if (!::chatRoomAdapter.isInitialized) return@runOnUiThread
                            chatRoomAdapter.addChat(messageData)
                            // The item is added, the list scrolls to the new last row, and the
                            // whole list is redrawn.
                            chatRoomRecyclerView.scrollToPosition(chatRoomAdapter.itemCount - 1)
                            chatRoomAdapter.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
    }

    /**
     * Binary frames are not handled; only text frames reach the chat.
     */
    override fun onMessage(data: ByteString) {

    }

    /**
     * A closed connection clears the flag and shows the socket error dialog; no reconnect is
     * attempted here.
     */
    override fun onDisconnect(code: Int, reason: String) {
        isSocketConnectionActive = false
        showSocketErrorMessage()
    }

    /**
     * A SocketTimeoutException shows "Time Out"; any other failure shows the default unavailable
     * message.
     */
    override fun onError(error: Throwable) {
        isSocketConnectionActive = false
        if (error is SocketTimeoutException) {
            showSocketErrorMessage("Time Out")
        } else {
            showSocketErrorMessage()
        }
    }

    /**
     * Posted to the UI thread because the socket callbacks call it from a background thread;
     * skipped when the activity is finishing so no dialog is attached to a dying window. Type 2
     * routes Close to onYesClick.
     */
    private fun showSocketErrorMessage(
        socketErrorMessage: String = "This service is currently unavailable, Please contact your administrator at support@helpdesk.example"
    ) {
        if (!mActivity.isFinishing) {
            mActivity.runOnUiThread {
                ConfirmationDialog(
                    mContext, 2, this
                ).openDialogForConfirmation(socketErrorMessage, "Close", "")
            }
        }
    }

    /**
     * Type 1 requests the permissions gathered in permissionsList; type 2 closes the socket if it
     * is still marked active; type 3 uploads the multipart built after cropping.
     */
    override fun onYesClick(mDialog: Dialog, passType: Int) {
        if (passType == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ActivityCompat.requestPermissions(
                    mActivity, permissionsList.toTypedArray(), requestCodeAskMultiplePermissions
                )
            }
            mDialog.dismiss()
        } else if (passType == 2) {
            mDialog.dismiss()
            if (isSocketConnectionActive) {
                isSocketConnectionActive = false
                mClientWebSocket.close(1000, "Close Chat")
            }
        } else if (passType == 3) {
            mDialog.dismiss()
            Log.d("ChatFragment", "uploadImageOnServer multiPart $multiPart")
            mChatRoomPresenter.uploadImageOnServer(multiPart)
        }
    }

    /**
     * Cancel or No only dismisses; a declined permission explanation leaves permissionsList
     * unrequested and a declined upload leaves mFileTemp on disk.
     */
    override fun onNoClick(mDialog: Dialog, passType: Int) {
        mDialog.dismiss()
    }

    /**
     * Sends the device's last known location, not the place picker's result. It returns without
     * doing anything if neither fine nor coarse location is granted.
     */
    private fun locationPlacesIntent() {
        try {
            if (ActivityCompat.checkSelfPermission(
                    requireContext(), Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                    requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return
            }
            val fusedLocation = LocationServices.getFusedLocationProviderClient(requireActivity())
            val lastLocation = fusedLocation.lastLocation
            // The listener is tied to the activity, so it is removed when the activity stops. A
            // successful task with a null location, or a socket that is not active, sends nothing
            // and shows nothing.
            lastLocation.addOnCompleteListener(requireActivity()) { task ->
                if (task.isSuccessful) {
                    val location = task.result
                    if (location != null && isSocketConnectionActive) {
                        val jsonObj = JSONObject()
                        try {
                            val jsonDataObject = JSONObject()
                            jsonDataObject.put("type", "text")
                            jsonObj.put("username", username)
                            // Coordinates travel as "lat,lng" text, e.g. "12.97,77.59", which
                            // onImageClick later splits on the comma.
                            jsonObj.put(
                                "message", "${location.latitude},${location.longitude}"
                            )
                            // Location frames omit newConv and newUser, unlike text, typing and
                            // image frames.
                            jsonObj.put("type", "location")
                            jsonObj.put("conv_id", arguments?.getString("conversionId"))
                            jsonObj.put("user_id", AdvocatePreference.getStringValue("user_id", ""))
                            jsonObj.put("icon", AdvocatePreference.getStringValue("logo", ""))
                            jsonDataObject.put("message", jsonObj)
                            mClientWebSocket.send(jsonDataObject.toString())
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                } else {
                    Toast.makeText(
                        requireContext(), "Current location is null.", Toast.LENGTH_LONG
                    ).show()
                }
            }
        } catch (e: GooglePlayServicesRepairableException) {
            e.printStackTrace()
        } catch (e: GooglePlayServicesNotAvailableException) {
            e.printStackTrace()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == com.canhub.cropper.CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            Log.d("ChatFragment", "data $data")
            val result = CropImage.getActivityResult(data)
            when (resultCode) {
                Activity.RESULT_OK -> {
                    // Same sequence as the launcher path: build the multipart over mFileTemp, copy
                    // the cropped image into it, then ask for confirmation with type 3.
                    val resultUri = result!!.uriContent
                    val mediaType: MediaType? = MediaType.parse("image/*")
                    val imageRequestFile: RequestBody = RequestBody.create(mediaType, mFileTemp)
                    multiPart = MultipartBody.Part.createFormData(
                        "file", mFileTemp.name, imageRequestFile
                    )
                    val inputStream = mActivity.contentResolver.openInputStream(resultUri!!)
                    val out: FileOutputStream = FileOutputStream(mFileTemp)
                    AppConstants.copyStream(inputStream!!, out)
                    out.close()
                    inputStream.close()
                    ConfirmationDialog(
                        mContext, 3, this
                    ).openDialogForConfirmation(
                        "Are you sure to upload the image?", "Yes", "No"
                    )
                }

                // Crop failures show the cropper's message, or "Image Error" when it has none.
                CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE -> {
                    val error = result?.error
                    Log.e("ChatRoomActivity", "Image Error: " + error?.localizedMessage)
                    showToast(error?.localizedMessage ?: "Image Error")
                }
            }
        } else if (requestCode == PLACE_PICKER_REQUEST) {
            Log.e("adasmdlasmd asd", "dasdasd sdasd sad")
            if (data != null) {
                // A null place is only logged; a found place sends its coordinates in the same
                // "lat,lng" location frame as locationPlacesIntent.
                val place = PlacePicker.getPlace(mContext, data)
                Log.e("ChatActivity", "Place $place")
                if (place != null) {
                    val latLng = place.latLng
                    if (isSocketConnectionActive) {
                        val jsonObj = JSONObject()
                        try {
                            val jsonDataObject = JSONObject()
                            jsonDataObject.put("type", "text")
                            jsonObj.put("username", username)
                            jsonObj.put(
                                "message", "${latLng.latitude},${latLng.longitude}"
                            )
                            jsonObj.put("type", "location")
                            jsonObj.put("conv_id", arguments?.getString("conversionId"))
                            jsonObj.put("user_id", AdvocatePreference.getStringValue("user_id", ""))
                            jsonObj.put("icon", AdvocatePreference.getStringValue("logo", ""))
                            jsonDataObject.put("message", jsonObj)
                            mClientWebSocket.send(jsonDataObject.toString())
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
                Log.e("admalksdm asd", "dm sdalmdl kasmdd ada sd22323432");
            }
        }
    }

    /**
     * The adapter passes a message body and its type. Location bodies are split on the comma, e.g.
     * "12.97,77.59" gives latitude "12.97" and longitude "77.59", and open in the Google Maps app
     * through an explicit class name. Any other type is treated as an image URL and shown
     * full-screen.
     */
    override fun onImageClick(imageUrl: String, type: String) {
        if (type == "location") {
            val args = imageUrl.split(",")
            val latitude = args[0]
            val longitude = args[1]
            val uri = "http://maps.google.com/maps?q=loc:$latitude,$longitude (Share Location)"
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
            intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity")
            startActivity(intent)
        } else {
            ImagePopScreen(mContext).openDialogImageShow(imageUrl);
        }
    }

    /**
     * Stores a shared flag saying the chat screen is in the foreground; onStop clears it.
     */
    override fun onResume() {
        super.onResume()
        AdvocatePreference.saveBooleanValue("active_chat", true);
    }

    override fun onStop() {
        super.onStop()
        AdvocatePreference.saveBooleanValue("active_chat", false);
    }

    /**
     * Builds a popup above the multi-action icon with calendar, image and location options, drawn
     * over an empty, transparent overlay so the screen behind it stays visible.
     */
    private fun loadTooltip() {
        val balloon = Balloon.Builder(requireContext())// context
            .setLayout(R.layout.layout_chat_multi_attach).setArrowSize(12)
            .setArrowPosition(0.5f).setWidth(BalloonSizeSpec.WRAP).setHeight(BalloonSizeSpec.WRAP)
            .setCornerRadius(4f).setBackgroundColor(Color.parseColor("#D9D9D9"))
            .setBalloonAnimation(BalloonAnimation.CIRCULAR).setArrowOrientation(ArrowOrientation.TOP)
            .setIsVisibleOverlay(true).setOverlayShape(BalloonOverlayEmpty)
            .setOverlayColor(resources.getColor(R.color.colorTransparent0)).build()

        val anchorView: ImageView = requireView().findViewById<ImageView>(R.id.iv_multiAction)
        balloon.showAlignTop(anchorView)
        val ivCalendarAttachment =
            balloon.getContentView().findViewById<ImageView>(R.id.iv_chat_calendar_attachment)
        val ivImageAttachment =
            balloon.getContentView().findViewById<ImageView>(R.id.iv_chat_file_attachment)
        val ivLocationAttachment =
            balloon.getContentView().findViewById<ImageView>(R.id.iv_chat_location_attachment)

        ivCalendarAttachment.setOnClickListener {
            requireView().findViewById<ImageView>(R.id.iv_multiAction)
                .setImageResource(R.drawable.ic_plus_attachment)
            balloon.dismiss()
        }

        // The calendar option is shown only when AppConstants.isSalesRepUserLogged(true) returns
        // true.
        if (AppConstants.isSalesRepUserLogged(true)) {
            ivCalendarAttachment.visibility = View.VISIBLE
        } else {
            ivCalendarAttachment.visibility = View.GONE
        }

        // Each option first restores the plus icon and then dismisses the balloon, so the icon
        // always matches the balloon's state.
        ivImageAttachment.setOnClickListener {
            requireView().findViewById<ImageView>(R.id.iv_multiAction)
                .setImageResource(R.drawable.ic_plus_attachment)
            showChooserDialog()
            balloon.dismiss()
        }

        // Repeats the send-location button's permission check; without coarse location permission
        // it goes to the permission flow instead of sending.
        ivLocationAttachment.setOnClickListener {
            requireView().findViewById<ImageView>(R.id.iv_multiAction)
                .setImageResource(R.drawable.ic_plus_attachment)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(
                        requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION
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

        // Reads the calendar link from preferences; an empty link shows a hint toast instead of
        // sending anything.
        ivCalendarAttachment.setOnClickListener {
            val calendarLink = AdvocatePreference.getStringValue(
                WebKeys.GetCreateAccountAPIKeys.CALENDAR_LINK.key, ""
            ).toString()

            if (calendarLink == "") {
                Toast.makeText(
                    requireContext(), "Please include a calendar link in the user's profile section.", Toast.LENGTH_LONG
                ).show()
            } else {
                sendCalendarLink(calendarLink)
            }

            balloon.dismiss()
            requireView().findViewById<ImageView>(R.id.iv_multiAction)
                .setImageResource(R.drawable.ic_plus_attachment)
        }
    }

    /**
     * Sends the link as an ordinary text frame, so receivers display it like any other message.
     * JSON building errors are logged and shown as a toast.
     */
    private fun sendCalendarLink(link: String) {
        val jsonObj = JSONObject()
        try {
            val jsonDataObject = JSONObject()
            jsonDataObject.put("type", "text")
            jsonObj.put("username", username)
            jsonObj.put("message", link) // Send the link as the message
            jsonObj.put("type", "text")  // Set type as text
            jsonObj.put("conv_id", arguments?.getString("conversionId"))
            jsonObj.put("user_id", AdvocatePreference.getStringValue("user_id", ""))
            jsonObj.put("icon", AdvocatePreference.getStringValue("logo", ""))
            jsonDataObject.put("message", jsonObj)
            mClientWebSocket.send(jsonDataObject.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
            Toast.makeText(requireContext(), "Error sending calendar link: ${e.message}", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Plain factory with no arguments; conversionId, chatType, userName and autoSelect must still
     * be supplied as arguments, usually by navigation.
     */
    companion object {
        @JvmStatic
        fun newInstance(): ChatRoomFragment {
            return ChatRoomFragment()
        }
    }
}
