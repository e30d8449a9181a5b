/*
 * Binds the empty-state layout: a RelativeLayout root, also exposed as emptyView, plus two images
 * and an error message text. inflate builds the tree and hands it to bind, which checks the three
 * children in order. It throws a NullPointerException naming the first absent one, so an instance
 * always has every field set.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldelia.R;

/**
 * A view binding for the {@code R.layout.empty_view} layout.
 */
public final class EmptyViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The root layout of this view.
   */
  @NonNull
  public final RelativeLayout emptyView;

  @NonNull
  public final ImageView imgEmptyViewMain;

  @NonNull
  public final ImageView ivShowErrorImage;

  @NonNull
  public final TextView tvErrorMessage;

  /**
   * Private; bind passes the same root as both rootView and emptyView.
   */
  private EmptyViewBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout emptyView,
      @NonNull ImageView imgEmptyViewMain, @NonNull ImageView ivShowErrorImage,
      @NonNull TextView tvErrorMessage) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.imgEmptyViewMain = imgEmptyViewMain;
    this.ivShowErrorImage = ivShowErrorImage;
    this.tvErrorMessage = tvErrorMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value as the inflated root; when attachToParent is true,
    // the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.empty_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast first, so a root that is not a RelativeLayout fails with ClassCastException before
      // any child is checked.
      RelativeLayout emptyView = (RelativeLayout) rootView;

      id = R.id.img_emptyView_main;
      ImageView imgEmptyViewMain = ViewBindings.findChildViewById(rootView, id);
      if (imgEmptyViewMain == null) {
        break missingId;
      }

      // If imgEmptyViewMain were missing, this lookup would never run and the message would name
      // img_emptyView_main instead.
      id = com.getthereferral.solartech.R.id.iv_show_error_image;
      ImageView ivShowErrorImage = ViewBindings.findChildViewById(rootView, id);
      if (ivShowErrorImage == null) {
        break missingId;
      }

      id = com.getthereferral.solartech.R.id.tv_error_message;
      TextView tvErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorMessage == null) {
        break missingId;
      }

      return new EmptyViewBinding((RelativeLayout) rootView, emptyView, imgEmptyViewMain,
          ivShowErrorImage, tvErrorMessage);
    }
    // Resolves the remembered id to its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
