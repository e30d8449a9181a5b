/*
 * Binds eight child views of layout_old_meldelia_dashboard to fields of one object: two
 * ConstraintLayout groups, two images and four text views. The inflate overloads create the layout
 * and hand its root to bind. bind resolves the children in a fixed order and throws on the first
 * it cannot find. Its id constants come from two different R classes, so the layout's view ids are
 * tied to both of them.
 */
package com.meldelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldelia.R;

/**
 * Typed references to the earned and paid reward views of layout_old_meldelia_dashboard, rooted
 * at a ConstraintLayout. All eight fields are non-null once bind returns.
 */
public final class LayoutOldMeldeliaDashboardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clOldDashboardEarnedAmount;

  @NonNull
  public final ConstraintLayout clOldDashboardPaidAmount;

  @NonNull
  public final ImageView ivNewGreatSkyBanner;

  @NonNull
  public final ImageView ivOldDashboardBanner;

  @NonNull
  public final TextView tvRewardEarnedAmount;

  @NonNull
  public final TextView tvRewardEarnedMessage;

  @NonNull
  public final TextView tvRewardPaidAmount;

  @NonNull
  public final TextView tvRewardPaidMessage;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private LayoutOldMeldeliaDashboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clOldDashboardEarnedAmount,
      @NonNull ConstraintLayout clOldDashboardPaidAmount,
      @NonNull ImageView ivNewGreatSkyBanner, @NonNull ImageView ivOldDashboardBanner,
      @NonNull TextView tvRewardEarnedAmount, @NonNull TextView tvRewardEarnedMessage,
      @NonNull TextView tvRewardPaidAmount, @NonNull TextView tvRewardPaidMessage) {
    this.rootView = rootView;
    this.clOldDashboardEarnedAmount = clOldDashboardEarnedAmount;
    this.clOldDashboardPaidAmount = clOldDashboardPaidAmount;
    this.ivNewGreatSkyBanner = ivNewGreatSkyBanner;
    this.ivOldDashboardBanner = ivOldDashboardBanner;
    this.tvRewardEarnedAmount = tvRewardEarnedAmount;
    this.tvRewardEarnedMessage = tvRewardEarnedMessage;
    this.tvRewardPaidAmount = tvRewardPaidAmount;
    this.tvRewardPaidMessage = tvRewardPaidMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOldMeldeliaDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOldMeldeliaDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the layout's own root, which bind casts to ConstraintLayout,
    // while a non-null parent still supplies layout params. parent must be non-null if
    // attachToParent is true, since addView is then called on it.
    View root = inflater.inflate(R.layout.layout_old_meldelia_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOldMeldeliaDashboardBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The first three ids are taken from com.getthereferral.solartech.R and the rest from
      // com.meldelia.R. Lookup matches only the int value, so each view in the layout must carry
      // the value from the class used on its line.
      id = com.getthereferral.solartech.R.id.cl_old_dashboard_earned_amount;
      // If this lookup fails, id still holds cl_old_dashboard_earned_amount at the break, and the
      // exception reports that id even when later views are also absent.
      ConstraintLayout clOldDashboardEarnedAmount = ViewBindings.findChildViewById(rootView, id);
      if (clOldDashboardEarnedAmount == null) {
        break missingId;
      }

      id = com.getthereferral.solartech.R.id.cl_old_dashboard_paid_amount;
      ConstraintLayout clOldDashboardPaidAmount = ViewBindings.findChildViewById(rootView, id);
      if (clOldDashboardPaidAmount == null) {
        break missingId;
      }

      id = com.getthereferral.solartech.R.id.iv_new_great_sky_banner;
      ImageView ivNewGreatSkyBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivNewGreatSkyBanner == null) {
        break missingId;
      }

      // From here on, the ids come from com.meldelia.R, the same class that supplies the layout id
      // used in inflate.
      id = R.id.iv_old_dashboard_banner;
      ImageView ivOldDashboardBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivOldDashboardBanner == null) {
        break missingId;
      }

      id = R.id.tv_reward_earned_amount;
      TextView tvRewardEarnedAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvRewardEarnedAmount == null) {
        break missingId;
      }

      id = R.id.tv_reward_earned_message;
      TextView tvRewardEarnedMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvRewardEarnedMessage == null) {
        break missingId;
      }

      id = R.id.tv_reward_paid_amount;
      TextView tvRewardPaidAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvRewardPaidAmount == null) {
        break missingId;
      }

      id = R.id.tv_reward_paid_message;
      TextView tvRewardPaidMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvRewardPaidMessage == null) {
        break missingId;
      }

      // The cast requires the bound view to be a ConstraintLayout. A root of another type throws
      // ClassCastException even when all eight children were found.
      return new LayoutOldMeldeliaDashboardBinding((ConstraintLayout) rootView,
          clOldDashboardEarnedAmount, clOldDashboardPaidAmount, ivNewGreatSkyBanner,
          ivOldDashboardBanner, tvRewardEarnedAmount, tvRewardEarnedMessage, tvRewardPaidAmount,
          tvRewardPaidMessage);
    }
    // The int id is mapped back to its resource name for the message. getResourceName throws
    // Resources.NotFoundException if these resources hold no name for it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
