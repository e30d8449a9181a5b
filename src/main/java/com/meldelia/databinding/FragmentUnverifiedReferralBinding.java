/*
 * Binds a referral-list layout: a search row with an EditText and icon, a RecyclerView, an
 * earned-amount title and value, a bottom row, and an included empty-state view. Both inflate
 * overloads feed bind, which looks up each child by ID, stopping at the first one that is missing
 * and throwing with its name. The empty-state child is stored as an EmptyViewBinding, not a plain
 * View, so callers reach its contents through that nested binding. One field,
 * llUnverifiedReferral, is the root itself rather than a looked-up child.
 */
package com.meldelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldelia.R;

public final class FragmentUnverifiedReferralBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edReferralsListSearch;

  /**
   * Typed as EmptyViewBinding, not View: the included layout's views are reached through this
   * nested binding, and its getRoot() gives the included root.
   */
  @NonNull
  public final EmptyViewBinding ilNoReferralErrorMessage;

  @NonNull
  public final ImageView ivReferralListSearchIcon;

  @NonNull
  public final LinearLayout llBottomVerifiedSoldAmount;

  /**
   * Holds the same object as rootView, so llUnverifiedReferral and getRoot() return the same
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout llUnverifiedReferral;

  @NonNull
  public final RelativeLayout rlTopSearchLayoutReferralList;

  @NonNull
  public final RecyclerView rvUnverifiedReferralList;

  @NonNull
  public final TextView tvUnverifiedEarnedAmount;

  @NonNull
  public final TextView tvUnverifiedEarnedTitle;

  /**
   * Parameter order must match bind's constructor call; llBottomVerifiedSoldAmount and
   * llUnverifiedReferral are both LinearLayouts, and the two TextViews sit side by side, so a swap
   * would compile unnoticed.
   */
  private FragmentUnverifiedReferralBinding(@NonNull LinearLayout rootView,
      @NonNull EditText edReferralsListSearch, @NonNull EmptyViewBinding ilNoReferralErrorMessage,
      @NonNull ImageView ivReferralListSearchIcon,
      @NonNull LinearLayout llBottomVerifiedSoldAmount, @NonNull LinearLayout llUnverifiedReferral,
      @NonNull RelativeLayout rlTopSearchLayoutReferralList,
      @NonNull RecyclerView rvUnverifiedReferralList, @NonNull TextView tvUnverifiedEarnedAmount,
      @NonNull TextView tvUnverifiedEarnedTitle) {
    this.rootView = rootView;
    this.edReferralsListSearch = edReferralsListSearch;
    this.ilNoReferralErrorMessage = ilNoReferralErrorMessage;
    this.ivReferralListSearchIcon = ivReferralListSearchIcon;
    this.llBottomVerifiedSoldAmount = llBottomVerifiedSoldAmount;
    this.llUnverifiedReferral = llUnverifiedReferral;
    this.rlTopSearchLayoutReferralList = rlTopSearchLayoutReferralList;
    this.rvUnverifiedReferralList = rvUnverifiedReferralList;
    this.tvUnverifiedEarnedAmount = tvUnverifiedEarnedAmount;
    this.tvUnverifiedEarnedTitle = tvUnverifiedEarnedTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUnverifiedReferralBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUnverifiedReferralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only provides layout params during inflation; attaching is done by
    // addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_unverified_referral, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUnverifiedReferralBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the missing view's ID for the error message.
    int id;
    missingId: {
      // IDs here are read from com.getthereferral.solartech.R, while inflate takes its layout from
      // the imported R class.
      EditText edReferralsListSearch = ViewBindings.findChildViewById(rootView, com.getthereferral.solartech.R.id.ed_referrals_list_search);
      if (edReferralsListSearch == null) {
        id = com.getthereferral.solartech.R.id.ed_referrals_list_search;
        break missingId;
      }
      // Found as a plain View first so that the null check and the error message work the same way
      // as for the other children before it is wrapped.
      View ilNoReferralErrorMessage = ViewBindings.findChildViewById(rootView, com.getthereferral.solartech.R.id.il_no_referral_error_message);
      if (ilNoReferralErrorMessage == null) {
        id = com.getthereferral.solartech.R.id.il_no_referral_error_message;
        break missingId;
      }
      // Wrapping happens right after the null check and before the remaining lookups, so the
      // nested bind runs even if a later lookup then fails.
      EmptyViewBinding binding_ilNoReferralErrorMessage = EmptyViewBinding.bind(ilNoReferralErrorMessage);
      ImageView ivReferralListSearchIcon = ViewBindings.findChildViewById(rootView, com.getthereferral.solartech.R.id.iv_referral_list_search_icon);
      if (ivReferralListSearchIcon == null) {
        id = com.getthereferral.solartech.R.id.iv_referral_list_search_icon;
        break missingId;
      }
      LinearLayout llBottomVerifiedSoldAmount = ViewBindings.findChildViewById(rootView, com.getthereferral.solartech.R.id.ll_bottom_verified_sold_amount);
      if (llBottomVerifiedSoldAmount == null) {
        id = com.getthereferral.solartech.R.id.ll_bottom_verified_sold_amount;
        break missingId;
      }
      // No lookup or null check: this field is the root cast to LinearLayout, so it can never be
      // the reported missing view.
      LinearLayout llUnverifiedReferral = (LinearLayout) rootView;
      RelativeLayout rlTopSearchLayoutReferralList = ViewBindings.findChildViewById(rootView, com.getthereferral.solartech.R.id.rl_top_search_layout_referral_list);
      if (rlTopSearchLayoutReferralList == null) {
        id = com.getthereferral.solartech.R.id.rl_top_search_layout_referral_list;
        break missingId;
      }
      RecyclerView rvUnverifiedReferralList = ViewBindings.findChildViewById(rootView, com.getthereferral.solartech.R.id.rv_unverified_referral_list);
      if (rvUnverifiedReferralList == null) {
        id = com.getthereferral.solartech.R.id.rv_unverified_referral_list;
        break missingId;
      }
      TextView tvUnverifiedEarnedAmount = ViewBindings.findChildViewById(rootView, com.getthereferral.solartech.R.id.tv_unverified_earned_amount);
      if (tvUnverifiedEarnedAmount == null) {
        id = com.getthereferral.solartech.R.id.tv_unverified_earned_amount;
        break missingId;
      }
      TextView tvUnverifiedEarnedTitle = ViewBindings.findChildViewById(rootView, com.getthereferral.solartech.R.id.tv_unverified_earned_title);
      if (tvUnverifiedEarnedTitle == null) {
        id = com.getthereferral.solartech.R.id.tv_unverified_earned_title;
        break missingId;
      }
      // Reached only when all eight lookups succeeded; the root is cast to LinearLayout here a
      // second time, giving rootView the same object as llUnverifiedReferral.
      return new FragmentUnverifiedReferralBinding((LinearLayout) rootView, edReferralsListSearch,
          binding_ilNoReferralErrorMessage, ivReferralListSearchIcon, llBottomVerifiedSoldAmount,
          llUnverifiedReferral, rlTopSearchLayoutReferralList, rvUnverifiedReferralList,
          tvUnverifiedEarnedAmount, tvUnverifiedEarnedTitle);
    }
    // The stored ID is turned into its resource name, so the message names the first missing view;
    // with both the search EditText and the RecyclerView absent, only ed_referrals_list_search
    // would appear.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
