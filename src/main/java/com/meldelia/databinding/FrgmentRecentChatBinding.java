/*
 * Binds a chat-list layout: a search row with an EditText, a SwipeRefreshLayout, a RecyclerView, a
 * ConstraintLayout used as a create button and a TextView, all under a ConstraintLayout root. Both
 * inflate overloads hand the new tree to bind, which resolves each child by ID in order and throws
 * on the first one missing. The frRecentChatMain field is the root itself, not a looked-up child,
 * so it and getRoot() refer to the same view.
 */
package com.meldelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldelia.R;

public final class FrgmentRecentChatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText edtSearch;

  @NonNull
  public final ConstraintLayout fabCreateNewChatOrGroup;

  /**
   * Holds the same object as rootView, so frRecentChatMain and getRoot() return the same
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout frRecentChatMain;

  @NonNull
  public final RecyclerView rvChatInboxList;

  @NonNull
  public final SwipeRefreshLayout srlChatRefresh;

  @NonNull
  public final RelativeLayout topSearchLayout;

  @NonNull
  public final TextView tvAddIconGroup;

  /**
   * Parameters are positional, and three of them are ConstraintLayouts (the root,
   * fabCreateNewChatOrGroup and frRecentChatMain), so bind's argument order must follow this list
   * exactly.
   */
  private FrgmentRecentChatBinding(@NonNull ConstraintLayout rootView, @NonNull EditText edtSearch,
      @NonNull ConstraintLayout fabCreateNewChatOrGroup,
      @NonNull ConstraintLayout frRecentChatMain, @NonNull RecyclerView rvChatInboxList,
      @NonNull SwipeRefreshLayout srlChatRefresh, @NonNull RelativeLayout topSearchLayout,
      @NonNull TextView tvAddIconGroup) {
    this.rootView = rootView;
    this.edtSearch = edtSearch;
    this.fabCreateNewChatOrGroup = fabCreateNewChatOrGroup;
    this.frRecentChatMain = frRecentChatMain;
    this.rvChatInboxList = rvChatInboxList;
    this.srlChatRefresh = srlChatRefresh;
    this.topSearchLayout = topSearchLayout;
    this.tvAddIconGroup = tvAddIconGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrgmentRecentChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrgmentRecentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the parent only supplies layout params; when attachToParent is true
    // the root is added below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.frgment_recent_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrgmentRecentChatBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the missing view's ID for the error message.
    int id;
    missingId: {
      // IDs come from com.getthereferral.solartech.R, while inflate reads the layout from the
      // imported R class.
      EditText edtSearch = ViewBindings.findChildViewById(rootView, com.getthereferral.solartech.R.id.edt_search);
      if (edtSearch == null) {
        id = com.getthereferral.solartech.R.id.edt_search;
        break missingId;
      }
      ConstraintLayout fabCreateNewChatOrGroup = ViewBindings.findChildViewById(rootView, com.getthereferral.solartech.R.id.fab_create_new_chat_or_group);
      if (fabCreateNewChatOrGroup == null) {
        id = com.getthereferral.solartech.R.id.fab_create_new_chat_or_group;
        break missingId;
      }
      // No lookup here: the root is cast directly, so this field needs no null check and never
      // appears in the missing-view message, but a root of any other type fails with
      // ClassCastException.
      ConstraintLayout frRecentChatMain = (ConstraintLayout) rootView;
      RecyclerView rvChatInboxList = ViewBindings.findChildViewById(rootView, com.getthereferral.solartech.R.id.rv_chat_inbox_list);
      if (rvChatInboxList == null) {
        id = com.getthereferral.solartech.R.id.rv_chat_inbox_list;
        break missingId;
      }
      // The refresh layout and the RecyclerView are each looked up from the root, so either one
      // may sit inside the other; they are checked in this fixed order, and the first one missing
      // is the one reported.
      SwipeRefreshLayout srlChatRefresh = ViewBindings.findChildViewById(rootView, com.getthereferral.solartech.R.id.srl_chat_refresh);
      if (srlChatRefresh == null) {
        id = com.getthereferral.solartech.R.id.srl_chat_refresh;
        break missingId;
      }
      RelativeLayout topSearchLayout = ViewBindings.findChildViewById(rootView, com.getthereferral.solartech.R.id.top_search_layout);
      if (topSearchLayout == null) {
        id = com.getthereferral.solartech.R.id.top_search_layout;
        break missingId;
      }
      TextView tvAddIconGroup = ViewBindings.findChildViewById(rootView, com.getthereferral.solartech.R.id.tv_add_icon_group);
      if (tvAddIconGroup == null) {
        id = com.getthereferral.solartech.R.id.tv_add_icon_group;
        break missingId;
      }
      // Reached only after all five lookups succeeded; rootView and frRecentChatMain are passed
      // the same object.
      return new FrgmentRecentChatBinding((ConstraintLayout) rootView, edtSearch,
          fabCreateNewChatOrGroup, frRecentChatMain, rvChatInboxList, srlChatRefresh,
          topSearchLayout, tvAddIconGroup);
    }
    // The stored ID becomes its resource name for the message; if both edt_search and
    // tv_add_icon_group were absent, only edt_search would be named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
