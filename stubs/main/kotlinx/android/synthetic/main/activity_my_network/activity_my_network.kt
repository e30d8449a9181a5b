// Stand-in for the kotlin-android-extensions accessors of layout activity_my_network (MyNetworkActivity): the
// compiler plugin does not load in kotlin-maven-plugin; one property per view the screen uses.
package kotlinx.android.synthetic.main.activity_my_network

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.meldelia.R

/**
 * Every read here looks the view up again with findViewById. Kotlin Android Extensions keep the
 * views they have found in a cache on the activity, so in this stub each repeated read walks the
 * view tree again.
 */
val Activity.cl_my_downtier_network: ConstraintLayout get() = findViewById(R.id.cl_my_downtier_network)
val Activity.il_navigation_layout: View get() = findViewById(R.id.il_navigation_layout)
val Activity.iv_my_downtier_main_image: ImageView get() = findViewById(R.id.iv_my_downtier_main_image)
val Activity.tv_affiliate_suggested: TextView get() = findViewById(R.id.tv_affiliate_suggested)
val Activity.tv_shared_suggested: TextView get() = findViewById(R.id.tv_shared_suggested)
val Activity.tv_icon_copy_affiliate_code: TextView get() = findViewById(R.id.tv_icon_copy_affiliate_code)
val Activity.tv_icon_team_tiers_member: TextView get() = findViewById(R.id.tv_icon_team_tiers_member)
val Activity.tv_icon_training_document_link: TextView get() = findViewById(R.id.tv_icon_training_document_link)
val Activity.tv_training_hint: TextView get() = findViewById(R.id.tv_training_hint)
val Activity.tv_copy_affiliate_code_hint: TextView get() = findViewById(R.id.tv_copy_affiliate_code_hint)
val Activity.tv_team_tier_hint: TextView get() = findViewById(R.id.tv_team_tier_hint)
val Activity.tv_team_tier_divider: TextView get() = findViewById(R.id.tv_team_tier_divider)
val Activity.tv_training_document_divider: TextView get() = findViewById(R.id.tv_training_document_divider)
val Activity.tv_pending_amount_hint: TextView get() = findViewById(R.id.tv_pending_amount_hint)
val Activity.tv_team_member_hint: TextView get() = findViewById(R.id.tv_team_member_hint)
val Activity.tv_total_earned_hint: TextView get() = findViewById(R.id.tv_total_earned_hint)
val Activity.tv_my_down_tier_pending: TextView get() = findViewById(R.id.tv_my_down_tier_pending)
val Activity.tv_my_down_tier_member: TextView get() = findViewById(R.id.tv_my_down_tier_member)
val Activity.tv_my_down_tier_earned: TextView get() = findViewById(R.id.tv_my_down_tier_earned)
val Activity.tv_team_member_divider: TextView get() = findViewById(R.id.tv_team_member_divider)
val Activity.tv_total_earned_divider: TextView get() = findViewById(R.id.tv_total_earned_divider)
val Activity.btn_copy_to_clipboard: Button get() = findViewById(R.id.btn_copy_to_clipboard)
val Activity.ed_my_down_tier_suggest_message: EditText get() = findViewById(R.id.ed_my_down_tier_suggest_message)
val Activity.cl_top_menu_view: ConstraintLayout get() = findViewById(R.id.cl_top_menu_view)
val Activity.cl_bottom_menu_view: ConstraintLayout get() = findViewById(R.id.cl_bottom_menu_view)
val Activity.rv_share_menu_option: RecyclerView get() = findViewById(R.id.rv_share_menu_option)
