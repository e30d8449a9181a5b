/*
 * Wraps the note-viewing modal layout: a LinearLayout root containing a card, two header rows,
 * title, content and added-by texts, edit and delete image views, and a row with a close button.
 * inflate builds the tree and passes it to bind. bind resolves all ten children by id in a fixed
 * order before calling the private constructor. If any child is missing, it throws
 * NullPointerException naming the first missing id, so a returned binding always holds all ten
 * views.
 */
package com.meldelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldelia.R;

public final class FragmentNotesModalViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCloseNote;

  @NonNull
  public final CardView cvViewNotesModal;

  /**
   * An ImageView rather than a button; any click handling is attached by the code that owns the
   * binding.
   */
  @NonNull
  public final ImageView imgDeleteDialog;

  @NonNull
  public final ImageView imgEditDialog;

  @NonNull
  public final LinearLayout llAddNoteButtons;

  /**
   * The layout has two header rows, llHeader and llViewNoteHeader, found under separate ids; the
   * ll_header id is shared with the other notes modals but is searched only within this root.
   */
  @NonNull
  public final LinearLayout llHeader;

  @NonNull
  public final LinearLayout llViewNoteHeader;

  @NonNull
  public final TextView tvViewNoteAddedBy;

  @NonNull
  public final TextView tvViewNoteContent;

  @NonNull
  public final TextView tvViewNoteTitle;

  private FragmentNotesModalViewBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnCloseNote, @NonNull CardView cvViewNotesModal,
      @NonNull ImageView imgDeleteDialog, @NonNull ImageView imgEditDialog,
      @NonNull LinearLayout llAddNoteButtons, @NonNull LinearLayout llHeader,
      @NonNull LinearLayout llViewNoteHeader, @NonNull TextView tvViewNoteAddedBy,
      @NonNull TextView tvViewNoteContent, @NonNull TextView tvViewNoteTitle) {
    this.rootView = rootView;
    this.btnCloseNote = btnCloseNote;
    this.cvViewNotesModal = cvViewNotesModal;
    this.imgDeleteDialog = imgDeleteDialog;
    this.imgEditDialog = imgEditDialog;
    this.llAddNoteButtons = llAddNoteButtons;
    this.llHeader = llHeader;
    this.llViewNoteHeader = llViewNoteHeader;
    this.tvViewNoteAddedBy = tvViewNoteAddedBy;
    this.tvViewNoteContent = tvViewNoteContent;
    this.tvViewNoteTitle = tvViewNoteTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotesModalViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotesModalViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only; with attachToParent true a null parent makes addView
    // fail.
    View root = inflater.inflate(R.layout.fragment_notes_modal_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotesModalViewBinding bind(@NonNull View rootView) {
    int id;
    // A null result breaks out with id set to the id just looked up. For example, if
    // tv_view_note_added_by is absent, seven lookups succeed first and the message names that id.
    missingId: {
      id = R.id.btn_close_note;
      Button btnCloseNote = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseNote == null) {
        break missingId;
      }

      id = R.id.cv_view_notes_modal;
      CardView cvViewNotesModal = ViewBindings.findChildViewById(rootView, id);
      if (cvViewNotesModal == null) {
        break missingId;
      }

      // The two image views are required like the other children; a missing one throws as well.
      id = R.id.img_delete_dialog;
      ImageView imgDeleteDialog = ViewBindings.findChildViewById(rootView, id);
      if (imgDeleteDialog == null) {
        break missingId;
      }

      id = R.id.img_edit_dialog;
      ImageView imgEditDialog = ViewBindings.findChildViewById(rootView, id);
      if (imgEditDialog == null) {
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

      id = R.id.ll_view_note_header;
      LinearLayout llViewNoteHeader = ViewBindings.findChildViewById(rootView, id);
      if (llViewNoteHeader == null) {
        break missingId;
      }

      id = R.id.tv_view_note_added_by;
      TextView tvViewNoteAddedBy = ViewBindings.findChildViewById(rootView, id);
      if (tvViewNoteAddedBy == null) {
        break missingId;
      }

      id = R.id.tv_view_note_content;
      TextView tvViewNoteContent = ViewBindings.findChildViewById(rootView, id);
      if (tvViewNoteContent == null) {
        break missingId;
      }

      id = R.id.tv_view_note_title;
      TextView tvViewNoteTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvViewNoteTitle == null) {
        break missingId;
      }

      // All ten lookups succeeded; the cast needs the layout root to be a LinearLayout, or it
      // throws ClassCastException.
      return new FragmentNotesModalViewBinding((LinearLayout) rootView, btnCloseNote,
          cvViewNotesModal, imgDeleteDialog, imgEditDialog, llAddNoteButtons, llHeader,
          llViewNoteHeader, tvViewNoteAddedBy, tvViewNoteContent, tvViewNoteTitle);
    }
    // Turns the int id of the first missing view into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
