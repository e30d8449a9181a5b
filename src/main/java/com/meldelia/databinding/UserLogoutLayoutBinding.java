/*
 * Binds user_logout_layout, a ConstraintLayout dialog with an inner container, a message TextView
 * and yes and no TextViews, into typed fields. The two inflate overloads create the view tree and
 * pass its root to bind. bind looks up the four children in a fixed order and throws on the first
 * one that is absent, so a returned binding always has every field set.
 */
package com.meldelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldelia.R;

public final class UserLogoutLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clDialogContainer;

  @NonNull
  public final ConstraintLayout clDialogVe;

  @NonNull
  public final TextView tvLogoutMessage;

  @NonNull
  public final TextView tvUserLogoutNo;

  @NonNull
  public final TextView tvUserLogoutYes;

  private UserLogoutLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clDialogContainer, @NonNull ConstraintLayout clDialogVe,
      @NonNull TextView tvLogoutMessage, @NonNull TextView tvUserLogoutNo,
      @NonNull TextView tvUserLogoutYes) {
    this.rootView = rootView;
    this.clDialogContainer = clDialogContainer;
    this.clDialogVe = clDialogVe;
    this.tvLogoutMessage = tvLogoutMessage;
    this.tvUserLogoutNo = tvUserLogoutNo;
    this.tvUserLogoutYes = tvUserLogoutYes;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserLogoutLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserLogoutLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so the root view is what gets bound. Attaching happens
    // on the next line and needs a non-null parent.
    View root = inflater.inflate(R.layout.user_logout_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserLogoutLayoutBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    missingId: {
      // The root doubles as clDialogContainer, so the container field and getRoot() refer to the
      // same view.
      ConstraintLayout clDialogContainer = (ConstraintLayout) rootView;

      // id is reassigned before each lookup so that, when a break leaves the block, it still holds
      // the id that failed.
      id = R.id.cl_dialog_ve;
      ConstraintLayout clDialogVe = ViewBindings.findChildViewById(rootView, id);
      if (clDialogVe == null) {
        break missingId;
      }

      id = com.getthereferral.solartech.R.id.tv_logout_message;
      TextView tvLogoutMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvLogoutMessage == null) {
        break missingId;
      }

      id = com.getthereferral.solartech.R.id.tv_user_logout_no;
      TextView tvUserLogoutNo = ViewBindings.findChildViewById(rootView, id);
      if (tvUserLogoutNo == null) {
        break missingId;
      }

      id = com.getthereferral.solartech.R.id.tv_user_logout_yes;
      TextView tvUserLogoutYes = ViewBindings.findChildViewById(rootView, id);
      if (tvUserLogoutYes == null) {
        break missingId;
      }

      return new UserLogoutLayoutBinding((ConstraintLayout) rootView, clDialogContainer,
          clDialogVe, tvLogoutMessage, tvUserLogoutNo, tvUserLogoutYes);
    }
    // getResourceName turns the numeric id into its full resource name, so the exception message
    // shows a readable name such as package:id/name rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
