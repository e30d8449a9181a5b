// Stand-in for the kotlinx.android.synthetic accessors (Kotlin Android Extensions, not served) of layout fragment_advocate_project_single (on its view): one property per view the app reads.
package kotlinx.android.synthetic.main.fragment_advocate_project_single.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.meldelia.R

val View.rv_project_stages: RecyclerView get() = findViewById(R.id.rv_project_stages)
