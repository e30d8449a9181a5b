/*
 * Binds the advocate referral fragment layout, which exposes no child views, so the binding only
 * wraps its FrameLayout root for getRoot.
 */
package com.meldelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.meldelia.R;

/**
 * A view binding for the {@code R.layout.fragment_advocate_referral} layout.
 */
public final class FragmentAdvocateReferralBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentAdvocateReferralBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAdvocateReferralBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdvocateReferralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind receives the root rather than the parent; addView attaches it
    // when asked.
    View root = inflater.inflate(R.layout.fragment_advocate_referral, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdvocateReferralBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, there are only two checks. This explicit null test throws
    // with the message rootView, and the FrameLayout cast throws ClassCastException for any other
    // root type.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentAdvocateReferralBinding((FrameLayout) rootView);
  }
}
