/*
 * Binds the dialog layout, which holds an image, a progress bar and a message text under a
 * ConstraintLayout root. inflate creates the tree, and bind fills the fields, reusing the root for
 * clDialogContainer and looking up the other three by id. If any of them is absent, bind throws a
 * NullPointerException naming that id rather than returning a binding.
 */
package com.meldelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldelia.R;

/**
 * A view binding for the {@code R.layout.dialog_layout} layout.
 */
public final class DialogLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The root layout of the dialog.
   */
  @NonNull
  public final ConstraintLayout clDialogContainer;

  @NonNull
  public final ImageView img;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvDialogMessage;

  /**
   * Receives the same root object for rootView and clDialogContainer; only bind constructs
   * instances.
   */
  private DialogLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clDialogContainer, @NonNull ImageView img,
      @NonNull ProgressBar progressBar, @NonNull TextView tvDialogMessage) {
    this.rootView = rootView;
    this.clDialogContainer = clDialogContainer;
    this.img = img;
    this.progressBar = progressBar;
    this.tvDialogMessage = tvDialogMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout root that bind expects.
    View root = inflater.inflate(R.layout.dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast happens before any lookup, so a root of another type fails with
      // ClassCastException even when all children exist.
      ConstraintLayout clDialogContainer = (ConstraintLayout) rootView;

      id = com.getthereferral.solartech.R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      // Checked second. If both img and progressBar were missing, the error still names only img,
      // because the first break wins.
      id = com.getthereferral.solartech.R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = com.getthereferral.solartech.R.id.tv_dialogMessage;
      TextView tvDialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogMessage == null) {
        break missingId;
      }

      return new DialogLayoutBinding((ConstraintLayout) rootView, clDialogContainer, img,
          progressBar, tvDialogMessage);
    }
    // Uses the id left from the failed lookup. getResourceName gives the full name, for example
    // one ending in id/tv_dialogMessage when the message text is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
