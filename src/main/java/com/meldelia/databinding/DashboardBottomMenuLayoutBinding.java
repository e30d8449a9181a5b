/*
 * Binds the dashboard bottom menu layout, whose ConstraintLayout root also fills
 * clDialogContainer. inflate builds the tree, and bind walks eight child ids in a fixed order,
 * storing each found view. The first missing id ends the walk with a NullPointerException that
 * names it. Each result is assigned to a local of its field's declared type, such as
 * RelativeLayout for leftView and ConstraintLayout for ivDashboardAddReferral, so a view of
 * another class at that id fails with ClassCastException.
 */
package com.meldelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldelia.R;

/**
 * A view binding for the {@code R.layout.dashboard_bottom_menu_layout} layout.
 */
public final class DashboardBottomMenuLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBottom;

  /**
   * The root layout of this view.
   */
  @NonNull
  public final ConstraintLayout clDialogContainer;

  @NonNull
  public final ConstraintLayout ivDashboardAddReferral;

  @NonNull
  public final ImageView ivDashboardContactus;

  @NonNull
  public final ImageView ivDashboardMyAppCode;

  @NonNull
  public final RelativeLayout leftView;

  @NonNull
  public final ConstraintLayout rightView;

  @NonNull
  public final TextView tvDashboardAddReferral;

  @NonNull
  public final TextView tvDashboardLogout;

  @NonNull
  public final TextView tvDashboardMessage;

  /**
   * Private: instances come only from bind, which passes the root twice, as rootView and as
   * clDialogContainer.
   */
  private DashboardBottomMenuLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBottom, @NonNull ConstraintLayout clDialogContainer,
      @NonNull ConstraintLayout ivDashboardAddReferral, @NonNull ImageView ivDashboardContactus,
      @NonNull ImageView ivDashboardMyAppCode, @NonNull RelativeLayout leftView,
      @NonNull ConstraintLayout rightView, @NonNull TextView tvDashboardAddReferral,
      @NonNull TextView tvDashboardLogout, @NonNull TextView tvDashboardMessage) {
    this.rootView = rootView;
    this.clBottom = clBottom;
    this.clDialogContainer = clDialogContainer;
    this.ivDashboardAddReferral = ivDashboardAddReferral;
    this.ivDashboardContactus = ivDashboardContactus;
    this.ivDashboardMyAppCode = ivDashboardMyAppCode;
    this.leftView = leftView;
    this.rightView = rightView;
    this.tvDashboardAddReferral = tvDashboardAddReferral;
    this.tvDashboardLogout = tvDashboardLogout;
    this.tvDashboardMessage = tvDashboardMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardBottomMenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent; the root is created without layout params from a parent and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashboardBottomMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the inflated root, which bind needs, rather than
    // the parent.
    View root = inflater.inflate(R.layout.dashboard_bottom_menu_layout, parent, false);
    if (attachToParent) {
      // Attaches by hand after inflating; attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardBottomMenuLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The label lets any failed lookup jump straight to the error path with id still set to the
    // view that was missing.
    missingId: {
      id = R.id.cl_bottom;
      ConstraintLayout clBottom = ViewBindings.findChildViewById(rootView, id);
      if (clBottom == null) {
        break missingId;
      }

      // Taken from the root without a lookup, so it cannot trigger the break. Because it comes
      // after the clBottom lookup, a missing clBottom is reported before any ClassCastException
      // for a root that is not a ConstraintLayout.
      ConstraintLayout clDialogContainer = (ConstraintLayout) rootView;

      id = R.id.iv_dashboard_add_referral;
      ConstraintLayout ivDashboardAddReferral = ViewBindings.findChildViewById(rootView, id);
      if (ivDashboardAddReferral == null) {
        break missingId;
      }

      id = R.id.iv_dashboard_contactus;
      ImageView ivDashboardContactus = ViewBindings.findChildViewById(rootView, id);
      if (ivDashboardContactus == null) {
        break missingId;
      }

      id = R.id.iv_dashboard_my_app_code;
      ImageView ivDashboardMyAppCode = ViewBindings.findChildViewById(rootView, id);
      if (ivDashboardMyAppCode == null) {
        break missingId;
      }

      id = R.id.left_view;
      RelativeLayout leftView = ViewBindings.findChildViewById(rootView, id);
      if (leftView == null) {
        break missingId;
      }

      id = R.id.right_view;
      ConstraintLayout rightView = ViewBindings.findChildViewById(rootView, id);
      if (rightView == null) {
        break missingId;
      }

      id = R.id.tv_dashboard_add_referral;
      TextView tvDashboardAddReferral = ViewBindings.findChildViewById(rootView, id);
      if (tvDashboardAddReferral == null) {
        break missingId;
      }

      id = R.id.tv_dashboard_logout;
      TextView tvDashboardLogout = ViewBindings.findChildViewById(rootView, id);
      if (tvDashboardLogout == null) {
        break missingId;
      }

      id = R.id.tv_dashboard_message;
      TextView tvDashboardMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvDashboardMessage == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null.
      return new DashboardBottomMenuLayoutBinding((ConstraintLayout) rootView, clBottom,
          clDialogContainer, ivDashboardAddReferral, ivDashboardContactus, ivDashboardMyAppCode,
          leftView, rightView, tvDashboardAddReferral, tvDashboardLogout, tvDashboardMessage);
    }
    // Turns the saved id into its full resource name; for example, a missing logout text gives a
    // message ending in id/tv_dashboard_logout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
