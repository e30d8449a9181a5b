// Stand-in for the kotlinx.android.synthetic accessors (Kotlin Android Extensions, not served) of layout item_list_project_stages (on its row view): one property per view the app reads.
package kotlinx.android.synthetic.main.item_list_project_stages.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.meldelia.R

val View.tv_stage_title: TextView get() = findViewById(R.id.tv_stage_title)
val View.tv_stage_step: TextView get() = findViewById(R.id.tv_stage_step)
val View.iv_vertical_line_bg: View get() = findViewById(R.id.iv_vertical_line_bg)
val View.iv_stage_status: ImageView get() = findViewById(R.id.iv_stage_status)
val View.iv_union_project: ImageView get() = findViewById(R.id.iv_union_project)
val View.ll_stage_title_wrapper: LinearLayout get() = findViewById(R.id.ll_stage_title_wrapper)
