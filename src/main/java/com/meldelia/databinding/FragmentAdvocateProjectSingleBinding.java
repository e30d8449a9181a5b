/*
 * Binds the project stages fragment layout, which needs one RecyclerView child under a
 * RelativeLayout root. inflate builds the tree and bind looks up the list by id. bind either
 * returns a binding with both references or throws a NullPointerException naming the missing id.
 */
package com.meldelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldelia.R;

/**
 * A view binding for the {@code R.layout.fragment_advocate_project_single} layout.
 */
public final class FragmentAdvocateProjectSingleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView rvProjectStages;

  /**
   * Only bind creates instances, after the RecyclerView has been found.
   */
  private FragmentAdvocateProjectSingleBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView rvProjectStages) {
    this.rootView = rootView;
    this.rvProjectStages = rvProjectStages;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAdvocateProjectSingleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdvocateProjectSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The detached inflate returns the root itself. The parent only supplies layout params and is
    // attached by hand when asked.
    View root = inflater.inflate(R.layout.fragment_advocate_project_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdvocateProjectSingleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = com.getthereferral.solartech.R.id.rv_project_stages;
      RecyclerView rvProjectStages = ViewBindings.findChildViewById(rootView, id);
      if (rvProjectStages == null) {
        break missingId;
      }

      // Cast after the lookup; a root that is not a RelativeLayout throws ClassCastException here.
      return new FragmentAdvocateProjectSingleBinding((RelativeLayout) rootView, rvProjectStages);
    }
    // Reached only through the break, with id still naming rv_project_stages.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
