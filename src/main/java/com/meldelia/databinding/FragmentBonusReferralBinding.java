/*
 * Wraps the inflated bonus-referral layout, whose root is a LinearLayout, and holds typed
 * references to five required child views. One of those children is an included layout, so it is
 * kept as a nested EmptyViewBinding. Both inflate overloads build the view tree and pass it to
 * bind. bind looks up each child by id in a fixed order and calls the private constructor only
 * when all are found, so no public field is ever null. If a child is missing, bind throws, naming
 * the first id it could not find.
 */
package com.meldelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldelia.R;

public final class FragmentBonusReferralBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the nested binding built from the included view rather than the raw view, so that view's
   * own children are reached through it.
   */
  @NonNull
  public final EmptyViewBinding ilNoBonusReferralErrorMessage;

  @NonNull
  public final LinearLayout llBottomBonusAmount;

  @NonNull
  public final RecyclerView rvBonusReferralList;

  @NonNull
  public final TextView tvBonusEarnedAmount;

  @NonNull
  public final TextView tvBonusEarnedTitle;

  private FragmentBonusReferralBinding(@NonNull LinearLayout rootView,
      @NonNull EmptyViewBinding ilNoBonusReferralErrorMessage,
      @NonNull LinearLayout llBottomBonusAmount, @NonNull RecyclerView rvBonusReferralList,
      @NonNull TextView tvBonusEarnedAmount, @NonNull TextView tvBonusEarnedTitle) {
    this.rootView = rootView;
    this.ilNoBonusReferralErrorMessage = ilNoBonusReferralErrorMessage;
    this.llBottomBonusAmount = llBottomBonusAmount;
    this.rvBonusReferralList = rvBonusReferralList;
    this.tvBonusEarnedAmount = tvBonusEarnedAmount;
    this.tvBonusEarnedTitle = tvBonusEarnedTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBonusReferralBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBonusReferralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params here; attaching happens below, and
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_bonus_referral, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBonusReferralBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still holding the id just searched. For
    // example, if only the RecyclerView is absent, the first two lookups succeed and the message
    // names the list's id.
    missingId: {
      id = com.getthereferral.solartech.R.id.il_no_bonus_referral_error_message;
      View ilNoBonusReferralErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (ilNoBonusReferralErrorMessage == null) {
        break missingId;
      }
      // Binding the included view here checks its own required children before the remaining
      // lookups run.
      EmptyViewBinding binding_ilNoBonusReferralErrorMessage = EmptyViewBinding.bind(ilNoBonusReferralErrorMessage);

      id = com.getthereferral.solartech.R.id.ll_bottom_bonus_amount;
      LinearLayout llBottomBonusAmount = ViewBindings.findChildViewById(rootView, id);
      if (llBottomBonusAmount == null) {
        break missingId;
      }

      id = com.getthereferral.solartech.R.id.rv_bonus_referral_list;
      RecyclerView rvBonusReferralList = ViewBindings.findChildViewById(rootView, id);
      if (rvBonusReferralList == null) {
        break missingId;
      }

      id = com.getthereferral.solartech.R.id.tv_bonus_earned_amount;
      TextView tvBonusEarnedAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvBonusEarnedAmount == null) {
        break missingId;
      }

      id = com.getthereferral.solartech.R.id.tv_bonus_earned_title;
      TextView tvBonusEarnedTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBonusEarnedTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type fails with
      // ClassCastException.
      return new FragmentBonusReferralBinding((LinearLayout) rootView,
          binding_ilNoBonusReferralErrorMessage, llBottomBonusAmount, rvBonusReferralList,
          tvBonusEarnedAmount, tvBonusEarnedTitle);
    }
    // Converts the int id to its resource name so the error shows a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
