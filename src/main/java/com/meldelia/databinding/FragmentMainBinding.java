/*
 * Wraps the main layout: the root LinearLayout, plus a FragmentContainerView and a FrameLayout
 * found by id. inflate builds the tree and hands it to bind. bind checks both children before
 * constructing the binding and otherwise throws, naming the first missing id.
 */
package com.meldelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldelia.R;

public final class FragmentMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FragmentContainerView fcvMainFrameLayout;

  @NonNull
  public final FrameLayout flSideFrameLayout;

  /**
   * Refers to the same object as the root view, not to a separate child.
   */
  @NonNull
  public final LinearLayout llFragmentView;

  private FragmentMainBinding(@NonNull LinearLayout rootView,
      @NonNull FragmentContainerView fcvMainFrameLayout,
      @NonNull FrameLayout flSideFrameLayout, @NonNull LinearLayout llFragmentView) {
    this.rootView = rootView;
    this.fcvMainFrameLayout = fcvMainFrameLayout;
    this.flSideFrameLayout = flSideFrameLayout;
    this.llFragmentView = llFragmentView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to addView below, so bind always receives the inflated root itself;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out with id set to the id just tried, so the message below reports the
    // first missing child, checked in the order written.
    missingId: {
      id = R.id.fcvMainFrameLayout;
      FragmentContainerView fcvMainFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (fcvMainFrameLayout == null) {
        break missingId;
      }

      id = R.id.flSideFrameLayout;
      FrameLayout flSideFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (flSideFrameLayout == null) {
        break missingId;
      }

      // No lookup is done here because the root itself fills this field, so it can never be
      // missing; both this cast and the one below need a LinearLayout root.
      LinearLayout llFragmentView = (LinearLayout) rootView;

      return new FragmentMainBinding((LinearLayout) rootView, fcvMainFrameLayout,
          flSideFrameLayout, llFragmentView);
    }
    // The same id that failed the lookup is turned into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
