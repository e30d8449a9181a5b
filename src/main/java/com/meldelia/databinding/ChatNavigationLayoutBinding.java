/*
 * Binds the chat navigation header layout. inflate builds the view tree and hands it to bind,
 * which looks up the icon, the back button, the progress bar and two username texts by id and
 * stores them in final fields. The root must be a ConstraintLayout, and the same object also fills
 * clChatNavigationMain. If any of the five children is missing, bind throws instead of returning a
 * partial binding, so every public field is non-null once an instance exists.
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
 * A view binding for the {@code R.layout.chat_navigation_layout} layout.
 */
public final class ChatNavigationLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The main layout
   */
  @NonNull
  public final ConstraintLayout clChatNavigationMain;

  @NonNull
  public final ImageView ivAppIcon;

  @NonNull
  public final ImageView ivBackPress;

  @NonNull
  public final ProgressBar pbChatRoomIconProgressBar;

  @NonNull
  public final TextView tvChatRoomTypingUsername;

  @NonNull
  public final TextView tvChatRoomUsername;

  /**
   * Only bind calls this, after every lookup has succeeded; rootView and clChatNavigationMain
   * receive the same object.
   */
  private ChatNavigationLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clChatNavigationMain, @NonNull ImageView ivAppIcon,
      @NonNull ImageView ivBackPress, @NonNull ProgressBar pbChatRoomIconProgressBar,
      @NonNull TextView tvChatRoomTypingUsername, @NonNull TextView tvChatRoomUsername) {
    this.rootView = rootView;
    this.clChatNavigationMain = clChatNavigationMain;
    this.ivAppIcon = ivAppIcon;
    this.ivBackPress = ivBackPress;
    this.pbChatRoomIconProgressBar = pbChatRoomIconProgressBar;
    this.tvChatRoomTypingUsername = tvChatRoomTypingUsername;
    this.tvChatRoomUsername = tvChatRoomUsername;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatNavigationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatNavigationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater returns the inflated root rather than the parent. The
    // parent is still used to build the root's layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.chat_navigation_layout, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatNavigationLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, so breaking out of this labeled block
    // leaves the id of the first missing view for the error message. Lookups run in field order
    // and stop at the first failure.
    missingId: {
      // No lookup is needed because this field is the root itself; the cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout clChatNavigationMain = (ConstraintLayout) rootView;

      id = com.getthereferral.solartech.R.id.iv_app_icon;
      ImageView ivAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAppIcon == null) {
        break missingId;
      }

      id = com.getthereferral.solartech.R.id.iv_back_press;
      ImageView ivBackPress = ViewBindings.findChildViewById(rootView, id);
      if (ivBackPress == null) {
        break missingId;
      }

      id = com.getthereferral.solartech.R.id.pb_chat_room_icon_progress_bar;
      ProgressBar pbChatRoomIconProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (pbChatRoomIconProgressBar == null) {
        break missingId;
      }

      id = com.getthereferral.solartech.R.id.tv_chat_room_typing_username;
      TextView tvChatRoomTypingUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvChatRoomTypingUsername == null) {
        break missingId;
      }

      id = com.getthereferral.solartech.R.id.tv_chat_room_username;
      TextView tvChatRoomUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvChatRoomUsername == null) {
        break missingId;
      }

      return new ChatNavigationLayoutBinding((ConstraintLayout) rootView, clChatNavigationMain,
          ivAppIcon, ivBackPress, pbChatRoomIconProgressBar, tvChatRoomTypingUsername,
          tvChatRoomUsername);
    }
    // getResourceName gives the full package:type/entry name. For example, a missing back button
    // yields a message ending in id/iv_back_press.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
