/*
 * Wraps the note-deletion modal layout: a LinearLayout root with a card, a header row, a title, a
 * message text and a row holding cancel and delete buttons. inflate builds the view tree and
 * passes it to bind. bind resolves all seven children by id in a fixed order before calling the
 * private constructor, so the binding exists only if every view is present. A missing view stops
 * binding at once with a NullPointerException naming its id.
 */
package com.meldelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldelia.R;

public final class FragmentNotesModalDeleteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancelDeleteNote;

  @NonNull
  public final Button btnDeleteNote;

  @NonNull
  public final CardView cvUpdateNotesModal;

  /**
   * The id ll_header also appears in the other notes modal layouts. Each binding searches only its
   * own root, so the shared name does not mix up views.
   */
  @NonNull
  public final LinearLayout llHeader;

  @NonNull
  public final LinearLayout llUpdateNoteButtons;

  @NonNull
  public final TextView tvDeleteNoteMsg;

  @NonNull
  public final TextView tvDeleteNoteTitle;

  private FragmentNotesModalDeleteBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnCancelDeleteNote, @NonNull Button btnDeleteNote,
      @NonNull CardView cvUpdateNotesModal, @NonNull LinearLayout llHeader,
      @NonNull LinearLayout llUpdateNoteButtons, @NonNull TextView tvDeleteNoteMsg,
      @NonNull TextView tvDeleteNoteTitle) {
    this.rootView = rootView;
    this.btnCancelDeleteNote = btnCancelDeleteNote;
    this.btnDeleteNote = btnDeleteNote;
    this.cvUpdateNotesModal = cvUpdateNotesModal;
    this.llHeader = llHeader;
    this.llUpdateNoteButtons = llUpdateNoteButtons;
    this.tvDeleteNoteMsg = tvDeleteNoteMsg;
    this.tvDeleteNoteTitle = tvDeleteNoteTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotesModalDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotesModalDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; when attachToParent is true it must be
    // non-null for the addView below.
    View root = inflater.inflate(R.layout.fragment_notes_modal_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotesModalDeleteBinding bind(@NonNull View rootView) {
    int id;
    // Any null result breaks out with id holding the id just searched. For example, with
    // btn_delete_note absent, the cancel button is found first, and the error names
    // btn_delete_note.
    missingId: {
      id = R.id.btn_cancel_delete_note;
      Button btnCancelDeleteNote = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelDeleteNote == null) {
        break missingId;
      }

      id = R.id.btn_delete_note;
      Button btnDeleteNote = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteNote == null) {
        break missingId;
      }

      // The card is looked up under cv_update_notes_modal in this layout, and the field keeps that
      // name.
      id = R.id.cv_update_notes_modal;
      CardView cvUpdateNotesModal = ViewBindings.findChildViewById(rootView, id);
      if (cvUpdateNotesModal == null) {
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

      id = R.id.tv_delete_note_msg;
      TextView tvDeleteNoteMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteNoteMsg == null) {
        break missingId;
      }

      id = R.id.tv_delete_note_title;
      TextView tvDeleteNoteTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteNoteTitle == null) {
        break missingId;
      }

      // All seven views were found; the root cast fails with ClassCastException if the layout root
      // is not a LinearLayout.
      return new FragmentNotesModalDeleteBinding((LinearLayout) rootView, btnCancelDeleteNote,
          btnDeleteNote, cvUpdateNotesModal, llHeader, llUpdateNoteButtons, tvDeleteNoteMsg,
          tvDeleteNoteTitle);
    }
    // getResourceName turns the failing int id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
