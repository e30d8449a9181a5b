/*
 * Holds typed references to the delete and edit buttons of layout_notes_action_button_list under a
 * LinearLayout root. inflate creates the views and hands the root to bind. bind resolves the
 * delete button first, then the edit one, and returns an instance only when both exist.
 */
package com.meldelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldelia.R;

public final class LayoutNotesActionButtonListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDeleteNoteAction;

  @NonNull
  public final Button btnEditNoteAction;

  private LayoutNotesActionButtonListBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnDeleteNoteAction, @NonNull Button btnEditNoteAction) {
    this.rootView = rootView;
    this.btnDeleteNoteAction = btnDeleteNoteAction;
    this.btnEditNoteAction = btnEditNoteAction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNotesActionButtonListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotesActionButtonListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the layout root itself, which bind expects, while a non-null
    // parent still sets its layout params. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_notes_action_button_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotesActionButtonListBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_delete_note_action;
      Button btnDeleteNoteAction = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteNoteAction == null) {
        break missingId;
      }

      id = R.id.btn_edit_note_action;
      Button btnEditNoteAction = ViewBindings.findChildViewById(rootView, id);
      if (btnEditNoteAction == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new LayoutNotesActionButtonListBinding((LinearLayout) rootView, btnDeleteNoteAction,
          btnEditNoteAction);
    }
    // Reached only through a break. id still holds the value whose lookup returned null, so the
    // message names that one view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
