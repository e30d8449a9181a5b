/*
 * Wraps a modal layout made of a header row, a card, a close image, a title, two text paragraphs
 * and a dismiss button, under a LinearLayout root. Either inflate overload builds the view tree
 * and passes it to bind. bind finds all seven children by ID and builds the binding only if none
 * is missing; otherwise it throws with the name of the first missing ID.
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

public final class FragmentTrialModalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnTrialDismiss;

  @NonNull
  public final CardView cvTrialPeriod;

  @NonNull
  public final ImageView ivBannerTrialCloseModal;

  @NonNull
  public final LinearLayout llHeaderTrialPeriod;

  @NonNull
  public final TextView tvTrialTextP1;

  @NonNull
  public final TextView tvTrialTextP2;

  @NonNull
  public final TextView tvTrialTitle;

  /**
   * Positional parameters with three TextViews in a row mean that swapping tvTrialTextP1,
   * tvTrialTextP2 or tvTrialTitle in bind's call would compile and silently mislabel the views.
   */
  private FragmentTrialModalBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnTrialDismiss, @NonNull CardView cvTrialPeriod,
      @NonNull ImageView ivBannerTrialCloseModal, @NonNull LinearLayout llHeaderTrialPeriod,
      @NonNull TextView tvTrialTextP1, @NonNull TextView tvTrialTextP2,
      @NonNull TextView tvTrialTitle) {
    this.rootView = rootView;
    this.btnTrialDismiss = btnTrialDismiss;
    this.cvTrialPeriod = cvTrialPeriod;
    this.ivBannerTrialCloseModal = ivBannerTrialCloseModal;
    this.llHeaderTrialPeriod = llHeaderTrialPeriod;
    this.tvTrialTextP1 = tvTrialTextP1;
    this.tvTrialTextP2 = tvTrialTextP2;
    this.tvTrialTitle = tvTrialTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTrialModalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrialModalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given, so the parent only supplies layout
    // params; attaching is done separately below and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_trial_modal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTrialModalBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the missing view's ID for the error message.
    int id;
    missingId: {
      // Checks happen in the order shown and stop at the first miss, so with both cv_trial_period
      // and tv_trial_title absent only cv_trial_period is reported.
      Button btnTrialDismiss = ViewBindings.findChildViewById(rootView, R.id.btn_trial_dismiss);
      if (btnTrialDismiss == null) {
        id = R.id.btn_trial_dismiss;
        break missingId;
      }
      CardView cvTrialPeriod = ViewBindings.findChildViewById(rootView, R.id.cv_trial_period);
      if (cvTrialPeriod == null) {
        id = R.id.cv_trial_period;
        break missingId;
      }
      ImageView ivBannerTrialCloseModal = ViewBindings.findChildViewById(rootView, R.id.iv_banner_trial_close_modal);
      if (ivBannerTrialCloseModal == null) {
        id = R.id.iv_banner_trial_close_modal;
        break missingId;
      }
      // The header row is looked up among the root's descendants like the other children, not
      // taken from the root, even though it is also a LinearLayout.
      LinearLayout llHeaderTrialPeriod = ViewBindings.findChildViewById(rootView, R.id.ll_header_trial_period);
      if (llHeaderTrialPeriod == null) {
        id = R.id.ll_header_trial_period;
        break missingId;
      }
      TextView tvTrialTextP1 = ViewBindings.findChildViewById(rootView, R.id.tv_trial_text_p1);
      if (tvTrialTextP1 == null) {
        id = R.id.tv_trial_text_p1;
        break missingId;
      }
      TextView tvTrialTextP2 = ViewBindings.findChildViewById(rootView, R.id.tv_trial_text_p2);
      if (tvTrialTextP2 == null) {
        id = R.id.tv_trial_text_p2;
        break missingId;
      }
      TextView tvTrialTitle = ViewBindings.findChildViewById(rootView, R.id.tv_trial_title);
      if (tvTrialTitle == null) {
        id = R.id.tv_trial_title;
        break missingId;
      }
      // Reached only after all seven lookups succeeded; the root is cast to LinearLayout, so a
      // layout with another root type fails here with ClassCastException.
      return new FragmentTrialModalBinding((LinearLayout) rootView, btnTrialDismiss, cvTrialPeriod,
          ivBannerTrialCloseModal, llHeaderTrialPeriod, tvTrialTextP1, tvTrialTextP2, tvTrialTitle);
    }
    // The numeric ID is turned back into its resource name so the message shows which view is
    // missing rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
