/*
 * Collects the views of layout_product_items into 29 public fields plus a private root: ten
 * LinearLayouts, thirteen TextViews, two ImageViews, two HorizontalScrollViews, one RelativeLayout
 * and the FrameLayout root. Both inflate overloads inflate the layout and end in bind. bind looks
 * up 28 children by id in declaration order and stops at the first one that is absent. The root
 * itself fills two fields, rootView and linChooseFranchisee, so the same FrameLayout is reachable
 * both through getRoot and through that public field.
 */
package com.meldelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldelia.R;

public final class LayoutProductItemsBinding implements ViewBinding {
  /**
   * The same object as linChooseFranchisee; bind assigns the one root view to both.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout amountDetails;

  @NonNull
  public final ImageView checkmark;

  @NonNull
  public final HorizontalScrollView hsvSoldView;

  @NonNull
  public final HorizontalScrollView hsvVerifiedView;

  @NonNull
  public final ImageView imgProduct;

  /**
   * Holds the root FrameLayout itself, the same view getRoot returns, rather than a child found by
   * id.
   */
  @NonNull
  public final FrameLayout linChooseFranchisee;

  @NonNull
  public final LinearLayout llBonusHideShow;

  @NonNull
  public final LinearLayout llDescriptionDetails;

  @NonNull
  public final LinearLayout llRewardShow;

  @NonNull
  public final LinearLayout llShowSoldChild;

  @NonNull
  public final LinearLayout llShowSoldTier;

  @NonNull
  public final LinearLayout llShowVerifiedChild;

  @NonNull
  public final LinearLayout llShowVerifiedTier;

  @NonNull
  public final LinearLayout llSoldReferralHideShow;

  @NonNull
  public final LinearLayout llVerifiedReferralShowHide;

  @NonNull
  public final RelativeLayout relMain;

  @NonNull
  public final TextView tvBonusAmount;

  @NonNull
  public final TextView tvBonusReferralName;

  @NonNull
  public final TextView tvProductDescription;

  @NonNull
  public final TextView tvProductName;

  @NonNull
  public final TextView tvProductSoldName;

  @NonNull
  public final TextView tvProductSoldQuote;

  @NonNull
  public final TextView tvProductVerifiedName;

  @NonNull
  public final TextView tvProductVerifiedQuote;

  @NonNull
  public final TextView tvReadMore;

  @NonNull
  public final TextView tvRefAmt;

  @NonNull
  public final TextView tvSoldAmount;

  @NonNull
  public final TextView tvSoldReferralName;

  @NonNull
  public final TextView tvVerifiedReferralName;

  /**
   * The argument order must match the order in which bind passes the views. Many parameters share
   * the TextView or LinearLayout type, so swapping two of them would still compile yet put views
   * in the wrong fields.
   */
  private LayoutProductItemsBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout amountDetails, @NonNull ImageView checkmark,
      @NonNull HorizontalScrollView hsvSoldView, @NonNull HorizontalScrollView hsvVerifiedView,
      @NonNull ImageView imgProduct, @NonNull FrameLayout linChooseFranchisee,
      @NonNull LinearLayout llBonusHideShow, @NonNull LinearLayout llDescriptionDetails,
      @NonNull LinearLayout llRewardShow, @NonNull LinearLayout llShowSoldChild,
      @NonNull LinearLayout llShowSoldTier, @NonNull LinearLayout llShowVerifiedChild,
      @NonNull LinearLayout llShowVerifiedTier, @NonNull LinearLayout llSoldReferralHideShow,
      @NonNull LinearLayout llVerifiedReferralShowHide, @NonNull RelativeLayout relMain,
      @NonNull TextView tvBonusAmount, @NonNull TextView tvBonusReferralName,
      @NonNull TextView tvProductDescription, @NonNull TextView tvProductName,
      @NonNull TextView tvProductSoldName, @NonNull TextView tvProductSoldQuote,
      @NonNull TextView tvProductVerifiedName, @NonNull TextView tvProductVerifiedQuote,
      @NonNull TextView tvReadMore, @NonNull TextView tvRefAmt, @NonNull TextView tvSoldAmount,
      @NonNull TextView tvSoldReferralName, @NonNull TextView tvVerifiedReferralName) {
    this.rootView = rootView;
    this.amountDetails = amountDetails;
    this.checkmark = checkmark;
    this.hsvSoldView = hsvSoldView;
    this.hsvVerifiedView = hsvVerifiedView;
    this.imgProduct = imgProduct;
    this.linChooseFranchisee = linChooseFranchisee;
    this.llBonusHideShow = llBonusHideShow;
    this.llDescriptionDetails = llDescriptionDetails;
    this.llRewardShow = llRewardShow;
    this.llShowSoldChild = llShowSoldChild;
    this.llShowSoldTier = llShowSoldTier;
    this.llShowVerifiedChild = llShowVerifiedChild;
    this.llShowVerifiedTier = llShowVerifiedTier;
    this.llSoldReferralHideShow = llSoldReferralHideShow;
    this.llVerifiedReferralShowHide = llVerifiedReferralShowHide;
    this.relMain = relMain;
    this.tvBonusAmount = tvBonusAmount;
    this.tvBonusReferralName = tvBonusReferralName;
    this.tvProductDescription = tvProductDescription;
    this.tvProductName = tvProductName;
    this.tvProductSoldName = tvProductSoldName;
    this.tvProductSoldQuote = tvProductSoldQuote;
    this.tvProductVerifiedName = tvProductVerifiedName;
    this.tvProductVerifiedQuote = tvProductVerifiedQuote;
    this.tvReadMore = tvReadMore;
    this.tvRefAmt = tvRefAmt;
    this.tvSoldAmount = tvSoldAmount;
    this.tvSoldReferralName = tvSoldReferralName;
    this.tvVerifiedReferralName = tvVerifiedReferralName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's own layout_ attributes get no container to apply to until the
   * caller adds the view somewhere.
   */
  @NonNull
  public static LayoutProductItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutProductItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout root rather than the parent, which bind casts to
    // FrameLayout, while a non-null parent still supplies layout params. parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_product_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutProductItemsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The labelled block gives all 28 lookups a single throw site: any break skips the return and
    // lands on the code after the block.
    missingId: {
      // amount_details and the two scroll view ids come from com.meldelia.R, and every other
      // child id comes from com.getthereferral.solartech.R. Lookup matches only the int value, so
      // each view must carry the value from the class named on its line.
      id = R.id.amount_details;
      // amount_details is resolved first, so a layout lacking it fails here before any of the
      // other 27 lookups run.
      LinearLayout amountDetails = ViewBindings.findChildViewById(rootView, id);
      if (amountDetails == null) {
        break missingId;
      }

      id = com.getthereferral.solartech.R.id.checkmark;
      ImageView checkmark = ViewBindings.findChildViewById(rootView, id);
      if (checkmark == null) {
        break missingId;
      }

      id = R.id.hsv_sold_view;
      HorizontalScrollView hsvSoldView = ViewBindings.findChildViewById(rootView, id);
      if (hsvSoldView == null) {
        break missingId;
      }

      id = R.id.hsv_verified_view;
      HorizontalScrollView hsvVerifiedView = ViewBindings.findChildViewById(rootView, id);
      if (hsvVerifiedView == null) {
        break missingId;
      }

      id = com.getthereferral.solartech.R.id.img_product;
      ImageView imgProduct = ViewBindings.findChildViewById(rootView, id);
      if (imgProduct == null) {
        break missingId;
      }

      // The root is used directly instead of being looked up, because findChildViewById searches
      // only the children of rootView and could not return the root itself. This cast has no null
      // check and throws ClassCastException if rootView is not a FrameLayout, before any later
      // lookup runs.
      FrameLayout linChooseFranchisee = (FrameLayout) rootView;

      // Lookups resume after the root assignment. Their order matches the constructor's parameter
      // order, and it also sets which missing view gets reported first.
      id = com.getthereferral.solartech.R.id.ll_bonus_hide_show;
      LinearLayout llBonusHideShow = ViewBindings.findChildViewById(rootView, id);
      if (llBonusHideShow == null) {
        break missingId;
      }

      id = com.getthereferral.solartech.R.id.ll_description_details;
      LinearLayout llDescriptionDetails = ViewBindings.findChildViewById(rootView, id);
      if (llDescriptionDetails == null) {
        break missingId;
      }

      id = com.getthereferral.solartech.R.id.ll_reward_show;
      LinearLayout llRewardShow = ViewBindings.findChildViewById(rootView, id);
      if (llRewardShow == null) {
        break missingId;
      }

      id = com.getthereferral.solartech.R.id.ll_show_sold_child;
      LinearLayout llShowSoldChild = ViewBindings.findChildViewById(rootView, id);
      if (llShowSoldChild == null) {
        break missingId;
      }

      id = com.getthereferral.solartech.R.id.ll_show_sold_tier;
      LinearLayout llShowSoldTier = ViewBindings.findChildViewById(rootView, id);
      if (llShowSoldTier == null) {
        break missingId;
      }

      id = com.getthereferral.solartech.R.id.ll_show_verified_child;
      LinearLayout llShowVerifiedChild = ViewBindings.findChildViewById(rootView, id);
      if (llShowVerifiedChild == null) {
        break missingId;
      }

      id = com.getthereferral.solartech.R.id.ll_show_verified_tier;
      LinearLayout llShowVerifiedTier = ViewBindings.findChildViewById(rootView, id);
      if (llShowVerifiedTier == null) {
        break missingId;
      }

      id = com.getthereferral.solartech.R.id.ll_sold_referral_hide_show;
      LinearLayout llSoldReferralHideShow = ViewBindings.findChildViewById(rootView, id);
      if (llSoldReferralHideShow == null) {
        break missingId;
      }

      id = com.getthereferral.solartech.R.id.ll_verified_referral_show_hide;
      LinearLayout llVerifiedReferralShowHide = ViewBindings.findChildViewById(rootView, id);
      if (llVerifiedReferralShowHide == null) {
        break missingId;
      }

      id = com.getthereferral.solartech.R.id.rel_main;
      // findChildViewById is generic, so a view of another type under rel_main passes the null
      // check and then fails with ClassCastException at this assignment. The same holds for every
      // typed lookup here.
      RelativeLayout relMain = ViewBindings.findChildViewById(rootView, id);
      if (relMain == null) {
        break missingId;
      }

      id = com.getthereferral.solartech.R.id.tv_bonus_amount;
      TextView tvBonusAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvBonusAmount == null) {
        break missingId;
      }

      id = com.getthereferral.solartech.R.id.tv_bonus_referral_name;
      TextView tvBonusReferralName = ViewBindings.findChildViewById(rootView, id);
      if (tvBonusReferralName == null) {
        break missingId;
      }

      id = com.getthereferral.solartech.R.id.tv_product_description;
      TextView tvProductDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvProductDescription == null) {
        break missingId;
      }

      id = com.getthereferral.solartech.R.id.tv_product_name;
      TextView tvProductName = ViewBindings.findChildViewById(rootView, id);
      if (tvProductName == null) {
        break missingId;
      }

      id = com.getthereferral.solartech.R.id.tv_product_sold_name;
      TextView tvProductSoldName = ViewBindings.findChildViewById(rootView, id);
      if (tvProductSoldName == null) {
        break missingId;
      }

      id = com.getthereferral.solartech.R.id.tv_product_sold_quote;
      TextView tvProductSoldQuote = ViewBindings.findChildViewById(rootView, id);
      if (tvProductSoldQuote == null) {
        break missingId;
      }

      id = com.getthereferral.solartech.R.id.tv_product_verified_name;
      TextView tvProductVerifiedName = ViewBindings.findChildViewById(rootView, id);
      if (tvProductVerifiedName == null) {
        break missingId;
      }

      id = com.getthereferral.solartech.R.id.tv_product_verified_quote;
      TextView tvProductVerifiedQuote = ViewBindings.findChildViewById(rootView, id);
      if (tvProductVerifiedQuote == null) {
        break missingId;
      }

      id = com.getthereferral.solartech.R.id.tv_read_more;
      // Example: if tv_read_more were absent, the 20 lookups before it succeed, id holds
      // tv_read_more at the break, and the message names only that view, even if tv_ref_amt were
      // missing too.
      TextView tvReadMore = ViewBindings.findChildViewById(rootView, id);
      if (tvReadMore == null) {
        break missingId;
      }

      id = com.getthereferral.solartech.R.id.tv_ref_amt;
      TextView tvRefAmt = ViewBindings.findChildViewById(rootView, id);
      if (tvRefAmt == null) {
        break missingId;
      }

      id = com.getthereferral.solartech.R.id.tv_sold_amount;
      TextView tvSoldAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvSoldAmount == null) {
        break missingId;
      }

      id = com.getthereferral.solartech.R.id.tv_sold_referral_name;
      TextView tvSoldReferralName = ViewBindings.findChildViewById(rootView, id);
      if (tvSoldReferralName == null) {
        break missingId;
      }

      id = com.getthereferral.solartech.R.id.tv_verified_referral_name;
      TextView tvVerifiedReferralName = ViewBindings.findChildViewById(rootView, id);
      if (tvVerifiedReferralName == null) {
        break missingId;
      }

      // The cast to FrameLayout cannot fail here, because the same cast for linChooseFranchisee
      // already succeeded. The constructor therefore stores that one root in two fields.
      return new LayoutProductItemsBinding((FrameLayout) rootView, amountDetails, checkmark,
          hsvSoldView, hsvVerifiedView, imgProduct, linChooseFranchisee, llBonusHideShow,
          llDescriptionDetails, llRewardShow, llShowSoldChild, llShowSoldTier,
          llShowVerifiedChild, llShowVerifiedTier, llSoldReferralHideShow,
          llVerifiedReferralShowHide, relMain, tvBonusAmount, tvBonusReferralName,
          tvProductDescription, tvProductName, tvProductSoldName, tvProductSoldQuote,
          tvProductVerifiedName, tvProductVerifiedQuote, tvReadMore, tvRefAmt, tvSoldAmount,
          tvSoldReferralName, tvVerifiedReferralName);
    }
    // id holds the value of the last lookup attempted, which is the missing one. getResourceName
    // resolves it through rootView's resources, and an id with no name there makes it throw
    // Resources.NotFoundException in place of this NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
