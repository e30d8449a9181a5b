/*
 * Wraps the note-creation modal layout: a LinearLayout root holding a card, a header row, a text
 * input, a title and a row with add and cancel buttons. inflate creates the tree and calls bind.
 * bind finds the seven children by id, in alphabetical order of their id names, and builds the
 * binding only if all are present. On the first missing child it throws NullPointerException with
 * that id's resource name, so a returned binding never has null fields.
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

public final class FragmentNotesModalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAddNote;

  @NonNull
  public final Button btnCancelNote;

  @NonNull
  public final CardView cvCreateNotesModal;

  @NonNull
  public final EditText edNotesCreate;

  @NonNull
  public final LinearLayout llAddNoteButtons;

  @NonNull
  public final LinearLayout llHeader;

  @NonNull
  public final TextView tvAddNoteTitle;

  /**
   * Private so that instances come only from bind, after every view has been found.
   */
  private FragmentNotesModalBinding(@NonNull LinearLayout rootView, @NonNull Button btnAddNote,
      @NonNull Button btnCancelNote, @NonNull CardView cvCreateNotesModal,
      @NonNull EditText edNotesCreate, @NonNull LinearLayout llAddNoteButtons,
      @NonNull LinearLayout llHeader, @NonNull TextView tvAddNoteTitle) {
    this.rootView = rootView;
    this.btnAddNote = btnAddNote;
    this.btnCancelNote = btnCancelNote;
    this.cvCreateNotesModal = cvCreateNotesModal;
    this.edNotesCreate = edNotesCreate;
    this.llAddNoteButtons = llAddNoteButtons;
    this.llHeader = llHeader;
    this.tvAddNoteTitle = tvAddNoteTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotesModalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotesModalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching lets it supply layout params; attachToParent true with
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_notes_modal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotesModalBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out here with id still set. For example, if only ll_header is
    // missing, the first five lookups succeed and the message names ll_header.
    missingId: {
      id = R.id.btn_add_note;
      Button btnAddNote = ViewBindings.findChildViewById(rootView, id);
      if (btnAddNote == null) {
        break missingId;
      }

      id = R.id.btn_cancel_note;
      Button btnCancelNote = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelNote == null) {
        break missingId;
      }

      id = R.id.cv_create_notes_modal;
      CardView cvCreateNotesModal = ViewBindings.findChildViewById(rootView, id);
      if (cvCreateNotesModal == null) {
        break missingId;
      }

      // EditText is the only input child in this layout; like the rest, it is required.
      id = R.id.ed_notes_create;
      EditText edNotesCreate = ViewBindings.findChildViewById(rootView, id);
      if (edNotesCreate == null) {
        break missingId;
      }

      id = R.id.ll_add_note_buttons;
      LinearLayout llAddNoteButtons = ViewBindings.findChildViewById(rootView, id);
      if (llAddNoteButtons == null) {
        break missingId;
      }

      id = R.id.ll_header;
      LinearLayout llHeader = ViewBindings.findChildViewById(rootView, id);
      if (llHeader == null) {
        break missingId;
      }

      id = R.id.tv_add_note_title;
      TextView tvAddNoteTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAddNoteTitle == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeeded; the cast needs the root to be a
      // LinearLayout.
      return new FragmentNotesModalBinding((LinearLayout) rootView, btnAddNote, btnCancelNote,
          cvCreateNotesModal, edNotesCreate, llAddNoteButtons, llHeader, tvAddNoteTitle);
    }
    // Maps the int id to its full resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
