// Stand-in for the kotlin-android-extensions accessors of layout activity_chat_room (the compiler
// plugin does not load in Maven): the views ChatRoomActivity uses, looked up by id.
package kotlinx.android.synthetic.main.activity_chat_room

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.meldelia.R

/**
 * Each read calls findViewById again, whereas Kotlin Android Extensions keep the views they have
 * found in a cache on the activity.
 */
val Activity.rv_user_chat_message: RecyclerView get() = findViewById(R.id.rv_user_chat_message)
val Activity.il_chat_room_navigation: View get() = findViewById(R.id.il_chat_room_navigation)
val Activity.cl_message_attachment: ConstraintLayout get() = findViewById(R.id.cl_message_attachment)
val Activity.iv_sendMessage: TextView get() = findViewById(R.id.iv_sendMessage)
val Activity.iv_sendAttachment: ImageView get() = findViewById(R.id.iv_sendAttachment)
val Activity.iv_sendLocation: ImageView get() = findViewById(R.id.iv_sendLocation)
val Activity.iv_multiAction: ImageView get() = findViewById(R.id.iv_multiAction)
val Activity.iv_chat_room_image: ImageView get() = findViewById(R.id.iv_chat_room_image)
val Activity.ed_send_message: EditText get() = findViewById(R.id.ed_send_message)
val Activity.tv_user_typing_message: TextView get() = findViewById(R.id.tv_user_typing_message)
