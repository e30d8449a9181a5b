/*
 * Binds a list of NoteElement items into note rows, each showing the date, text and author, with
 * alternating backgrounds. Tapping a row body calls onViewNote on the ShowNotesInterface. For
 * actionable notes, the action button or its container opens a Balloon popup. The popup's edit and
 * delete buttons close it and, after a delay, call onEditNote or onDeleteNote with the same note.
 */
package com.meldelia.ui.leadsdetails

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.meldelia.R
import com.meldelia.model.NoteElement
import com.meldelia.ui.AdvocateViewHolder
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import com.skydoves.balloon.BalloonSizeSpec
import com.skydoves.balloon.overlay.BalloonOverlayEmpty

class ShowNotesAdapter(
    val list : List<NoteElement>,
    private val showNotes : ShowNotesInterface,
    val isTablet : Boolean = false
) : RecyclerView.Adapter<AdvocateViewHolder>() {

    /**
     * Taken from the parent in onCreateViewHolder, which RecyclerView runs before any bind; it is
     * later used for the fonts and the popup.
     */
    private lateinit var mContext : Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdvocateViewHolder {
        mContext = parent.context
        return AdvocateViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_list_note_details, parent, false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Backgrounds alternate by index: position 0 gets odd_item_color, position 1 gets
     * even_item_color, and so on.
     */
    override fun onBindViewHolder(holder: AdvocateViewHolder, position: Int) {
        if (position % 2 == 0)
            holder.itemView.findViewById<ConstraintLayout>(R.id.ll_referral_details).setBackgroundColor(
                ContextCompat.getColor(holder.itemView.context, R.color.odd_item_color))
        else
            holder.itemView.findViewById<ConstraintLayout>(R.id.ll_referral_details).setBackgroundColor(
                ContextCompat.getColor(holder.itemView.context, R.color.even_item_color))

        // The third text view holds the author here, and it is forced visible and aligned to the
        // end.
        holder.itemView.findViewById<TextView>(R.id.tv_lead_date).text = list[position].attributes.added_on
        holder.itemView.findViewById<TextView>(R.id.tv_lead_name).text = list[position].attributes.note_desc
        holder.itemView.findViewById<TextView>(R.id.tv_lead_earned_amount).visibility = View.VISIBLE
        holder.itemView.findViewById<TextView>(R.id.tv_lead_earned_amount).gravity = Gravity.END
        holder.itemView.findViewById<TextView>(R.id.tv_lead_earned_amount).text = list[position].attributes.author

        // Non-actionable notes get a grey action button, and both click listeners below ignore
        // taps on those rows.
        if (!list[position].attributes.actionable) {
            holder.itemView.findViewById<Button>(R.id.btn_note_actions)?.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#C4C4C4"))
        }

        // The listeners use the position captured at bind time and look up list[position] only
        // when tapped.
        holder.itemView.findViewById<LinearLayout>(R.id.ll_note_actions)?.setOnClickListener {
            if (list[position].attributes.actionable)
                loadActionsToolTip(holder.itemView.findViewById<Button>(R.id.btn_note_actions),position)
        }
        holder.itemView.findViewById<Button>(R.id.btn_note_actions)?.setOnClickListener {
            if (list[position].attributes.actionable)
                loadActionsToolTip(holder.itemView.findViewById<Button>(R.id.btn_note_actions),position)
        }

        // Tapping the row body hands the whole note to the activity, which opens the view dialog.
        holder.itemView.findViewById<LinearLayout>(R.id.cl_referred_by).setOnClickListener {
            showNotes.onViewNote(list[position])
        }

        val date : TextView = holder.itemView.findViewById(R.id.tv_lead_date)
        // The fonts are loaded from assets again on every bind.
        date.typeface = Typeface.createFromAsset(mContext.resources.assets, "fonts/opensans_bold.ttf")
        val name : TextView = holder.itemView.findViewById(R.id.tv_lead_name)
        name.typeface = Typeface.createFromAsset(mContext.resources.assets, "fonts/opensans_medium.ttf")
    }

    /**
     * Nothing is shown when clickView is null. Otherwise the popup holding the edit and delete
     * buttons is placed to the left of the clicked view with a vertical offset of 100.
     */
    private fun loadActionsToolTip (clickView : View?, position: Int) {
        clickView?.apply {
            val ballon = Balloon.Builder(mContext)
                .setLayout(R.layout.layout_notes_action_button_list)
                .setArrowSize(0)
                .setCornerRadius(4f)
                .setBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
                .setBalloonAnimation(BalloonAnimation.CIRCULAR)
                .setWidth(BalloonSizeSpec.WRAP)
                .setPaddingHorizontal(20)
                .setOverlayColor(mContext.resources.getColor(R.color.colorTransparent30))
                .setIsVisibleOverlay(true)
                .setOverlayShape(BalloonOverlayEmpty)
                .build()
            ballon.showAlignLeft(clickView,0,100)
            val editButton = ballon.getContentView().findViewById<Button>(R.id.btn_edit_note_action)
            val deleteButton = ballon.getContentView().findViewById<Button>(R.id.btn_delete_note_action)
            // Each action dismisses the popup first and calls the interface 700 ms later on the
            // main thread, so the dialog opens after the popup has closed.
            editButton.setOnClickListener {
                ballon.dismiss()
                Handler(Looper.getMainLooper()).postDelayed({
                    showNotes.onEditNote(list[position])
                }, 700)
            }
            deleteButton.setOnClickListener {
                ballon.dismiss()
                Handler(Looper.getMainLooper()).postDelayed({
                    showNotes.onDeleteNote(list[position])
                }, 700)
            }
        }
    }

}
