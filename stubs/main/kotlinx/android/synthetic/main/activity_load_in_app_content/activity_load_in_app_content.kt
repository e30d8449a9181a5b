// Stand-in for the kotlin-android-extensions accessors of layout activity_load_in_app_content (LoadInAppContentActivity): the
// compiler plugin does not load in kotlin-maven-plugin; one property per view the screen uses.
package kotlinx.android.synthetic.main.activity_load_in_app_content

import android.app.Activity
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import com.meldelia.R

val Activity.nl_load_in_app_view: View get() = findViewById(R.id.nl_load_in_app_view)
val Activity.iv_in_app_main: ImageView get() = findViewById(R.id.iv_in_app_main)
val Activity.webView_privacy: WebView get() = findViewById(R.id.webView_privacy)
val Activity.ll_loadInApp: LinearLayout get() = findViewById(R.id.ll_loadInApp)
