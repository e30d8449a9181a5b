/*
 * Gives typed, non-null access to six child views of layout_custom_profile: two buttons, a
 * ShapeableImageView, an ImageView and two text views, under a ConstraintLayout root. Both inflate
 * overloads build the view tree and then pass its root to bind. bind resolves each child by id in
 * a fixed order and builds the instance only when all six are found, so a caller either gets every
 * view or an exception.
 */
package com.meldelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldelia.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class LayoutCustomProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonEdit;

  @NonNull
  public final Button buttonNo;

  @NonNull
  public final ShapeableImageView circleImageView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView tvTooltipContent;

  @NonNull
  public final TextView tvTooltipName;

  /**
   * Private, so bind is the only way an instance gets built.
   */
  private LayoutCustomProfileBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonEdit,
      @NonNull Button buttonNo, @NonNull ShapeableImageView circleImageView,
      @NonNull ImageView icon, @NonNull TextView tvTooltipContent,
      @NonNull TextView tvTooltipName) {
    this.rootView = rootView;
    this.buttonEdit = buttonEdit;
    this.buttonNo = buttonNo;
    this.circleImageView = circleImageView;
    this.icon = icon;
    this.tvTooltipContent = tvTooltipContent;
    this.tvTooltipName = tvTooltipName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent, which bind
    // needs, while a non-null parent still supplies layout params. Since addView is then called on
    // parent, parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_custom_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomProfileBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Example: if button_no and icon were both absent, the block stops at button_no and only that
    // name reaches the message.
    missingId: {
      id = R.id.button_edit;
      Button buttonEdit = ViewBindings.findChildViewById(rootView, id);
      if (buttonEdit == null) {
        break missingId;
      }

      id = R.id.button_no;
      Button buttonNo = ViewBindings.findChildViewById(rootView, id);
      if (buttonNo == null) {
        break missingId;
      }

      id = R.id.circleImageView;
      ShapeableImageView circleImageView = ViewBindings.findChildViewById(rootView, id);
      if (circleImageView == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tv_tooltip_content;
      TextView tvTooltipContent = ViewBindings.findChildViewById(rootView, id);
      if (tvTooltipContent == null) {
        break missingId;
      }

      id = R.id.tv_tooltip_name;
      TextView tvTooltipName = ViewBindings.findChildViewById(rootView, id);
      if (tvTooltipName == null) {
        break missingId;
      }

      // The cast requires rootView to be a ConstraintLayout; any other view type throws
      // ClassCastException here, even after all six lookups passed.
      return new LayoutCustomProfileBinding((ConstraintLayout) rootView, buttonEdit, buttonNo,
          circleImageView, icon, tvTooltipContent, tvTooltipName);
    }
    // getResourceName maps the int id back to its package:type/entry name for the message. An id
    // with no name in these resources makes it throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
