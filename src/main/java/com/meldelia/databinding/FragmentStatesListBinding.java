/*
 * Inflates or wraps the states-list layout and exposes its LinearLayout root and one RecyclerView
 * as typed fields. Both inflate overloads end in bind, which looks the RecyclerView up by ID and
 * throws if it is absent, so a returned binding never holds a null view.
 */
package com.meldelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldelia.R;

public final class FragmentStatesListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvAddReferralStates;

  private FragmentStatesListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvAddReferralStates) {
    this.rootView = rootView;
    this.rvAddReferralStates = rvAddReferralStates;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStatesListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStatesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false so a non-null parent can still supply layout
    // params, and the root is then added by hand; passing attachToParent true therefore needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_states_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStatesListBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the missing view's ID for the error message.
    int id;
    missingId: {
      RecyclerView rvAddReferralStates = ViewBindings.findChildViewById(rootView, R.id.rv_add_referral_states);
      if (rvAddReferralStates == null) {
        id = R.id.rv_add_referral_states;
        break missingId;
      }
      // The cast assumes the layout's root is a LinearLayout; any other root type fails here with
      // ClassCastException.
      return new FragmentStatesListBinding((LinearLayout) rootView, rvAddReferralStates);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
