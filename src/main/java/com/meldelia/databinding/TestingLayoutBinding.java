/*
 * Binds testing_layout, a ConstraintLayout root holding a message-count container and a TextView,
 * into typed fields. inflate builds the view tree and, if asked, attaches it to a parent before
 * handing it to bind. bind resolves each required child by id and either returns a fully populated
 * binding or throws, so a returned binding never has a null field.
 */
package com.meldelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldelia.R;

public final class TestingLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clDialogContainer;

  @NonNull
  public final ConstraintLayout clMessageCount;

  @NonNull
  public final TextView tvAndroidName;

  private TestingLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clDialogContainer, @NonNull ConstraintLayout clMessageCount,
      @NonNull TextView tvAndroidName) {
    this.rootView = rootView;
    this.clDialogContainer = clDialogContainer;
    this.clMessageCount = clMessageCount;
    this.tvAndroidName = tvAndroidName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TestingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TestingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand rather than passed to the inflater, so the root that gets
    // bound is the layout view and not the parent.
    View root = inflater.inflate(R.layout.testing_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TestingLayoutBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    missingId: {
      // clDialogContainer is the root view itself rather than a looked-up child, so it needs no
      // null check.
      ConstraintLayout clDialogContainer = (ConstraintLayout) rootView;

      id = R.id.cl_message_count;
      ConstraintLayout clMessageCount = ViewBindings.findChildViewById(rootView, id);
      if (clMessageCount == null) {
        break missingId;
      }

      id = R.id.tv_android_name;
      TextView tvAndroidName = ViewBindings.findChildViewById(rootView, id);
      if (tvAndroidName == null) {
        break missingId;
      }

      return new TestingLayoutBinding((ConstraintLayout) rootView, clDialogContainer,
          clMessageCount, tvAndroidName);
    }
    // This line is reached only through a break. The message names the first id in lookup order
    // that was absent, for example tv_android_name when cl_message_count was found but it was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
