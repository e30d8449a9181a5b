/*
 * Shows one of four note modals (add, update, view or delete) around a ViewBinding the caller
 * inflates, and reports the user's choice through a NoteDialogListener. onCreateDialog puts the
 * binding's root in an AlertDialog and picks a theme setter from the type string. Each setter
 * casts the binding to its own generated class, styles buttons and fonts from stored design
 * colours, and wires the click handlers. Add and update enable their confirm button only while the
 * field holds non-blank text, and raise the keyboard shortly after the dialog is built. The caller
 * must pair each type with its matching binding class, or the cast throws.
 */
package com.meldelia.ui.leadsdetails

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowInsets
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import com.meldelia.constants.AdvocatePreference
import com.meldelia.databinding.FragmentNotesModalBinding
import com.meldelia.databinding.FragmentNotesModalDeleteBinding
import com.meldelia.databinding.FragmentNotesModalEditBinding
import com.meldelia.databinding.FragmentNotesModalViewBinding
import com.meldelia.interfaces.NoteDialogListener
import com.meldelia.utils.ComponentColor
import com.meldelia.web.WebKeys

/**
 * Constructor values live only in fields, not in the arguments bundle, so an instance the
 * framework rebuilds gets the defaults. onCreate checks for that case. The default type "Add"
 * falls to the else branch of onCreateDialog.
 */
class NoteDialog(
    private val myBinding: ViewBinding? = null,
    val type: String = "Add",
    private val listener: NoteDialogListener? = null,
    private val noteId: Int? = null
) : DialogFragment() {

    /**
     * Holds the AlertDialog built in onCreateDialog, which is also its return value.
     */
    private var myDialog: AlertDialog? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity()).apply {
            setView(myBinding?.root)
        }
        myDialog = builder.create().apply {
            // A transparent window background lets the bound layout draw its own backdrop instead
            // of the default dialog frame.
            this.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Any type string not matched here, including the default "Add", gets the add theme.
            when (type) {
                "Delete" -> setDeleteTheme()
                "Update" -> setUpdateTheme()
                "View" -> setViewTheme()
                else -> setAddTheme()
            }
        }
        return myDialog!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (dialog != null && dialog!!.isShowing) dialog?.dismiss()
        // One the framework makes again (a turn of the device) has no views or listener: it goes.
        if (myBinding == null) {
            // With showsDialog false the fragment never calls onCreateDialog, so the binding casts
            // there are not reached with a null binding.
            showsDialog = false
            dismiss()
        }
    }

    private fun setAddTheme() {
        (myBinding as FragmentNotesModalBinding).apply {
            setButtonColors(
                btnAddNote, btnCancelNote
            )
            setButtonTypeface(edNotesCreate, tvAddNoteTitle)
            // The field starts empty, so the add button starts at the faded "50" shade.
            changeGradient(btnAddNote,"50")
            // A grey tint marks the field while it is unfocused. The focus listener below swaps in
            // the stored button colour.
            edNotesCreate.backgroundTintList= ColorStateList.valueOf(Color.parseColor("#C7C7C7"))
            //textWatcher
            edNotesCreate.addTextChangedListener(object : TextWatcher{
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // The isBlank test also rejects whitespace, so typing "   " keeps the button
                    // faded and disabled.
                    if (s!=null && s.isNotEmpty() && !s.isBlank()){
                        changeGradient(btnAddNote,"100")
                        btnAddNote.isEnabled=true

                    }else{
                        changeGradient(btnAddNote,"50")
                        btnAddNote.isEnabled=false
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })

            //onFocus
            edNotesCreate.setOnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    // Reads the colour again on each focus gain. It falls back to "#000000" when
                    // none is stored.
                    val componentColor= AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.APP_BUTTON_COLOR.key,"#000000")!!
                 view.backgroundTintList = ColorStateList.valueOf(Color.parseColor(componentColor))
                } else {
                    view.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#C7C7C7"))
                }
            }

            btnCancelNote.setOnClickListener {
                hideKeyboard(edNotesCreate)
                dialog?.dismiss()
            }
            btnAddNote.setOnClickListener {
                // isEnabled already blocks whitespace-only text; the isEmpty test also covers a
                // field that was never typed into.
                if (!btnAddNote.isEnabled || edNotesCreate.text.isEmpty()) {
                    Toast.makeText(context, "Add content first", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                // With no listener, the text is dropped and the dialog still closes.
                listener?.onAdd(edNotesCreate.text.toString())
                // Hides the keyboard before dismissal, while the field still has a window token to
                // hide it from.
                hideKeyboard(edNotesCreate)
                dialog?.dismiss()
            }
            showKeyboard(edNotesCreate)
        }
    }


    /**
     * "100" paints the stored button colour at full strength. Any other string, such as "50", is
     * passed with that colour to ComponentColor.getGradientColor, and its result is parsed as a
     * colour.
     */
    private fun changeGradient(elem: View, gradient: String) {
        if (gradient=="100"){
            elem.setBackgroundColor(Color.parseColor(AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.APP_BUTTON_COLOR.key,"#000000")!!))
        }else{
            elem.setBackgroundColor(Color.parseColor(ComponentColor.getGradientColor(AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.APP_BUTTON_COLOR.key,"#000000")!!,gradient)))
        }
    }

    private fun setViewTheme() {
        (myBinding as FragmentNotesModalViewBinding).apply {
            // View mode has only a close button, styled like a primary button.
            ComponentColor.setTextColor(
                btnCloseNote, AdvocatePreference.getStringValue(
                    WebKeys.GetDesignAPIKeys.APP_BUTTON_TEXT_COLOR.key, ""
                )!!
            )
            ComponentColor.setButtonBorderDrawable(
                btnCloseNote
            )
            setButtonTypeface(tvViewNoteContent, tvViewNoteTitle)
            tvViewNoteContent.typeface =
                Typeface.createFromAsset(resources.assets, "fonts/opensans_medium.ttf")
            btnCloseNote.setOnClickListener {
                dialog?.dismiss()

            }

        }
    }

    private fun setUpdateTheme() {
        (myBinding as FragmentNotesModalEditBinding).apply {
            setButtonColors(
                btnUpdateNote, btnCancelEditNote
            )
            setButtonTypeface(edNotesUpdate, tvUpdateNoteTitle)

            btnCancelEditNote.setOnClickListener {
                hideKeyboard(edNotesUpdate)
                dialog?.dismiss()
            }

            // The update button keeps the styling from setButtonColors until the first text
            // change. Only an edit that leaves the text blank fades it.
            edNotesUpdate.backgroundTintList= ColorStateList.valueOf(Color.parseColor("#C7C7C7"))
            edNotesUpdate.addTextChangedListener(object : TextWatcher{
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (s!=null && s.isNotEmpty() && !s.isBlank()){
                        // Non-blank text restores the full border styling of both buttons, not
                        // just a solid fill as in add mode.
                        setButtonColors(btnUpdateNote, btnCancelEditNote)
                        btnUpdateNote.isEnabled=true
                    }else{
                        changeGradient(btnUpdateNote,"50")
                        btnUpdateNote.isEnabled=false

                    }
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })
            edNotesUpdate.setOnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    val componentColor= AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.APP_BUTTON_COLOR.key,"#000000")!!
                    view.backgroundTintList = ColorStateList.valueOf(Color.parseColor(componentColor))
                } else {
                    view.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#C7C7C7"))
                }
            }

            btnUpdateNote.setOnClickListener {
                if (!btnUpdateNote.isEnabled) {
                    Toast.makeText(context, "Add content first", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                // noteId is Int?, so a missing id reaches the listener as the string "null".
                listener?.onEdit(edNotesUpdate.text.toString(), noteId.toString())
                hideKeyboard(edNotesUpdate)
                dialog?.dismiss()
            }
            showKeyboard(edNotesUpdate)

        }
    }

    private fun setDeleteTheme() {
        (myBinding as FragmentNotesModalDeleteBinding).apply {
            setButtonColors(
                btnDeleteNote, btnCancelDeleteNote
            )
            setButtonTypeface(tvDeleteNoteMsg, tvDeleteNoteTitle)

            btnCancelDeleteNote.setOnClickListener {
                dialog?.dismiss()
            }
            btnDeleteNote.setOnClickListener {
                // Deletion sends only the id, converted the same way as in update, so null becomes
                // "null".
                listener?.onDelete(noteId.toString())
                dialog?.dismiss()
            }

        }
    }

    /**
     * The confirm button takes the stored button-text colour and the default border. The cancel
     * button takes the button colour as its text colour, with the 10f/true border variant.
     */
    private fun setButtonColors(btnYes: TextView, btnNo: TextView) {
        ComponentColor.setTextColor(
            btnYes, AdvocatePreference.getStringValue(
                WebKeys.GetDesignAPIKeys.APP_BUTTON_TEXT_COLOR.key,
                ""
            )!!
        )
        ComponentColor.setButtonBorderDrawable(
            btnYes
        )
        ComponentColor.setTextColor(
            btnNo, AdvocatePreference.getStringValue(
                WebKeys.GetDesignAPIKeys.APP_BUTTON_COLOR.key,
                ""
            )!!
        )
        ComponentColor.setButtonBorderDrawable(
            btnNo, 10f, true
        )
    }

    /**
     * Both fonts are loaded from assets on each call. The first view gets medium weight, the
     * second bold.
     */
    private fun setButtonTypeface(normalTextView: TextView, boldTextView: TextView) {
        normalTextView.typeface =
            Typeface.createFromAsset(resources.assets, "fonts/opensans_medium.ttf")
        boldTextView.typeface =
            Typeface.createFromAsset(resources.assets, "fonts/opensans_bold.ttf")
    }

    private fun showKeyboard(view: EditText) {
        // The setters run inside onCreateDialog, before the dialog is shown. Posting the work 100
        // ms later on the main looper lets focus and the keyboard request land on a visible
        // window.
        Handler(Looper.getMainLooper()).postDelayed({
            view.requestFocus()
            // Puts the cursor after any existing text, so an update continues where the note ends.
            view.setSelection(view.text.length)
            // On API 30 and up the IME is shown through the view's WindowInsetsController. Older
            // versions use InputMethodManager with SHOW_IMPLICIT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                view.windowInsetsController?.show(WindowInsets.Type.ime())
            } else {
                val imm: InputMethodManager =
                    view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
            }

        }, 100)

    }

    private fun hideKeyboard(editText: EditText) {
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Flags 0 hides the keyboard however it was opened.
        imm.hideSoftInputFromWindow(editText.windowToken, 0)
    }

}
