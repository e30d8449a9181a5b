/*
 * Wraps the note-editing modal layout: a LinearLayout root holding a card, a header row, a title,
 * a text input and a row with cancel and update buttons. inflate builds the tree and hands it to
 * bind. bind looks up the seven children by id and constructs the binding only once all are found.
 * The first missing child ends binding with a NullPointerException carrying that view's resource
 * name, so callers never receive a binding with a null field.
 */
package com.meldelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldelia.R;

public final class FragmentNotesModalEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancelEditNote;

  @NonNull
  public final Button btnUpdateNote;

  @NonNull
  public final CardView cvUpdateNotesModal;

  /**
   * The editable text field for this modal, which bind requires like every other child.
   */
  @NonNull
  public final EditText edNotesUpdate;

  /**
   * The id ll_header also appears in the other notes modals; lookups are scoped to this layout's
   * root, so they do not clash.
   */
  @NonNull
  public final LinearLayout llHeader;

  @NonNull
  public final LinearLayout llUpdateNoteButtons;

  @NonNull
  public final TextView tvUpdateNoteTitle;

  private FragmentNotesModalEditBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnCancelEditNote, @NonNull Button btnUpdateNote,
      @NonNull CardView cvUpdateNotesModal, @NonNull EditText edNotesUpdate,
      @NonNull LinearLayout llHeader, @NonNull LinearLayout llUpdateNoteButtons,
      @NonNull TextView tvUpdateNoteTitle) {
    this.rootView = rootView;
    this.btnCancelEditNote = btnCancelEditNote;
    this.btnUpdateNote = btnUpdateNote;
    this.cvUpdateNotesModal = cvUpdateNotesModal;
    this.edNotesUpdate = edNotesUpdate;
    this.llHeader = llHeader;
    this.llUpdateNoteButtons = llUpdateNoteButtons;
    this.tvUpdateNoteTitle = tvUpdateNoteTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotesModalEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotesModalEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind receives the layout root; attaching is done below and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_notes_modal_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotesModalEditBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out with id still holding the id just tried. For example, if
    // ed_notes_update is missing, the three lookups before it succeed and the message names
    // ed_notes_update.
    missingId: {
      id = R.id.btn_cancel_edit_note;
      Button btnCancelEditNote = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelEditNote == null) {
        break missingId;
      }

      id = R.id.btn_update_note;
      Button btnUpdateNote = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdateNote == null) {
        break missingId;
      }

      id = R.id.cv_update_notes_modal;
      CardView cvUpdateNotesModal = ViewBindings.findChildViewById(rootView, id);
      if (cvUpdateNotesModal == null) {
        break missingId;
      }

      id = R.id.ed_notes_update;
      EditText edNotesUpdate = ViewBindings.findChildViewById(rootView, id);
      if (edNotesUpdate == null) {
        break missingId;
      }

      id = R.id.ll_header;
      LinearLayout llHeader = ViewBindings.findChildViewById(rootView, id);
      if (llHeader == null) {
        break missingId;
      }

      id = R.id.ll_update_note_buttons;
      LinearLayout llUpdateNoteButtons = ViewBindings.findChildViewById(rootView, id);
      if (llUpdateNoteButtons == null) {
        break missingId;
      }

      id = R.id.tv_update_note_title;
      TextView tvUpdateNoteTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateNoteTitle == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root must be a LinearLayout for this cast.
      return new FragmentNotesModalEditBinding((LinearLayout) rootView, btnCancelEditNote,
          btnUpdateNote, cvUpdateNotesModal, edNotesUpdate, llHeader, llUpdateNoteButtons,
          tvUpdateNoteTitle);
    }
    // Converts the failing id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
