// Stand-in for the kotlinx.android.synthetic accessors (Kotlin Android Extensions, not served) of layout activity_advocates_tree: one property per view the app reads.
package kotlinx.android.synthetic.main.activity_advocates_tree

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.meldelia.R

val Activity.nl_advocates_tree: View get() = findViewById(R.id.nl_advocates_tree)
val Activity.rl_top_search_layout_advocate: RelativeLayout get() = findViewById(R.id.rl_top_search_layout_advocate)
val Activity.ed_advocate_list_search: EditText get() = findViewById(R.id.ed_advocate_list_search)
val Activity.iv_advocate_list_search_icon: ImageView get() = findViewById(R.id.iv_advocate_list_search_icon)
val Activity.rv_advocates_tree: RecyclerView get() = findViewById(R.id.rv_advocates_tree)
