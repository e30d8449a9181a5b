// Stand-in for the kotlinx.android.synthetic accessors of layout activity_show_notes (the Kotlin
// Android Extensions plugin does not load in this build): the views ShowNotesFragment uses,
// looked up by id in the fragment's view.
package kotlinx.android.synthetic.main.activity_show_notes

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.meldelia.R

val Fragment.rv_lead_notes_list: RecyclerView get() = requireView().findViewById(R.id.rv_lead_notes_list)
val Fragment.il_note_empty_view: View get() = requireView().findViewById(R.id.il_note_empty_view)
val Fragment.il_note_navigation: View get() = requireView().findViewById(R.id.il_note_navigation)
val Fragment.iv_note_background_image: ImageView get() = requireView().findViewById(R.id.iv_note_background_image)
