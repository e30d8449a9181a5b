// Stand-in for the kotlin-android-extensions accessors of layout activity_setting (SettingActivity): the
// compiler plugin does not load in kotlin-maven-plugin; one property per view the screen uses.
package kotlinx.android.synthetic.main.activity_setting

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.meldelia.R

/**
 * Exposes views of the settings layout as Activity properties; every read repeats findViewById,
 * whereas Kotlin Android Extensions caches each found view in the activity after the first lookup.
 */
val Activity.il_setting_navigation_bar: View get() = findViewById(R.id.il_setting_navigation_bar)
val Activity.iv_setting_main: ImageView get() = findViewById(R.id.iv_setting_main)
val Activity.iv_toolbar_view: ImageView get() = findViewById(R.id.iv_toolbar_view)
val Activity.iv_userProfile_icon: ImageView get() = findViewById(R.id.iv_userProfile_icon)
val Activity.tv_setting_userName: TextView get() = findViewById(R.id.tv_setting_userName)
val Activity.tv_setting_userEmail: TextView get() = findViewById(R.id.tv_setting_userEmail)
val Activity.tv_setting_userAddress: TextView get() = findViewById(R.id.tv_setting_userAddress)
val Activity.tv_account_settings: TextView get() = findViewById(R.id.tv_account_settings)
val Activity.tv_fa_change_password: TextView get() = findViewById(R.id.tv_fa_change_password)
val Activity.tv_fa_change_profile: TextView get() = findViewById(R.id.tv_fa_change_profile)
val Activity.tv_fa_logout: TextView get() = findViewById(R.id.tv_fa_logout)
val Activity.tv_fa_check_update: TextView get() = findViewById(R.id.tv_fa_check_update)
val Activity.tv_fa_delete: TextView get() = findViewById(R.id.tv_fa_delete)
val Activity.ll_setting_changePassword: LinearLayout get() = findViewById(R.id.ll_setting_changePassword)
val Activity.ll_setting_updateProfile: LinearLayout get() = findViewById(R.id.ll_setting_updateProfile)
val Activity.ll_setting_checkUpdate: LinearLayout get() = findViewById(R.id.ll_setting_checkUpdate)
val Activity.ll_setting_delete: LinearLayout get() = findViewById(R.id.ll_setting_delete)
val Activity.ll_setting_userLogOut: LinearLayout get() = findViewById(R.id.ll_setting_userLogOut)
